package com.alipay.sdk.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the app's Alipay payment helper. No payment service can be reached, so every
 * payment ends unpaid: the user is told "支付未完成" and the listener hears {@code false}.
 */
public class AppAlipayUtil {

    public interface OnPayListener {
        void onpay(boolean isSuccess);
    }

    private final Context context;
    private OnPayListener onPayListener;

    public AppAlipayUtil(Context context) {
        this.context = context;
    }

    public void setOnPayListener(OnPayListener listener) {
        onPayListener = listener;
    }

    /** Would pay the order; here it always reports the order unpaid. */
    public void pay(String orderid, String subject, String body, String price, String notifyUrl) {
        Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
        if (onPayListener != null) {
            onPayListener.onpay(false);
        }
    }
}
