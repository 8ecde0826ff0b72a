/*
 * Stand-in for Umeng's push SDK (not served by any registry). There is no push server here, so
 * enabling push and reporting a start only log what the SDK would send.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        Log.i("PushAgent", "push enabled for " + context.getPackageName());
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start of " + context.getPackageName());
    }
}
