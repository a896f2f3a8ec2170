/*
 * Connects PaymentOtpActivity's annotated fields to views in its layout and routes btnOtpSend
 * clicks to onViewClicked through ButterKnife's debouncing listener. The constructor fills each
 * field and fails if a required view is missing or of the wrong type. unbind nulls the fields and
 * detaches the click listener, and it may run only once.
 */
package com.jalnemex;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentOtpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a second unbind finds null and throws.
   */
  private PaymentOtpActivity target;

  private View viewBtnOtpSend;

  public PaymentOtpActivity_ViewBinding(PaymentOtpActivity target) {
    // Binding to an activity searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentOtpActivity_ViewBinding(final PaymentOtpActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layToolbar = Utils.findRequiredViewAsType(source, R.id.lay_toolbar, "field 'layToolbar'", RelativeLayout.class);
    target.tvPaymentOtp = Utils.findRequiredViewAsType(source, R.id.tvPaymentOtp, "field 'tvPaymentOtp'", TextView.class);
    target.layWalletDetails = Utils.findRequiredViewAsType(source, R.id.lay_wallet_details, "field 'layWalletDetails'", RelativeLayout.class);
    target.edtOtp = Utils.findRequiredViewAsType(source, R.id.edt_otp, "field 'edtOtp'", EditText.class);
    target.cardPayTransfer = Utils.findRequiredViewAsType(source, R.id.card_pay_transfer, "field 'cardPayTransfer'", CardView.class);
    // The button is first fetched as a plain View, so the same reference can carry the click
    // listener and be kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnOtpSend, "field 'btnOtpSend' and method 'onViewClicked'");
    target.btnOtpSend = Utils.castView(view, R.id.btnOtpSend, "field 'btnOtpSend'", Button.class);
    viewBtnOtpSend = view;
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentOtpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layToolbar = null;
    target.tvPaymentOtp = null;
    target.layWalletDetails = null;
    target.edtOtp = null;
    target.cardPayTransfer = null;
    target.btnOtpSend = null;

    // Removing the listener stops the button from holding a reference to the activity through the
    // captured target.
    viewBtnOtpSend.setOnClickListener(null);
    viewBtnOtpSend = null;
  }
}
