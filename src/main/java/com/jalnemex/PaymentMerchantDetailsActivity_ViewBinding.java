/*
 * Connects PaymentMerchantDetailsActivity's fields to its layout views and routes the send
 * button's click to target.onViewClicked. The one-argument constructor binds against the
 * activity's decor view. The two-argument constructor looks up each view by id and throws if a
 * required view is missing or has the wrong type. unbind reverses all of this and can run only
 * once.
 */
package com.jalnemex;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentMerchantDetailsActivity_ViewBinding implements Unbinder {
  private PaymentMerchantDetailsActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been nulled.
   */
  private View viewBtnSendDetails;

  public PaymentMerchantDetailsActivity_ViewBinding(PaymentMerchantDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentMerchantDetailsActivity_ViewBinding(final PaymentMerchantDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvWalletId = Utils.findRequiredViewAsType(source, R.id.tvWalletId, "field 'tvWalletId'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tvPhoneNo, "field 'tvPhoneNo'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSendDetails, "field 'btnSendDetails' and method 'onViewClicked'");
    target.btnSendDetails = Utils.castView(view, R.id.btnSendDetails, "field 'btnSendDetails'", Button.class);
    viewBtnSendDetails = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentMerchantDetailsActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWalletId = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvPhoneNo = null;
    target.etAmount = null;
    target.btnSendDetails = null;

    viewBtnSendDetails.setOnClickListener(null);
    viewBtnSendDetails = null;
  }
}
