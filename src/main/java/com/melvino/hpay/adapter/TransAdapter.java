/*
 * Shows transaction search results as rows with the merchant name and amount, and opens
 * TransDetailActivity when a row is tapped. The list is held by reference, so changes to it show
 * up only after the adapter is notified. The detail screen gets the merchant system number,
 * amount, merchant name and mcc value as string extras named order, money, name and type.
 */
package com.melvino.hpay.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvino.hpay.Bean.TransSearchBean;
import com.melvino.hpay.R;
import com.melvino.hpay.activity.TransDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TransAdapter extends RecyclerView.Adapter<TransAdapter.MyHolder> {

    private Context mContext;
    private List<TransSearchBean.ResponseBean.ListBean> mList;

    public TransAdapter(@Nullable Context mContext, @NotNull List<TransSearchBean.ResponseBean.ListBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @NonNull
    @Override
    public TransAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent twice.
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.trans_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransAdapter.MyHolder holder, final int position) {
        holder.name.setText(mList.get(position).getMERCNAME());
        // The amount appears after a yuan sign exactly as getTRANSAMOUNT returns it, with no
        // formatting.
        holder.money.setText("￥" + mList.get(position).getTRANSAMOUNT());
        // The click uses the position captured at bind time, so rows must be re-bound after items
        // move, or a tap opens the old index.
        holder.mLl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TransDetailActivity.class);
                // Each value is turned into a string by concatenation, so a null field arrives as
                // the text "null" rather than as a missing extra.
                intent.putExtra("order", mList.get(position).getMERCSYSNO() + "");
                intent.putExtra("money", mList.get(position).getTRANSAMOUNT() + "");
                intent.putExtra("name", mList.get(position).getMERCNAME() + "");
                intent.putExtra("type", mList.get(position).getMccValue() + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLl_item;
        private TextView name, money;

        MyHolder(View itemView) {
            super(itemView);
            mLl_item = itemView.findViewById(R.id.ll_item);
            name = itemView.findViewById(R.id.name);
            money = itemView.findViewById(R.id.money);
        }
    }

}
