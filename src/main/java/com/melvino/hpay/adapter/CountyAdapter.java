package com.melvino.hpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvino.hpay.Bean.CountyResponseBean;
import com.melvino.hpay.R;

import java.util.List;

/** Counties (districts) of a city, by area name. */
public class CountyAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CountyResponseBean> mList;

    public CountyAdapter(Context context, List<CountyResponseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_county, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.county_item_name)).setText(mList.get(position).getArea());
        return convertView;
    }
}
