/*
 * Lists currencies on the settings screen, marks the selected one with a tinted check icon and
 * theme-colored text, and stores the choice in SharedPreference under currency_symbol,
 * currency_name, currency_position, currency_iso_code and id_currency. Each time those keys are
 * written, the product detail, attribute and option records are deleted through their services.
 * onCreateViewHolder casts the context to SettingsActivity, creates the services and derives
 * mSelected from id_currency, and binding and taps rely on all of these. A tap moves mSelected,
 * triggers a full rebind, saves the keys, relabels the activity's cancel button and sets
 * isLangCurrency to true.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.database.AttributeService;
import com.lorvetro.database.OptionService;
import com.lorvetro.database.ProductdetailService;
import com.lorvetro.model.Currency;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.SettingsActivity;

import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyHolder> {

    /** Private Class Members Declarations. */

    private List<Currency> mCurrecy;
    private Context mContext;
    private Currency mCurrency;
    private AttributeService attributeService;
    private ProductdetailService productdetailService;
    /**
     * Index of the row drawn as selected; starts at 0, is set from id_currency when holders are
     * created and from the row tag on a tap.
     */
    private int mSelected = 0;
    private SettingsActivity mSettingActivity;
    private OptionService optionService;

    /** Constructor for CurrencyAdapter */
    public CurrencyAdapter(Context mContext, List<Currency> mCurrecy) {
        this.mCurrecy = mCurrecy;
        this.mContext = mContext;
    }

    @Override
    public CurrencyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws ClassCastException when the context is not a SettingsActivity; the three services
        // are recreated for every new holder.
        mSettingActivity = (SettingsActivity)mContext;
        productdetailService = new ProductdetailService(mContext);
        attributeService = new AttributeService(mContext);
        optionService = new OptionService(mContext);
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_currency_adapter, null);
        String currencyId = SharedPreference.getInstance().getString(mContext,"id_currency");

        // Runs for every new holder. "id_currency" holds an ISO code, as SplashView stores it. The
        // last matching entry wins. With no match, mSelected keeps its previous value, which is 0
        // at first.
        for(int i=0;i<mCurrecy.size();i++){
            if(mCurrecy.get(i).getIsoCode().equalsIgnoreCase(currencyId)){
                mSelected = i;
            }
        }

        CurrencyHolder currencyHolder = new CurrencyHolder(layoutView);
        return currencyHolder;
    }

    @Override
    public void onBindViewHolder(final CurrencyHolder holder, final int position) {
        mCurrency = mCurrecy.get(position);
        holder.mLangCurrencyLabel.setText(mCurrency.getName());
        holder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoLight);
        holder.mLangCurrencyLabel.setTag(position);
        holder.mLangCurrencyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.lang_list_color));
        // Hidden first because holders are recycled; only the row equal to mSelected turns it back
        // on.
        holder.mActivateRight.setVisibility(View.GONE);

        if (position == mSelected){
            holder.mActivateRight.setVisibility(View.VISIBLE);
            holder.mActivateRight.setImageDrawable(CustomBackground.customDrawable(mContext,R.drawable.ic_activate_right,CustomBackground.mThemeColor));
            holder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
            holder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
        }

        // When currency_position holds anything but "empty", that stored index decides which row
        // is styled and re-saved; otherwise mSelected does. For example, with "2" stored, each
        // bind of row 2 rewrites all five keys from entry 2 and deletes the cached records again,
        // while binds of other rows skip this block. A stored value that is not an integer throws
        // NumberFormatException.
        if(!SharedPreference.getInstance().getString(mContext,"currency_position").equals("empty")){
            if(position==Integer.valueOf(SharedPreference.getInstance().getString(mContext,"currency_position"))) {
                holder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
                holder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
                SharedPreference.getInstance().saveString(mContext, "currency_symbol", mCurrecy.get(position).getSign());
                SharedPreference.getInstance().saveString(mContext, "currency_name", mCurrecy.get(position).getName());
                SharedPreference.getInstance().saveString(mContext, "currency_position", String.valueOf(position));
                SharedPreference.getInstance().saveString(mContext, "currency_iso_code", mCurrecy.get(position).getIsoCode());
                SharedPreference.getInstance().saveString(mContext, "id_currency", mCurrecy.get(position).getIsoCode());
                productdetailService.deleteServiceRecord();
                attributeService.deleteAttributeValues();
                optionService.deleteOptions();
            }
        } else {
            // Same writes as above, keyed to mSelected, which came from matching id_currency in
            // onCreateViewHolder.
            if (position == mSelected){
                holder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
                holder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
                SharedPreference.getInstance().saveString(mContext,"currency_symbol",mCurrecy.get(position).getSign());
                SharedPreference.getInstance().saveString(mContext,"currency_name",mCurrecy.get(position).getName());
                SharedPreference.getInstance().saveString(mContext,"currency_position",String.valueOf(position));
                SharedPreference.getInstance().saveString(mContext,"currency_iso_code",mCurrecy.get(position).getIsoCode());
                SharedPreference.getInstance().saveString(mContext,"id_currency",mCurrecy.get(position).getIsoCode());
                productdetailService.deleteServiceRecord();
                attributeService.deleteAttributeValues();
                optionService.deleteOptions();
            }
        }

        holder.mLanguageLayout.setTag(position);
        holder.mLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSelected takes the tag set on this layout during bind, which is the row's
                // position.
                mSelected = -1;
                mSelected = (Integer) view.getTag();
                // notifyDataSetChanged rebinds every visible row on a later layout pass, after the
                // keys below are saved, so the rebinds see the new currency_position and move the
                // check icon.
                notifyDataSetChanged();
                // Reads the currency by the position captured at bind time, replacing whatever the
                // last bind left in mCurrency.
                mCurrency = mCurrecy.get(position);
                holder.mActivateRight.setVisibility(View.VISIBLE);
                holder.mActivateRight.setImageDrawable(CustomBackground.customDrawable(mContext,R.drawable.ic_activate_right,CustomBackground.mThemeColor));
                holder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
                holder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
                SharedPreference.getInstance().saveString(mContext,"currency_symbol",mCurrency.getSign());
                SharedPreference.getInstance().saveString(mContext,"currency_name",mCurrency.getName());
                SharedPreference.getInstance().saveString(mContext,"currency_position",String.valueOf(position));
                SharedPreference.getInstance().saveString(mContext,"currency_iso_code",mCurrecy.get(position).getIsoCode());
                SharedPreference.getInstance().saveString(mContext,"id_currency",mCurrecy.get(position).getIsoCode());
                productdetailService.deleteServiceRecord();
                attributeService.deleteAttributeValues();
                optionService.deleteOptions();
                // Relabels the settings screen's cancel button with the okText string once a
                // currency is tapped.
                mSettingActivity.cancelBtn.setText(R.string.okText);
                // The loop changes only this row's holder: with more than one currency it hides
                // the icon just shown here, and the pending rebind shows it again because
                // mSelected equals this position.
                for(int i=0;i<mCurrecy.size();i++){
                    if(position != i){
                        holder.mActivateRight.setVisibility(View.GONE);
                    }
                }
                // Saved after every tap, whether or not the tapped currency differs from the one
                // stored before.
                SharedPreference.getInstance().saveBoolean(mContext,"isLangCurrency",true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mCurrecy.size();
    }

    /** Class used to maintain the reference of all views present in the  layout component */
    public class CurrencyHolder extends RecyclerViewHolders {

        /** Class Members Declarations */
        public LinearLayout mLanguageLayout;
        public TextView mLangCurrencyLabel;
        public ImageView mActivateRight;

        /** Custom Constructor FOr CurrencyHolder */
        public CurrencyHolder(View itemView) {
            super(itemView);
            mLanguageLayout = (LinearLayout)itemView.findViewById(R.id.language_list_layout);
            mLangCurrencyLabel = (TextView)itemView.findViewById(R.id.lang_currency_label);
            mActivateRight = (ImageView)itemView.findViewById(R.id.activate_icon);

        }
    }
}
