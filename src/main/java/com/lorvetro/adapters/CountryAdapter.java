/*
 * Supplies CountryModel rows to a spinner, showing each country's localized full name. The closed
 * view uses spinner_layout with tight padding and a single ellipsized line, and the dropdown uses
 * spinner_text with wider padding. Typefaces come from AccountActivity and AddaddressActivity
 * objects that the constructor creates with new.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.model.CountryModel;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.AddaddressActivity;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryModel> {

    /** Class Members Declarations. */
    Context mcontext;
    int resource;
    LayoutInflater inflate;
    List<CountryModel> items;
    AccountActivity activity;
    AddaddressActivity addressActivity;

    /** Constructor for CountryAdapter */
    public CountryAdapter(@NonNull Context context, int mresource, @NonNull List<CountryModel> mItems) {
        super(context, mresource, mItems);
        this.mcontext = context;
        this.resource = mresource;
        this.inflate = LayoutInflater.from(context);
        this.items = mItems;
        // These instances are built here rather than taken from a running screen; getView reads
        // robotoLight from the first, getDropDownView from the second.
        activity = new AccountActivity();
        addressActivity = new AddaddressActivity();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled convertView is used as is and its text view is looked up again by id, so the
        // new holder only serves this call; the tag is set only on freshly inflated views.
        ViewHolder holder = new ViewHolder();
        if(convertView==null) {
            convertView = inflate.inflate(R.layout.spinner_layout, null);
            convertView.setTag(holder);
        }

        holder.mCaptionText = (TextView) convertView.findViewById(R.id.spinner_text);
        // Padding values are pixels: 30 left and right, 10 top and bottom.
        holder.mCaptionText.setPadding(30, 10, 30, 10);
        holder.mCaptionText.setMaxLines(1);
        holder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        holder.mCaptionText.setTypeface(activity.robotoLight);
        holder.mCaptionText.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        holder.mCaptionText.setText(items.get(position).getFullNameLocale());
        holder.mCaptionText.setMaxLines(1);
        holder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if(convertView==null) {
            convertView = inflate.inflate(R.layout.spinner_text, null);
            convertView.setTag(holder);
        }
        holder.mCaptionText = (TextView) convertView.findViewById(R.id.spinner_text);
        // Dropdown rows get 40 and 20 pixel padding and, unlike getView, no line limit or
        // ellipsizing is set here.
        holder.mCaptionText.setPadding(40, 20, 40, 20);
        holder.mCaptionText.setTypeface(addressActivity.robotoLight);
        holder.mCaptionText.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        holder.mCaptionText.setText(items.get(position).getFullNameLocale());
        return convertView;
    }

    /** ViewHolder class */
    public class ViewHolder{

        TextView mCaptionText;
    }

}
