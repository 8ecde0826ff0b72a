/*
 * Stand-in for the Wanpu payment SDK (billing; not served by any registry). No payment can be
 * made here: every pay request answers unpaid (resultCode 1) through its listener.
 */
package com.wanpu.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

public class PayConnect {

    public static final int RESULT_UNPAID = 1;
    private static PayConnect instance;

    public static synchronized PayConnect getInstance(String appId, String channel, Context context) {
        if (instance == null) {
            instance = new PayConnect();
        }
        return instance;
    }

    public static PayConnect getInstance(Context context) {
        return getInstance(null, null, context);
    }

    public void pay(final Context context, final String orderId, String userId, final float price,
            final String goodsName, String goodsDescription, String notifyUrl,
            final PayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFinish(context, orderId, RESULT_UNPAID, "支付未完成", 0, price,
                        goodsName);
            }
        });
    }

    /** The device's own id (ANDROID_ID). */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void closePayView(Context context) {
    }

    public void confirm(String orderId, int payType) {
        Log.i("PayConnect", "order " + orderId + " confirmed");
    }

    public void close() {
        instance = null;
    }
}
