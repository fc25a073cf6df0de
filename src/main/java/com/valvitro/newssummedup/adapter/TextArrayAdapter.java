/*
 * getView and getDropDownView both let ArrayAdapter inflate or reuse the row. bind then overwrites
 * its text with getLang and greys it according to isEnabled. isEnabled is the single rule for the
 * prompt, so the dropdown text and the pick logic agree on which row cannot be chosen.
 */
package com.valvitro.newssummedup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvitro.newssummedup.bean.LanguageBean;

import java.util.ArrayList;

/**
 * Shows each bean's getLang() in the given text view of the given layout. When hasPrompt is set,
 * the first item is a prompt: it is shown disabled and can't be picked.
 */
public class TextArrayAdapter extends ArrayAdapter<LanguageBean> {

    private int textViewId;
    private boolean hasPrompt;

    public TextArrayAdapter(Context context, int resource, int textViewId, ArrayList<LanguageBean> items, boolean hasPrompt) {
        super(context, resource, textViewId, items);
        this.textViewId = textViewId;
        this.hasPrompt = hasPrompt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Whatever text ArrayAdapter put in the view is replaced, so the label shown is always the
        // bean's getLang.
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Without a prompt every row, including 0, is enabled.
        return !(hasPrompt && position == 0);
    }

    private View bind(View view, int position) {
        TextView text = (TextView) view.findViewById(textViewId);
        text.setText(getItem(position).getLang());
        // Greying follows isEnabled, so the prompt row looks disabled in both the closed view and
        // the dropdown.
        text.setEnabled(isEnabled(position));
        return view;
    }
}
