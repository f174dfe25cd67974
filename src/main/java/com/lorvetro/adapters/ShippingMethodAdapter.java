/*
 * Supplies shipping methods to a spinner, showing each as a bold carrier title, then two spaces
 * and a hyphen, then the method title. getView draws the closed spinner on one line with an end
 * ellipsis and a wide right padding. getDropDownView draws the open list with even padding and no
 * line limit. Both methods reuse a given convertView and look up the text view again on each call,
 * so rows work whichever layout they were inflated from. The light font is taken from the
 * CheckoutActivity instance this adapter creates in its constructor.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.model.ShippingMethod;
import com.lorvetro.view.CheckoutActivity;

import java.util.List;

public class ShippingMethodAdapter extends ArrayAdapter<ShippingMethod> {

    Context mcontext;
    int resource;
    List<ShippingMethod> items;
    LayoutInflater inflate;
    CheckoutActivity activity;

    /**
     * Keeps the caller's list in items, and getView reads labels from that list by position.
     */
    public ShippingMethodAdapter(@NonNull Context context, int resource, @NonNull List<ShippingMethod> objects) {
        super(context, resource, objects);
        this.mcontext = context;
        this.resource = resource;
        inflate = LayoutInflater.from(context);
        this.items = objects;
        activity = new CheckoutActivity();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh holder is made on every call. Its text field is always filled from convertView
        // below, so reused views get the current row's text.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.spinner_layout, null);
            convertView.setTag(viewHolder);
        }

        viewHolder.mCaptionText = convertView.findViewById(R.id.spinner_text);
        // Padding values are in pixels. The 100 px right side and one ellipsized line keep long
        // method names from running to the spinner's right edge.
        viewHolder.mCaptionText.setPadding(10, 10, 100, 10);
        viewHolder.mCaptionText.setMaxLines(1);
        viewHolder.mCaptionText.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext, R.color.new_address_edit_text));
        viewHolder.mCaptionText.setTypeface(activity.robotoLight);
        // Example: carrier "Flat Rate" and method "Fixed" build "<b>Flat Rate</b>  - Fixed", shown
        // as bold "Flat Rate" followed by "  - Fixed". Any markup in either title is interpreted
        // as well.
        viewHolder.mCaptionText.setText(Html.fromHtml("<b>" + items.get(position).getCarrierTitle() + "</b>"+"  - "+items.get(position).getMethodTitle()));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // Drop-down rows come from a different layout, spinner_text. It must also contain a
            // view with id spinner_text, or the lookup below returns null.
            convertView = inflate.inflate(R.layout.spinner_text, null);
            convertView.setTag(viewHolder);
        }

        viewHolder.mCaptionText = (TextView) convertView.findViewById(R.id.spinner_text);
        viewHolder.mCaptionText.setPadding(40, 20, 40, 20);
        viewHolder.mCaptionText.setTextColor(ContextCompat.getColor(mcontext, R.color.new_address_edit_text));
        viewHolder.mCaptionText.setTypeface(activity.robotoLight);
        viewHolder.mCaptionText.setText(Html.fromHtml("<b>" + items.get(position).getCarrierTitle() + "</b>"+"  - "+items.get(position).getMethodTitle()));
        return convertView;
    }

    /**
     * Holds the caption view for one row.
     */
    public class ViewHolder {
        TextView mCaptionText;
    }

}
