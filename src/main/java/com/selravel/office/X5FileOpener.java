/*
 * Reads a JSON options object, works out where a document lives on the device, downloads it into
 * app-private storage when the url is an http or ftp address, and then opens it in the QbSdk file
 * reader. The constructor starts the work: it resolves the paths, then runs downloadFile on a
 * background thread. That thread reports success or failure through the handler, which runs
 * initAndOpen or a toast on the thread that built the object. initAndOpen opens the reader at once
 * if the core is ready, and otherwise initializes the core first. When the reader reports that it
 * closed, the file is deleted if isDeleteFile is set.
 */
package com.selravel.office;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.ycbjie.webviewlib.utils.ToastUtils;
import com.ycbjie.webviewlib.utils.X5LogUtils;
import com.ycbjie.webviewlib.view.X5WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class X5FileOpener {

    private Context context;
    private String url;
    private String fileName;
    /**
     * Set only for network urls or bare file names; it stays null when url is a full path
     * containing "/".
     */
    private String localFileName;
    /**
     * The absolute path handed to the reader and to TempFileCleaner.
     */
    private String localPath;

    private String fileType;
    private Boolean isBackArrow;
    private String title;
    private String topBarBgColor;
    private String topBarTextColor;
    private String initTitle;
    private String initBody;
    private ProgressDialog progressDialog;

    private Boolean isDeleteFile;

    public X5FileOpener(Context context, JSONObject jsonObject) {
        this.context = context;
        url = jsonObject.getString("url");
        title = jsonObject.getString("title"); //标题
        topBarBgColor = jsonObject.getString("topBarBgColor"); //背景颜色
        topBarTextColor = jsonObject.getString("topBarTextColor"); // 文字颜色
        isBackArrow = jsonObject.getBoolean("isBackArrow"); //是否显示返回箭头
        fileType = jsonObject.getString("fileType"); //文件类型
        fileName = jsonObject.getString("fileName"); //文件名称，拼接上文件类型如test.pdf，全名称优先级高于文件类型和文件名称的组合
        initTitle = jsonObject.getString("initTitle"); // 插件初始化标题
        initBody = jsonObject.getString("initBody"); // 插件初始化内容
        // Empty or missing dialog texts fall back to fixed defaults.
        initTitle = TextUtils.isEmpty(initTitle) ? "插件初始化" : initTitle;
        initBody = TextUtils.isEmpty(initBody) ? "加载中..." : initBody;

        isDeleteFile = jsonObject.getBoolean("isDeleteFile"); // 是否删除文件，下载文件和读取后都会删除

        // resolveLocalPath must run before the thread starts, because downloadFile writes to
        // localFileName.
        resolveLocalPath();
        // The dialog is shown only for network urls; a local file goes straight to the success
        // message.
        if (isHttpUrl(url)) progressDialog = ProgressDialog.show(context, initTitle, initBody);
        // Runs off the main thread because Android throws NetworkOnMainThreadException for network
        // I/O there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile();
            }
        }).start();
    }

    // 判断是否HTTP url
    private static boolean isHttpUrl(String url) {
        if (url == null || "".equals(url)){
            return false;
        }
        // Accepts http, https, ftp or ftps, a host that starts and ends with a letter or digit,
        // and then only the listed path characters. matches() needs the whole trimmed string to
        // fit, so a path such as /data/test.pdf, or a url with a space inside, is treated as
        // local.
        String regex = "(ht|f)tp(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])?(:(0-9)*)*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\'\\/\\\\&%\\+\\$#_=]*)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url.trim());
        return matcher.matches();
    }

    /**
     * With url ending "/files/report", fileType "pdf" and no fileName, the name is "report.pdf".
     * With fileName "test" and fileType "docx", it is "test.docx". With neither set, it is the
     * text after the last "/".
     */
    private void resolveLocalPath() {
        // http地址的情况下，准备文件名和路径
        if (isHttpUrl(url)) {
            // 网络地址情况
            if (TextUtils.isEmpty(fileType) && TextUtils.isEmpty(fileName)) {
                // 同时为空直接用url最后一个/之后的名称
                localFileName = url.substring(url.lastIndexOf("/") + 1);
            } else if (!TextUtils.isEmpty(fileType) && TextUtils.isEmpty(fileName)) {
                // 全路径先用url用/分割开，取最后一个，加上类型，作为名称
                localFileName = url.substring(url.lastIndexOf("/") + 1) + "." + fileType;
            } else if (TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(fileName)) {
                // 文件名称优先级最高
                localFileName = fileName;
            } else {
                // 同时存在，文件名称加上格式
                localFileName = fileName + "." + fileType;
            }
            // openFileOutput writes into getFilesDir, so this path points at the file the download
            // creates.
            localPath = context.getFilesDir().getAbsolutePath() + File.separator + localFileName;
        } else {
            // 非网络url的情况
            if (!TextUtils.isEmpty(url) && url.contains("/")) {
                // 直接传入全路径
                localPath = url;
            } else {
                // 相对路径
                localFileName = url;
                // A bare name is looked up in the app's files directory.
                localPath = context.getFilesDir().getAbsolutePath() + File.separator + localFileName;
            }
        }
    }

    private void downloadFile() {
        // 将file下载下来存放在私有文件夹中
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Keeps the download dialog in a local variable so the finally block cancels this one, not
        // the init dialog that initAndOpen may later store in the field.
        ProgressDialog progressDialog = this.progressDialog;
        try {
            if (isHttpUrl(url)) {
                // 打开一个网络链接的流
                inputStream = new URL(url).openStream();
                // 获取一个文件的输出流
                outputStream = context.openFileOutput(localFileName, Context.MODE_PRIVATE);
                int len = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            }
            // Also sent for local files, which skip the download.
            handler.sendEmptyMessage(0x125);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed url, an I/O error or an invalid file name, leads
            // to the failure toast instead of opening.
            handler.sendEmptyMessage(0x126);
        } finally {
            // The dialog is closed on both success and failure.
            if (null != progressDialog) {
                progressDialog.cancel();
            }

            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so both outcomes run
     * on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x125) {
                initAndOpen();
            } else if (msg.what == 0x126) {
                Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Can also be called directly for a file that is already local. It always ends in
     * openFileReader, either now or from the init callback.
     */
    public void initAndOpen() {

        // 判断是否初始化成功
        if (QbSdk.isTbsCoreInited()) {
            openFileReader();
        } else {
            // 不初始化无法使用，提示异常
            if (!(context.getApplicationContext() instanceof Application)) {
                throw new UnsupportedOperationException("context must be application...");
            }
            // Replaces the field; this dialog is cancelled in onCoreInitFinished.
            progressDialog = ProgressDialog.show(context, initTitle, initBody);
            Application application = (Application) context.getApplicationContext();
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    X5LogUtils.i("apponCoreInitFinished ");
                    progressDialog.cancel();
                    openFileReader();
                }

                @Override
                public void onViewInitFinished(boolean x5Loaded) {
                    X5LogUtils.i("app onViewInitFinished is " + x5Loaded);
                }
            };
            // 初始化X5内核，完成后回调打开文件
            QbSdk.initX5Environment(context.getApplicationContext(), cb);
            // ToastUtils must be set up before it shows toasts elsewhere.
            ToastUtils.init(application);
            X5WebView.isLongClick = true;
            X5LogUtils.setIsLog(true);
        }
    }


    /**
     * The callback receives status strings from the reader, which may arrive after the file has
     * been shown.
     */
    public void openFileReader() {
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                onFileReaderResult(s);
            }

            private void onFileReaderResult(String s) {
                X5LogUtils.i("openFileReader callback: " + s);
                // 打开文件后，是异步的调用
                if ("fileReaderClosed".equals(s)) {
                    // 说明阅读完成
                    if (null != isDeleteFile && isDeleteFile) {
                        TempFileCleaner.deleteFile(localPath);
                    }
                }
            }
        };
        // 打开文件，参数为文件路径、配置和回调
        HashMap<String, String> params = new HashMap<>(2);
        // 1，打开原本状态，2全屏状态
        params.put("style", "1");
        // May be null when the option is absent; it is passed on as is.
        params.put("topBarBgColor", topBarBgColor);
        QbSdk.openFileReader(context, localPath, params, callback);
    }

}
