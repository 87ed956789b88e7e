/*
 * A RecyclerView adapter that lists merchants, showing each one's name and number in an item_login
 * row. Taps are reported by position through an optional ItemClickListener. The adapter keeps the
 * caller's list reference, so changes to that list appear only after the caller notifies the
 * adapter.
 */
package com.melvino.hpay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvino.hpay.Bean.LoginBean;
import com.melvino.hpay.R;

import java.util.List;

public class LoginAdapter extends RecyclerView.Adapter<LoginAdapter.MyHolder> {
    private final Context mContext;
    private final List<LoginBean.ResponseBean> mList;
    /**
     * May stay null, in which case taps are ignored.
     */
    private ItemClickListener mItemClickListener;

    public LoginAdapter(Context context, List<LoginBean.ResponseBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_login, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        holder.mName.setText(mList.get(position).getMercName());
        holder.mNumber.setText(mList.get(position).getMercNum());
        // The click handler reads getAdapterPosition() at tap time, not the bound position, so a
        // row that has moved reports its current index. A row removed before layout reports
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onLoginListItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setMItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onLoginListItemClick(int position);
    }

    /**
     * Looks up the name and number views once per row view, so binding does not search the view
     * tree again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mNumber;

        MyHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.login_item_name);
            mNumber = itemView.findViewById(R.id.login_item_number);
        }
    }
}
