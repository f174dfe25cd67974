/*
 * Lists a product's key features as label/value pairs in a RecyclerView, one KeyFeatures entry per
 * row. The typeface is taken from the hosting product details screen when a holder is created.
 * Each bind writes the entry's label and value in dark gray with that typeface.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.model.productModel.KeyFeatures;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;

import java.util.List;

public class KeyFeaturesAdapter extends RecyclerView.Adapter<KeyFeaturesAdapter.KeyFeaturesHolder> {

    private List<KeyFeatures> mkeyFeatureList;
    private KeyFeatures mkeyFeatureObject;
    private Context mContext;
    private Typeface mTypeface;

    public KeyFeaturesAdapter(Context context, List<KeyFeatures> mkeyFeatureList) {

        this.mkeyFeatureList = mkeyFeatureList;
        this.mContext = context;
    }

    @Override
    public KeyFeaturesHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // Only the three product details screens supply a typeface; under any other context
        // mTypeface keeps its earlier value, which is null before the first match.
        if(mContext instanceof ProductsDetailsFourth)
            mTypeface = ((ProductsDetailsFourth)mContext).robotoLight;
        else if(mContext instanceof ProductsDetailsThird)
            mTypeface = ((ProductsDetailsThird)mContext).robotoLight;
        else if(mContext instanceof ProductsDetailsSecond)
            mTypeface = ((ProductsDetailsSecond)mContext).robotoLight;

        // With a null parent, the RecyclerView's layout params are not applied to the inflated
        // root.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.key_feature_item, null);
        return new KeyFeaturesHolder(v);
    }

    @Override
    public void onBindViewHolder(KeyFeaturesHolder keyFeaturesHolder, int position) {

        // The shared field holds the entry being bound; key_value goes to the description view and
        // key_label to the name view.
        mkeyFeatureObject = mkeyFeatureList.get(position);

        CustomBackground.setTextPropertyWithColor(keyFeaturesHolder.mKeyDescription, mkeyFeatureObject.getKey_value(), mTypeface, CustomBackground.mDKGrayColor );
        CustomBackground.setTextPropertyWithColor(keyFeaturesHolder.mKeyName, mkeyFeatureObject.getKey_label(), mTypeface, CustomBackground.mDKGrayColor );

    }

    @Override
    public int getItemCount() {

        // The constructor keeps the list reference it was given, so the row count follows that
        // list, and changes to it show only after a notify call.
        return mkeyFeatureList.size();
    }

    public class KeyFeaturesHolder extends RecyclerViewHolders {

        private PlaceholderTextView mKeyDescription, mKeyName;

        public KeyFeaturesHolder(View itemView) {

            super(itemView);
            mKeyDescription = (PlaceholderTextView)itemView.findViewById(R.id.feature_value);
            mKeyName = (PlaceholderTextView)itemView.findViewById(R.id.feature_label);
        }
    }

}
