/*
 * Spinner adapter that shows the name of each RegionModel in a list. getView builds the
 * closed-spinner view from spinner_layout with tight padding and a single ellipsized line.
 * getDropDownView builds each open-list row from spinner_text with wider padding. Both look up the
 * spinner_text TextView and give it the robotoLight typeface read from the activity field, a dark
 * gray color and the item's name. The same list is handed to the superclass and kept in items,
 * which both view methods index by position.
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
import com.lorvetro.model.RegionModel;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.AddaddressActivity;

import java.util.List;

public class StateAdapter extends ArrayAdapter<RegionModel>{

    int resource;
    Context mcontext;
    LayoutInflater inflate;
    /**
     * Same list instance given to the superclass; both view methods call get(position) on it
     * directly, so a position outside its size throws IndexOutOfBoundsException.
     */
    List<RegionModel> items;
    AccountActivity activity;
    AddaddressActivity addressActivity;

    public StateAdapter(@NonNull Context context, int resource, @NonNull List<RegionModel> objects) {
        super(context, resource, objects);
        this.mcontext=context;
        this.resource=resource;
        inflate=LayoutInflater.from(context);
        this.items=objects;
        activity=new AccountActivity();
        addressActivity=new AddaddressActivity();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder=new ViewHolder();

        // A recycled convertView is used as is and only a null one is inflated; the TextView is
        // then looked up and fully restyled on every call, so a reused row never keeps another
        // item's text.
        if (convertView==null)
        {
            convertView=inflate.inflate(R.layout.spinner_layout,null);
            convertView.setTag(holder);
        }

        holder.mCaptionText=(TextView)convertView.findViewById(R.id.spinner_text);
        holder.mCaptionText.setPadding(30, 10, 30, 10);
        holder.mCaptionText.setMaxLines(1);
        holder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        holder.mCaptionText.setTypeface(activity.robotoLight);
        // Color.parseColor throws IllegalArgumentException if the string in
        // CustomBackground.mDKGrayColor is not a valid color.
        holder.mCaptionText.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        holder.mCaptionText.setText(items.get(position).getName());
        holder.mCaptionText.setMaxLines(1);
        holder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder=new ViewHolder();

        if (convertView==null)
        {
            convertView=inflate.inflate(R.layout.spinner_text,null);
            convertView.setTag(holder);
        }

        holder.mCaptionText=(TextView)convertView.findViewById(R.id.spinner_text);
        // Drop-down rows get larger padding (40/20) than the closed view (30/10), and no line
        // limit or ellipsis is set here.
        holder.mCaptionText.setPadding(40, 20, 40, 20);
        holder.mCaptionText.setTypeface(activity.robotoLight);
        holder.mCaptionText.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));
        holder.mCaptionText.setText(items.get(position).getName());
        return convertView;
    }

    public class ViewHolder
    {
        TextView mCaptionText;
    }
}
