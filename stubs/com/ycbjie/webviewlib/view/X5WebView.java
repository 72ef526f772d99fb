/*
 * Stand-in for the WebView helper library's X5WebView (com.ycbjie.webviewlib, not served).
 * The module only sets its static long-click switch; no web view is shown here.
 */
package com.ycbjie.webviewlib.view;

public class X5WebView {

    public static boolean isLongClick;
}
