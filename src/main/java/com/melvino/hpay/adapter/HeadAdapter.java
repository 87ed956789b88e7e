package com.melvino.hpay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvino.hpay.Bean.CardHeadDTO;
import com.melvino.hpay.R;

import java.util.List;

/** Bank names to pick from (card binding). */
public class HeadAdapter extends BaseAdapter {
    private final Activity mContext;
    private final List<CardHeadDTO.ResponseBean.ListBean> mList;

    public HeadAdapter(Activity context, List<CardHeadDTO.ResponseBean.ListBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_head, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.head_item_name)).setText(mList.get(position).getBankname());
        return convertView;
    }
}
