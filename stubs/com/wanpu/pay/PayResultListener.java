/*
 * Stand-in for the Wanpu payment SDK's result listener (see PayConnect).
 */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {

    void onPayFinish(Context payViewContext, String orderId, int resultCode, String resultString,
            int payType, float amount, String goodsName);
}
