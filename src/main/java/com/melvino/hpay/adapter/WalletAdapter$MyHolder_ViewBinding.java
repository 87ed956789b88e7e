/*
 * Binds every view field of WalletAdapter.MyHolder to its view in a wallet row and clears them
 * again on unbind. ButterKnife.bind in MyHolder creates this binding. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type and
 * names the field in the message.
 */
package com.melvino.hpay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvino.hpay.R;

public class WalletAdapter$MyHolder_ViewBinding implements Unbinder {
  private WalletAdapter.MyHolder target;

  @UiThread
  public WalletAdapter$MyHolder_ViewBinding(WalletAdapter.MyHolder target, View source) {
    this.target = target;

    target.mBankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'mBankName'", TextView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.mBankCard = Utils.findRequiredViewAsType(source, R.id.bank_card, "field 'mBankCard'", TextView.class);
    target.mBellDay = Utils.findRequiredViewAsType(source, R.id.bell_day, "field 'mBellDay'", TextView.class);
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'mBuy'", TextView.class);
    target.mPayDay = Utils.findRequiredViewAsType(source, R.id.pay_day, "field 'mPayDay'", TextView.class);
    target.mLimit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'mLimit'", TextView.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAdapter.MyHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views.
    target.mBankName = null;
    target.mIvBg = null;
    target.logo = null;
    target.mBankCard = null;
    target.mBellDay = null;
    target.mBuy = null;
    target.mPayDay = null;
    target.mLimit = null;
    target.mLlCenter = null;
    target.ll_card = null;
  }
}
