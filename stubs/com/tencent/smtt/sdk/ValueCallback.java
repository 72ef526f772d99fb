/*
 * Stand-in for the X5 SDK's ValueCallback (com.tencent.smtt.sdk; see QbSdk for why it is not used here).
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
