/*
 * Spinner adapter over ConfigModel items that shows either a store group name or a store name,
 * chosen once by the type passed to the constructor. getView delegates to getDropDownView, so the
 * closed spinner and each open-list row share the spinner_text layout, color and typeface. The
 * list is kept in items and read by position on each call.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.model.ConfigModel;
import com.lorvetro.view.SettingsActivity;

import java.util.List;

public class StoreAdapter extends ArrayAdapter<ConfigModel>{

    int resource;
    Context mcontext;
    LayoutInflater inflate;
    List<ConfigModel> items;
    SettingsActivity activity;

    int type;

    //type=1 for store group, any other type for store

    public StoreAdapter(@NonNull Context context, int resource, @NonNull List<ConfigModel> objects,int type) {
        super(context, resource, objects);
        this.mcontext=context;
        this.resource=resource;
        inflate=LayoutInflater.from(context);
        this.items=objects;
        activity=new SettingsActivity();
        this.type=type;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Because of this delegation, the selected item looks the same as the drop-down rows, and
        // any change to getDropDownView changes both.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder=new ViewHolder();

        if (convertView==null) {
            convertView = inflate.inflate(R.layout.spinner_text, null);
            convertView.setTag(holder);
        }

        // The TextView is looked up on every call, including for recycled views, before its color,
        // font and text are reset.
        holder.mCaptionText=(TextView)convertView.findViewById(R.id.spinner_text);

        holder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext, R.color.new_address_edit_text));
        holder.mCaptionText.setTypeface(activity.robotoLight);
        if (type==1) {
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            holder.mCaptionText.setText("" + items.get(position).getStore_group_name());
        }
        else {
            holder.mCaptionText.setText("" + items.get(position).getStore_name());
        }
        return convertView;
    }

    public class ViewHolder
    {
        TextView mCaptionText;
    }
}
