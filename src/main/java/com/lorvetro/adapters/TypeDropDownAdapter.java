/*
 * Spinner adapter that shows the label of each TypeLabel. getView renders the closed spinner from
 * spinner_layout with uneven padding, wider on the right, and a single ellipsized line.
 * getDropDownView renders each open-list row from spinner_text with even, larger padding. Both set
 * a color resource, the robotoLight typeface read from the activity field and the label text,
 * indexing the list kept in items by position.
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
import com.lorvetro.model.TypeLabel;
import com.lorvetro.view.AccountActivity;

import java.util.List;

public class TypeDropDownAdapter extends ArrayAdapter<TypeLabel>{

    int resource;
    Context mcontext;
    LayoutInflater inflate;
    List<TypeLabel> items;
    AccountActivity activity;

    public TypeDropDownAdapter(@NonNull Context context, int resource, @NonNull List<TypeLabel> objects) {
        super(context, resource, objects);
        this.mcontext=context;
        this.resource=resource;
        inflate=LayoutInflater.from(context);
        this.items=objects;
        activity=new AccountActivity();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder=new ViewHolder();

        // Only a null convertView is inflated; a recycled one is reused, and its TextView is
        // looked up and restyled on every call.
        if (convertView==null)
        {
            convertView=inflate.inflate(R.layout.spinner_layout,null);
            convertView.setTag(holder);
        }

        holder.mCaptionText=(TextView)convertView.findViewById(R.id.spinner_text);
        // Right padding of 100 against 20 on the left leaves a wide empty band on the right, so
        // ellipsis starts well before the row's right edge.
        holder.mCaptionText.setPadding(20, 10, 100, 10);
        holder.mCaptionText.setMaxLines(1);
        holder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        holder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext, R.color.new_address_edit_text));
        holder.mCaptionText.setTypeface(activity.robotoLight);
        // Concatenating with "" shows a null label as the text "null".
        holder.mCaptionText.setText(""+items.get(position).getLabel());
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
        // Drop-down rows use even 40/20 padding and set no line limit or ellipsis here, unlike the
        // closed view.
        holder.mCaptionText.setPadding(40, 20, 40, 20);
        holder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext, R.color.new_address_edit_text));
        holder.mCaptionText.setTypeface(activity.robotoLight);
        // Calls get(position) on the kept list, so a position beyond its size throws
        // IndexOutOfBoundsException.
        holder.mCaptionText.setText(""+items.get(position).getLabel());
        return convertView;
    }

    public class ViewHolder
    {
        TextView mCaptionText;
    }
}
