/*
 * Stand-in for the X5 SDK's QbSdk (com.tencent.smtt.sdk). The served SDKs either lack openFileReader
 * or contact their vendor's servers at initX5Environment, and their reader needs the X5 core, a browser
 * engine fetched at run time; none of that can run here. No X5 core is present, so its version is 0,
 * and the reader shows the file's name and size in a plain dialog.
 */
package com.tencent.smtt.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

public class QbSdk {

    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }

    /**
     * A fixed 0 in this stub, whereas the SDK reports its own SDK version number.
     */
    public static int getTbsSdkVersion() {
        return 0;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        coreInited = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public static void openFileReader(Context context, String filePath, HashMap<String, String> params,
                                      final ValueCallback<String> callback) {
        File file = new File(filePath);
        new AlertDialog.Builder(context)
                .setTitle(file.getName())
                .setMessage(file.length() + " bytes")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onReceiveValue("fileReaderClosed");
                    }
                })
                .show();
    }
}
