/*
 * Stand-in for the Weex host's module base class (com.taobao.weex is a host program, not served).
 * The host sets mWXSDKInstance and hands activity results to onActivityResult.
 */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
