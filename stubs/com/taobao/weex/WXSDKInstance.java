/*
 * Stand-in for the Weex host's WXSDKInstance (com.taobao.weex is a host program, not served).
 * No JS runtime runs here: a fired global event is logged with its params.
 */
package com.taobao.weex;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i("WXSDKInstance", "fireGlobalEventCallback " + eventName + " " + params);
    }
}
