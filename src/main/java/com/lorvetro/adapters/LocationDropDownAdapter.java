/*
 * Supplies the rows of a location spinner from a list of LocationModel items, choosing which field
 * to display from the "LocationType" value kept in SharedPreference. getView draws the closed
 * selection and getDropDownView draws each row of the open list. Both inflate a layout only when
 * no view is recycled, then style the spinner_text caption and set its text. Both read the
 * preference on every call, so changing LocationType changes the field shown the next time rows
 * are drawn, with no new adapter needed.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.model.LocationModel;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.LocationActivity;

import java.util.List;

public class LocationDropDownAdapter extends ArrayAdapter<LocationModel> {

    Context mcontext;
    int resource;
    LayoutInflater inflate;
    /**
     * Same list given to the superclass; pos in both view methods indexes it directly.
     */
    List<LocationModel> items;
    /**
     * Built in the constructor only so that its robotoLight typeface can be applied to each
     * caption.
     */
    LocationActivity activity;

    public LocationDropDownAdapter(@NonNull Context context, int resource, @NonNull List<LocationModel> objects) {
        super(context, resource, objects);
        this.mcontext = context;
        this.resource = resource;
        inflate = LayoutInflater.from(mcontext);
        this.items = objects;
        activity = new LocationActivity();
    }

    /**
     * Collapsed view: padding of 20, 10, 100, 10 and a single line cut at the end with an
     * ellipsis, so a long name stays on one line.
     */
    @Override
    @NonNull
    public View getView(int pos, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Only a null convertView is inflated; a recycled view is restyled and relabeled, because
        // the holder here is new on each call and the caption is found again by id.
        if(convertView == null) {

            convertView = inflate.inflate(R.layout.spinner_layout, null);
            convertView.setTag(holder);
        }

        holder.mCaptionText = (TextView) convertView.findViewById(R.id.spinner_text);
        holder.mCaptionText.setPadding(20,10,100,10);
        holder.mCaptionText.setMaxLines(1);
        holder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        holder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext,R.color.new_address_edit_text));
        holder.mCaptionText.setTypeface(activity.robotoLight);
        // Five values are recognised: for example "city" shows getCity() of the item at pos, and
        // "zipcode" shows getZipCode(); any other value leaves the caption's existing text.
        if(SharedPreference.getInstance().getString(mcontext,"LocationType").equals("country")){
            holder.mCaptionText.setText(items.get(pos).getCountryName());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("state")){
            holder.mCaptionText.setText(items.get(pos).getRegionName());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("city")){
            holder.mCaptionText.setText(items.get(pos).getCity());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("location")){
            holder.mCaptionText.setText(items.get(pos).getLocation());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("zipcode")){
            holder.mCaptionText.setText(items.get(pos).getZipCode());
        }
        return convertView;
    }

    /**
     * Open-list row built from the spinner_text layout, with 40, 20 padding, no line limit, and
     * the same LocationType field choice as getView.
     */
    @Override
    public View getDropDownView(int pos, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        if(convertView == null) {

            convertView = inflate.inflate(R.layout.spinner_text, null);
            convertView.setTag(holder);
        }

        holder.mCaptionText = (TextView) convertView.findViewById(R.id.spinner_text);
        holder.mCaptionText.setPadding(40,20,40,20);
        holder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext,R.color.new_address_edit_text));
        holder.mCaptionText.setTypeface(activity.robotoLight);
        if(SharedPreference.getInstance().getString(mcontext,"LocationType").equals("country")){
            holder.mCaptionText.setText(items.get(pos).getCountryName());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("state")){
            holder.mCaptionText.setText(items.get(pos).getRegionName());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("city")){
            holder.mCaptionText.setText(items.get(pos).getCity());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("location")){
            holder.mCaptionText.setText(items.get(pos).getLocation());
        } else if (SharedPreference.getInstance().getString(mcontext,"LocationType").equals("zipcode")){
            holder.mCaptionText.setText(items.get(pos).getZipCode());
        }
        return convertView;
    }

    public class ViewHolder{

        TextView mCaptionText;
    }
}
