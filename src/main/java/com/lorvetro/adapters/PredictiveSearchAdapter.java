/*
 * Lists predictive search results inside a RecentSearchActivity, with the typed text shown in bold
 * within each name. Tapping a result stores its name as a recent search through
 * RecentSearchService. It then opens the detail screen chosen by the "product_detail_layout"
 * preference with the result's SKU and name, and finishes the search activity. Tapping the close
 * icon removes the result from the list, passes its id to RecentSearchService.deleteItem and
 * redraws the list. The activity reference and both service instances are created in
 * onCreateViewHolder, so taps rely on a holder having been created.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.database.RecentSearchService;
import com.lorvetro.model.RecentSearchModel;
import com.lorvetro.model.productModel.PredictiveResult;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.lorvetro.view.RecentSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PredictiveSearchAdapter extends RecyclerView.Adapter<PredictiveSearchAdapter.PredictiveSearchHolder> {

    /**
     * Held by reference to the caller's list, so removals made by the close icon also shrink the
     * caller's list.
     */
    private List<PredictiveResult> mPredictiveSearchResult = new ArrayList<>();
    private Context context;
    private PredictiveResult mPredictiveSearchResultValue;
    private RecentSearchModel mRecentSearchModel;
    /**
     * Used for storing recent searches on tap; deletes use the separate recentSearchService
     * instance below.
     */
    private RecentSearchService mRecentSearchService;
    private RecentSearchActivity recentSearchActivity;
    private RecentSearchService recentSearchService;
    /**
     * The typed query, used only to choose which part of each name is bold.
     */
    private String stringEntered;

    public PredictiveSearchAdapter(Context context, List<PredictiveResult> recentSearchResults, String str){
        this.context = context;
        this.mPredictiveSearchResult = recentSearchResults;
        this.stringEntered = str;
    }

    /**
     * Bolds the first case-insensitive match of textToBold and returns the text unstyled if there
     * is no match or the query is null or empty. Both strings are lowercased with Locale.US, and
     * the span is placed on the original text at the matched offsets. For example, "Red Shoes"
     * with "sho" matches at 4, ends at 7, and bolds "Sho".
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String fullText, String textToBold){
        SpannableStringBuilder builder=new SpannableStringBuilder();
        if(textToBold!=null && !textToBold.isEmpty()) {
            String value = fullText.toLowerCase(Locale.US);
            String word = textToBold.toLowerCase(Locale.US);
            // indexOf returns -1 when there is no match, which sends control to the unstyled
            // branch.
            int startIndex = value.indexOf(word);
            int endIndex = startIndex + word.length();
            if (startIndex >= 0 && endIndex >= 0) {
                if (startIndex >= 0 && endIndex >= 0) {
                    builder.append(fullText);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
                }
            } else {
                return builder.append(fullText);
            }
        }else{
            return builder.append(fullText);
        }
        return builder;
    }

    @Override
    public PredictiveSearchHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.recent_search_list_adapter, null);
        this.mRecentSearchService = new RecentSearchService(context);
        this.recentSearchActivity = (RecentSearchActivity) context;
        this.recentSearchService = new RecentSearchService(context);
        PredictiveSearchHolder rcv = new PredictiveSearchHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final PredictiveSearchHolder predictiveSearchHolder, final int position) {
        mPredictiveSearchResultValue = mPredictiveSearchResult.get(position);
        // The name is HTML-decoded before matching, so the bold range is measured on the displayed
        // text.
        SpannableStringBuilder sb = makeSectionOfTextBold(Html.fromHtml(mPredictiveSearchResultValue.getName()).toString(), stringEntered);
        predictiveSearchHolder.mRecentText.setText(sb);
        predictiveSearchHolder.mRecentText.setTypeface(this.recentSearchActivity.robotoLight);

        predictiveSearchHolder.mRecentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was last bound.
                mPredictiveSearchResultValue = mPredictiveSearchResult.get(position);
                mRecentSearchModel = new RecentSearchModel();
                // Only the result's name is stored, as a one-element list for insertRecentSearch.
                mRecentSearchModel.setSearchKeyword(mPredictiveSearchResultValue.getName());
                List<RecentSearchModel> recentSearchModels = new ArrayList<RecentSearchModel>();
                recentSearchModels.add(mRecentSearchModel);

                    // Storage failures are printed and ignored, so navigation to the detail screen
                    // still happens.
                    try {
                        mRecentSearchService.insertRecentSearch(recentSearchModels);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                Intent intent = null;
                // "product_detail_layout" values "1" to "5" select the detail screen.
                if (SharedPreference.getInstance().getString(context, "product_detail_layout").equals("1")) {
                    intent = new Intent(context, ProductdetailActivity.class);
                } else if (SharedPreference.getInstance().getString(context, "product_detail_layout").equals("2")) {
                    intent = new Intent(context, ProductsDetailsSecond.class);
                } else if (SharedPreference.getInstance().getString(context, "product_detail_layout").equals("3")) {
                    intent = new Intent(context, ProductsDetailsThird.class);
                } else if (SharedPreference.getInstance().getString(context, "product_detail_layout").equals("4")) {
                    intent = new Intent(context, ProductsDetailsFourth.class);
                } else if (SharedPreference.getInstance().getString(context, "product_detail_layout").equals("5")) {
                    intent = new Intent(context, ProductDetailsFifthActivity.class);
                }
                intent.putExtra("sku", mPredictiveSearchResultValue.getSku());
                intent.putExtra("name", mPredictiveSearchResultValue.getName());
                context.startActivity(intent);
                // Finishing removes the search screen from the back stack, so back from the detail
                // screen skips it.
                recentSearchActivity.finish();
            }
        });

        predictiveSearchHolder.mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPredictiveSearchResultValue = mPredictiveSearchResult.get(position);
                try {
                    // The entry is taken before removal so its id is still available for the
                    // delete call.
                    mPredictiveSearchResult.remove(position);
                    recentSearchService.deleteItem(mPredictiveSearchResultValue.getId());
                    // Rebinding every row makes the listeners capture the shifted positions; if
                    // anything above throws, the exception is printed and this call is skipped.
                    notifyDataSetChanged();
                }catch (Exception e){e.printStackTrace();}

            }
        });


    }


    @Override
    public int getItemCount() {
        return mPredictiveSearchResult.size();
    }


    /**
     * Finds the row's text and close icon once per inflated layout, so binds reuse them.
     */
    public class PredictiveSearchHolder extends RecyclerViewHolders {
        public PlaceholderTextView mRecentText;
        public ImageView mCloseIcon;

        public PredictiveSearchHolder(View view) {
            super(view);
            this.mRecentText = (PlaceholderTextView) view.findViewById(R.id.recent_search_text);
            this.mCloseIcon = (ImageView) view.findViewById(R.id.recent_close_icon);
        }
    }
}
