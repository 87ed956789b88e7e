/*
 * A read-only RecyclerView adapter for orders. Each item_order row shows an order's activity name,
 * creation time and status as plain text. There is no click handling. The adapter keeps the
 * caller's list reference, so the caller must notify it of changes.
 */
package com.melvino.hpay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvino.hpay.Bean.DingDTO;
import com.melvino.hpay.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyHolder> {
    private final Context mContext;
    private final List<DingDTO.ResponseBean> mList;

    public OrderAdapter(Context context, List<DingDTO.ResponseBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The item is fetched once and then used for all three fields.
        DingDTO.ResponseBean bean = mList.get(position);
        holder.mName.setText(bean.getActivityName());
        holder.mTime.setText(bean.getCreateTime());
        // The status is shown exactly as the bean returns it, with no mapping or formatting.
        holder.mStatus.setText(bean.getStatus());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the three TextViews of an item_order row so binding only sets their text.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mTime;
        final TextView mStatus;

        MyHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.order_item_name);
            mTime = itemView.findViewById(R.id.order_item_time);
            mStatus = itemView.findViewById(R.id.order_item_status);
        }
    }
}
