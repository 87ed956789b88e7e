/*
 * Shows a list of CityResponseDTO items in item_text rows. Each row displays the city's name.
 */
package com.melvino.hpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvino.hpay.Bean.CityResponseDTO;
import com.melvino.hpay.R;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityResponseDTO> {

    public CityAdapter(Context context, List<CityResponseDTO> list) {
        super(context, R.layout.item_text, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_text root must be a TextView for this cast to work; the text set by the
        // superclass is replaced on the next line.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
