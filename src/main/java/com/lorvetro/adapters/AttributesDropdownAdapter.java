/*
 * Shows AttributeValue labels in a Spinner. The closed field inflates the layout passed to the
 * constructor, and the open list inflates R.layout.spinner_text. Both fill the TextView with id
 * spinner_text through setText. When the spinner hands back a row to reuse, each call sets the
 * padding, colour and text again instead of relying on the inflated state.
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
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.view.BaseActivity;

import java.util.List;

/**
 * Spinner adapter over a product's attribute values (item i is list element i), showing each
 * label. Same shape as TypeDropDownAdapter.
 */
public class AttributesDropdownAdapter extends ArrayAdapter<AttributeValue> {

    /**
     * Layout used only by getView for the closed field. Drop-down rows ignore it and inflate
     * R.layout.spinner_text.
     */
    private int resource;
    private Context mcontext;
    private LayoutInflater inflate;
    /**
     * The constructor's list, which setText reads by position to get each label.
     */
    private List<AttributeValue> items;

    public AttributesDropdownAdapter(@NonNull Context context, int resource, @NonNull List<AttributeValue> objects) {
        super(context, resource, objects);
        this.mcontext = context;
        this.resource = resource;
        inflate = LayoutInflater.from(context);
        this.items = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflated with a null parent, so the layout root's params are not applied. A reused view
        // skips this step.
        if (convertView == null) {
            convertView = inflate.inflate(resource, null);
        }
        TextView captionText = (TextView) convertView.findViewById(R.id.spinner_text);
        // The right padding is wider than the left. One line with an end ellipsis cuts a long
        // label to fit the closed field.
        captionText.setPadding(20, 10, 100, 10);
        captionText.setMaxLines(1);
        captionText.setEllipsize(TextUtils.TruncateAt.END);
        setText(captionText, position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.spinner_text, null);
        }
        TextView captionText = (TextView) convertView.findViewById(R.id.spinner_text);
        // Drop-down rows get even horizontal padding and no line limit is set here, so a long
        // label can wrap.
        captionText.setPadding(40, 20, 40, 20);
        setText(captionText, position);
        return convertView;
    }

    private void setText(TextView captionText, int position) {
        captionText.setTextColor(ContextCompat.getColor(mcontext, R.color.new_address_edit_text));
        if (mcontext instanceof BaseActivity) {
            captionText.setTypeface(((BaseActivity) mcontext).robotoLight);
        }
        // Concatenating with "" turns any label into a String. A null label shows as the text
        // "null".
        captionText.setText("" + items.get(position).getLabel());
    }
}
