package com.melvino.hpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvino.hpay.Bean.CityResponseDTO;
import com.melvino.hpay.R;

import java.util.List;

/** Cities of a province, by name. */
public class CityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CityResponseDTO> mList;

    public CityAdapter(Context context, List<CityResponseDTO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.city_item_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
