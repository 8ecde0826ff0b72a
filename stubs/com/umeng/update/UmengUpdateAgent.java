/*
 * Stand-in for Umeng's update SDK (not served by any registry). There is no update server, so no
 * newer version is ever found.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update server: no newer version");
    }
}
