/*
 * Stand-in for the WebView helper library's FileReaderView (com.ycbjie.webviewlib, not served).
 * The real view renders documents through the X5 core; this one shows the file's name and size.
 */
package com.ycbjie.webviewlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class FileReaderView extends FrameLayout {

    private final TextView textView;

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show(String filePath) {
        File file = new File(filePath);
        textView.setText(file.exists() ? file.getName() + "\n" + file.length() + " bytes" : file.getName() + "\nnot found");
    }

    public void stop() {
        textView.setText(null);
    }
}
