/*
 * Renders the user's credit cards as rows with the bank name, masked card number, billing and
 * repayment days, fixed limit and amount spent. Each bind picks a background picture from keywords
 * in the bank name and tints the card layout by matching the name against five bank-name lists. It
 * then loads the bank icon with Glide. A tap on the card reports its position through
 * mItemClickListener.
 */
package com.melvino.hpay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melvino.hpay.Bean.CreditCardBean;
import com.melvino.hpay.R;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.HideNumberUtil;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyHolder> {

    /**
     * Public, and never assigned by this class; it must be set before any card is tapped, because
     * onClick calls it without a null check.
     */
    public ItemClickListener mItemClickListener;
    private Context mContext;
    private List<CreditCardBean.DataBean> mList;
    /**
     * Name lists for setBG, checked in the order blue, red, green, yellow, violet, so a name
     * matching entries in two lists takes the earlier colour.
     */
    private String[] blueColor = {"中国建设银行", "交通银行", "兴业银行", "中国民生银行", "浦发银行", "天津银行", "广东发展银行", "齐鲁银行", "威海市商业银行", "上海银行"};
    private String[] redColor = {"中国银行", "华夏银行", "中国人民银行", "招商银行", "广发银行", "大连银行", "青岛银行", "中信银行", "北京银行", "中国工商银行", "南京银行"};
    private String[] greenColor = {"中国农业发展银行", "中国农业银行", "中国信合", "中国邮政储蓄银行", "烟台银行", "日照银行"};
    private String[] yellowColor = {"宁波银行", "浙商银行", "平安银行", "恒丰银行"};
    private String[] violetColor = {"中国光大银行"};

    public WalletAdapter(Context mContext, List<CreditCardBean.DataBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @NonNull
    @Override
    public WalletAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.wallet_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WalletAdapter.MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        /**
         * 显示银行名字
         */
        String bankName = mList.get(position).getBankName();
        holder.mBankName.setText(bankName);
        /**
         * 解密卡号并隐藏中间位数，解密失败时直接隐藏原卡号
         */
        try {
            // The stored card number is decrypted with Des3Util before masking. If decoding
            // throws, the raw stored value is masked instead, so the row still shows a number.
            String cardNo = Des3Util.decode(mList.get(position).getCardNo());
            holder.mBankCard.setText(HideNumberUtil.hideCardNo(6, 4, cardNo));
        } catch (Exception e) {
            e.printStackTrace();
            holder.mBankCard.setText(HideNumberUtil.hideCardNo(6, 4, mList.get(position).getCardNo()));
        }
        holder.mPayDay.setText("还款日: " + mList.get(position).getRepaymentDay());
        holder.mLimit.setText("固定额度: " + mList.get(position).getLimit() + " 元");
        holder.mBuy.setText("已消费: " + mList.get(position).getMonetary() + " 元");
        holder.mBellDay.setText("账单日: " + mList.get(position).getBillDay());
        // Both helpers set a value on every path, so a recycled holder never keeps the previous
        // card's picture or tint.
        getIvBg(bankName, holder.mIvBg);
        setBG(holder.ll_card, mList.get(position).getBankName());
        // The launcher icon shows as a placeholder until the bank icon loads from the item's icon
        // path appended to a fixed server prefix.
        Glide.with(mContext)
                .load("http://203.0.113.10/" + mList.get(position).getBankIcon())
                .placeholder(R.drawable.ic_launcher)
                .into(holder.logo);
        holder.ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bind-time position, which the listener can use as an index into the
                // same list.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Tests keywords in a fixed order and stops at the first hit, so "中国工商银行信用卡" gets gsyh through
     * "工商银行". A name with none of the keywords gets corn, and a null name throws on contains.
     */
    private void getIvBg(String bankName, ImageView ivBg) {
        //设置卡片背景图片
        if (bankName.contains("北京银行")) {
            ivBg.setImageResource(R.mipmap.bjyh);
        } else if (bankName.contains("工商银行")) {
            ivBg.setImageResource(R.mipmap.gsyh);
        } else if (bankName.contains("华夏银行")) {
            ivBg.setImageResource(R.mipmap.hxyh);
        } else if (bankName.contains("交通银行")) {
            ivBg.setImageResource(R.mipmap.jtyh);
        } else if (bankName.contains("浦发银行")) {
            ivBg.setImageResource(R.mipmap.pfyh);
        } else if (bankName.contains("兴业银行")) {
            ivBg.setImageResource(R.mipmap.xyyh);
        } else if (bankName.contains("邮政储蓄")) {
            ivBg.setImageResource(R.mipmap.yzyh);
        } else if (bankName.contains("农业银行")) {
            ivBg.setImageResource(R.mipmap.nong);
        } else if (bankName.contains("人民银行")) {
            ivBg.setImageResource(R.mipmap.rmyh);
        } else if (bankName.contains("中国银行")) {
            ivBg.setImageResource(R.mipmap.zgyh);
        } else if (bankName.contains("中信银行")) {
            ivBg.setImageResource(R.mipmap.zxyh);
        } else {
            ivBg.setImageResource(R.mipmap.corn);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Callback for card taps; it receives the adapter position of the tapped card.
     */
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.bank_card)
        TextView mBankCard;
        @BindView(R.id.bell_day)
        TextView mBellDay;
        @BindView(R.id.buy)
        TextView mBuy;
        @BindView(R.id.pay_day)
        TextView mPayDay;
        @BindView(R.id.limit)
        TextView mLimit;
        @BindView(R.id.ll_center)
        LinearLayout mLlCenter;
        @BindView(R.id.ll_card)
        LinearLayout ll_card;
        @BindView(R.id.bankName)
        TextView mBankName;
        @BindView(R.id.iv_bg)
        ImageView mIvBg;

        MyHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through WalletAdapter$MyHolder_ViewBinding, which throws
            // if wallet_item lacks any of the ids.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A name matches an entry that contains it or that it contains: "建设银行" and
     * "中国建设银行信用卡" both tint blue through "中国建设银行".
     */
    @SuppressLint("ResourceType")
    private void setBG(View card, String name) {
        // Containment is tested both ways, so a short name such as "银行", which is a substring of
        // the first blue entry, stops here and gets blue.
        for (String blueName : blueColor) {
            if (blueName.contains(name) || name.contains(blueName)) {
                card.getBackground().setColorFilter(ContextCompat
                        .getColor(mContext, R.color.card_blue),
                        PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        for (String redName : redColor) {
            if (redName.contains(name) || name.contains(redName)) {
                card.getBackground().setColorFilter(ContextCompat
                                .getColor(mContext, R.color.card_red),
                        PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        for (String greenName : greenColor) {
            if (greenName.contains(name) || name.contains(greenName)) {
                card.getBackground().setColorFilter(ContextCompat
                                .getColor(mContext, R.color.card_green),
                        PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        for (String yellowName : yellowColor) {
            if (yellowName.contains(name) || name.contains(yellowName)) {
                card.getBackground().setColorFilter(ContextCompat
                                .getColor(mContext, R.color.card_yellow),
                        PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        for (String violetName : violetColor) {
            if (violetName.contains(name) || name.contains(violetName)) {
                card.getBackground().setColorFilter(ContextCompat
                                .getColor(mContext, R.color.card_violet),
                        PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        // No list matched, so the card falls back to the same green tint as the green list.
        card.getBackground().setColorFilter(ContextCompat
                        .getColor(mContext, R.color.card_green),
                PorterDuff.Mode.SRC_IN);
    }

}
