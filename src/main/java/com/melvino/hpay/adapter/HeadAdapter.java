/*
 * Shows a list of card-head entries in item_text rows. Each row displays the bank name.
 */
package com.melvino.hpay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvino.hpay.Bean.CardHeadDTO;
import com.melvino.hpay.R;

import java.util.List;

public class HeadAdapter extends ArrayAdapter<CardHeadDTO.ResponseBean.ListBean> {

    public HeadAdapter(Activity context, List<CardHeadDTO.ResponseBean.ListBean> list) {
        super(context, R.layout.item_text, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_text root must be a TextView for this cast to work; the text set by the
        // superclass is replaced with the entry's bank name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getBankname());
        return view;
    }
}
