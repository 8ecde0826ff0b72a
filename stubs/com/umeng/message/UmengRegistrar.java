/*
 * Stand-in for Umeng's push registration (see PushAgent): with no push server the device never
 * gets a token, so its id is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
