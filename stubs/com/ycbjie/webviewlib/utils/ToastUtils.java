/*
 * Stand-in for the WebView helper library's ToastUtils (com.ycbjie.webviewlib, not served).
 */
package com.ycbjie.webviewlib.utils;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void showToast(String content) {
        if (app != null) {
            Toast.makeText(app, content, Toast.LENGTH_SHORT).show();
        }
    }
}
