/*
 * Lists the available languages on the settings screen and keeps the chosen one in
 * SharedPreference under language_name, id_language, language_position and iso_code. The
 * highlighted row comes from the saved language_position when one exists, otherwise from
 * mSelected, which is matched from the saved id_language when holders are created. Binding the
 * highlighted row rewrites those preferences and clears the records held by the product detail,
 * attribute and option services. A tap saves the new language, switches the default Locale and the
 * resources configuration to its iso code, and triggers a rebind so the highlight moves.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.res.Configuration;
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
import com.lorvetro.model.Language;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.SettingsActivity;

import java.util.List;
import java.util.Locale;

/**
 * <h>LanguageAdapter</h>
 * <p>
 *     This adapter class lists the languages and stores the selected one.
 *     It is used in {@link SettingsActivity}.
 * </p>
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    private Language mLanguage;
    private List<Language> mLanguages;
    private Context mContext;
    /**
     * Index of the checked row; it starts at 0, so the first language is checked when the saved id
     * matches none.
     */
    private int  mSelected = 0;
    private ProductdetailService productdetailService;
    private AttributeService attributeService;
    private OptionService optionService;
    private SettingsActivity mSettingActivity;


    public LanguageAdapter(Context mContext ,List<Language> mLanguageList) {

        this.mLanguages = mLanguageList;
        this.mContext = mContext;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // The context must be a SettingsActivity; its typefaces and cancel button are used on bind
        // and on click.
        mSettingActivity = (SettingsActivity)mContext;
        productdetailService = new ProductdetailService(mContext);
        attributeService = new AttributeService(mContext);
        optionService = new OptionService(mContext);

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_currency_adapter, null);

        // Matching against the saved id runs each time a holder is created; when several ids match
        // the last index wins, and when none match mSelected keeps its previous value.
        String mId =  SharedPreference.getInstance().getString(mContext, "id_language");

        for(int i=0; i<mLanguages.size(); i++){
            if(mLanguages.get(i).getIdLang().equals(mId)){
                mSelected = i;
            }
        }
        return new LanguageHolder(v);
    }

    @Override
    public void onBindViewHolder(final LanguageHolder languageHolder, final int position) {

        // mLanguage is reassigned on each bind and again in the click handler, so it holds
        // whichever row was touched last.
        mLanguage = mLanguages.get(position);

        languageHolder.mLangCurrencyLabel.setText(mLanguage.getName());
        languageHolder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoLight);
        languageHolder.mLangCurrencyLabel.setTag(position);
        languageHolder.mLangCurrencyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.lang_list_color));

        // The check mark is cleared first for recycled holders and then shown only on the
        // mSelected row.
        languageHolder.mActivateRight.setVisibility(View.GONE);
        if(position == mSelected){
            languageHolder.mActivateRight.setVisibility(View.VISIBLE);
            languageHolder.mActivateRight.setImageDrawable(CustomBackground.customDrawable(mContext, R.drawable.ic_activate_right, CustomBackground.mThemeColor));
            languageHolder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
            languageHolder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
        }
        // "empty" means no position has been saved yet; otherwise the stored text must parse as an
        // integer or Integer.valueOf throws NumberFormatException. For example, a stored "2"
        // highlights row 2.
        if(!SharedPreference.getInstance().getString(mContext, "language_position").equals("empty")){

            if(position == Integer.valueOf(SharedPreference.getInstance().getString(mContext, "language_position")) ){

                languageHolder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
                languageHolder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
                SharedPreference.getInstance().saveString(mContext, "language_name", mLanguages.get(position).getName());
                SharedPreference.getInstance().saveString(mContext, "id_language", mLanguages.get(position).getIdLang());
                SharedPreference.getInstance().saveString(mContext, "language_position", String.valueOf(position));
                SharedPreference.getInstance().saveString(mContext, "iso_code", mLanguages.get(position).getIsoCode() );

                // Each bind of the highlighted row saves its preferences again and clears the
                // three services' stored records, so this runs on every rebind of that row.
                productdetailService.deleteServiceRecord();
                attributeService.deleteAttributeValues();
                optionService.deleteOptions();
            }
        } else{
            if(position == mSelected){

                languageHolder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
                languageHolder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
                SharedPreference.getInstance().saveString(mContext, "language_name", mLanguages.get(position).getName());
                SharedPreference.getInstance().saveString(mContext, "id_language", mLanguages.get(position).getIdLang());
                SharedPreference.getInstance().saveString(mContext, "language_position", String.valueOf(position));
                SharedPreference.getInstance().saveString(mContext, "iso_code", mLanguages.get(position).getIsoCode() );

                productdetailService.deleteServiceRecord();
                attributeService.deleteAttributeValues();
                optionService.deleteOptions();
            }
        }

        languageHolder.mLanguageLayout.setTag(position);

        languageHolder.mLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag holds the row's position. notifyDataSetChanged only schedules the
                // rebind, so by the time rows are bound again the preferences saved below are in
                // place and the language_position check picks this row.
                mSelected = -1;
                mSelected = (int) view.getTag();
                notifyDataSetChanged();

                mLanguage = mLanguages.get(position);

                languageHolder.mActivateRight.setVisibility(View.VISIBLE);
                languageHolder.mActivateRight.setImageDrawable(CustomBackground.customDrawable(mContext, R.drawable.ic_activate_right, CustomBackground.mThemeColor));
                languageHolder.mLangCurrencyLabel.setTypeface(mSettingActivity.robotoRegular);
                languageHolder.mLangCurrencyLabel.setTextColor(Color.parseColor(CustomBackground.mThemeColor));

                SharedPreference.getInstance().saveString(mContext, "language_name", mLanguage.getName());
                SharedPreference.getInstance().saveString(mContext, "id_language", mLanguage.getIdLang());
                SharedPreference.getInstance().saveString(mContext, "language_position", String.valueOf(position));
                SharedPreference.getInstance().saveString(mContext, "iso_code", mLanguages.get(position).getIsoCode() );

                // The cancel button reads Ok once a language has been picked.
                mSettingActivity.cancelBtn.setText(mContext.getString(R.string.okText));

                // The Locale is built from the iso code alone, so an iso code "fr" gives
                // Locale("fr"); updating the resources configuration makes later string lookups
                // through this context use that language.
                Locale locale = new Locale(mLanguages.get(position).getIsoCode());
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());


                for(int i=0; i<mLanguages.size(); i++){
                    if(position == i){
                        languageHolder.mActivateRight.setVisibility(View.VISIBLE);
                    } else{
                        languageHolder.mActivateRight.setVisibility(View.GONE);
                    }
                }

                SharedPreference.getInstance().saveBoolean(mContext, "isLangCurrency", true);

            }
        });

    }

    @Override
    public int getItemCount() {

        return mLanguages.size();
    }

    public class LanguageHolder extends RecyclerViewHolders {

        public TextView mLangCurrencyLabel;
        public ImageView mActivateRight;
        public LinearLayout mLanguageLayout;
        public LanguageHolder(View v) {

            super(v);

            // mLanguageLayout is the tap target and carries the position tag; mActivateRight is
            // the check mark.
            mLanguageLayout = (LinearLayout)v.findViewById(R.id.language_list_layout);
            mLangCurrencyLabel = (TextView)v.findViewById(R.id.lang_currency_label);
            mActivateRight = (ImageView)v.findViewById(R.id.activate_icon);
        }
    }

}
