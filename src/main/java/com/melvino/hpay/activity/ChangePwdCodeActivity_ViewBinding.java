/*
 * Connects ChangePwdCodeActivity's fields to the views in its layout and routes clicks on the
 * submit, code and back views to onViewClicked. The constructor looks up each required view by id
 * and casts it to the field's type. For each clickable view it installs a
 * DebouncingOnClickListener and keeps the view so unbind can clear it later. unbind nulls every
 * field and listener and may run only once per instance.
 */
package com.melvino.hpay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvino.hpay.R;

public class ChangePwdCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private ChangePwdCodeActivity target;

  /**
   * Views that have listeners are kept in these fields only so unbind can detach them.
   */
  private View view2131297022;

  private View view2131296371;

  private View view2131297159;

  @UiThread
  public ChangePwdCodeActivity_ViewBinding(ChangePwdCodeActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdCodeActivity_ViewBinding(final ChangePwdCodeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type. The description
    // string names the field in that error.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mNewPwb = Utils.findRequiredViewAsType(source, R.id.new_pwb, "field 'mNewPwb'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onViewClicked'");
    target.mBtSubmit = Utils.castView(view, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    view2131296371 = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the previous
    // one, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'mPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yanzhengma, "field 'mYanzhengma' and method 'onViewClicked'");
    target.mYanzhengma = Utils.castView(view, R.id.yanzhengma, "field 'mYanzhengma'", TextView.class);
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCaptcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'mCaptcha'", EditText.class);
    // top_back gets only a listener and no field. Its clicks also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
    view2131297022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdCodeActivity target = this.target;
    // A second call to unbind throws here instead of failing later on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mNewPwb = null;
    target.mConfirm = null;
    target.mBtSubmit = null;
    target.mPhoneText = null;
    target.mYanzhengma = null;
    target.mCaptcha = null;

    // Clearing the listeners drops their references to target, so the views no longer hold the
    // activity.
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297022.setOnClickListener(null);
    view2131297022 = null;
  }
}
