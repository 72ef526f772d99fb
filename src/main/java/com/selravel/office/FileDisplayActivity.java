/*
 * Shows a document full-screen in a reader view, configured entirely from intent extras. onCreate
 * reads the extras, decides where the file lives on disk, builds the toolbar, then starts a worker
 * thread that copies a remote URL into app-private storage. The thread reports success or failure
 * through the main-thread handler, which either initialises the X5 core and shows the file, or
 * toasts and closes the screen. Showing the file also sets the activity result with the saved name
 * and path for TestModule, and onDestroy stops the reader and may delete the file.
 */
package com.selravel.office;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;
import com.ycbjie.webviewlib.utils.ToastUtils;
import com.ycbjie.webviewlib.utils.X5LogUtils;
import com.ycbjie.webviewlib.view.X5WebView;
import com.ycbjie.webviewlib.widget.FileReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDisplayActivity extends AppCompatActivity {
    private FileReaderView readerView;
    /**
     * Copied from intent extras in onCreate; any string may be null when the caller omitted that
     * extra.
     */
    private String url,title,topBarBgColor,topBarTextColor,fileType,fileName,initTitle,initBody;
    private boolean isBackArrow,isTopBar,deleteFileOnClose;
    private float  topBarHeight;
    private TextView titleView;
    /**
     * filePath is what the reader opens and what is returned to the caller; savedFileName is the
     * name inside getFilesDir() and stays null when url is used directly as a path.
     */
    private String filePath, savedFileName;
    private Toolbar toolbar;
    /**
     * Created only when the X5 core still needs initialising, and cancelled from the core-init
     * callback.
     */
    private ProgressDialog loadingDialog;

    /**
     * True only when the whole trimmed string matches, which needs an http, https, ftp or ftps
     * scheme, "://" and a host starting with a letter or digit; null or empty returns false
     * without compiling the pattern.
     */
    private static boolean isUrl(String str) {
        if (str != null && !"".equals(str)) {
            String regex = "(ht|f)tp(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])?(:(0-9)*)*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\'\\/\\\\&%\\+\\$#_=]*)?";
            Pattern patt = Pattern.compile(regex);
            Matcher matcher = patt.matcher(str.trim());
            return matcher.matches();
        } else {
            return false;
        }
    }

    private void resolveFilePath(){
        if (isUrl(url)) {
            if ((TextUtils.isEmpty(fileType) && TextUtils.isEmpty(fileName))) {
                savedFileName = url.substring(url.lastIndexOf("/") + 1);
            } else {
                if (!TextUtils.isEmpty(fileType) && TextUtils.isEmpty(fileName)) {
                    savedFileName = url.substring(url.lastIndexOf("/") + 1)+"."+fileType;
                } else if(TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(fileName)){
                    savedFileName = fileName;
                }else {
                    savedFileName = fileName+"."+fileType;
                }
            }
            // Keeping only the last path component turns a fileName such as "sub/x.pdf" into
            // "x.pdf", so the file always lands directly in getFilesDir().
            savedFileName = new File(savedFileName).getName();
            filePath = this.getFilesDir().getAbsolutePath() + File.separator + savedFileName;
        } else if (!TextUtils.isEmpty(url)&&url.contains("/")){
            filePath = url;
        } else {
            savedFileName = url;
            filePath = this.getFilesDir().getAbsolutePath() + File.separator + savedFileName;
        }
    }

    /**
     * Must run after setContentView so the app bar exists. The layout height is overridden only
     * when topBarHeight exceeds the bar's minimum height, so the default 0 leaves it unchanged.
     */
    private void adjustAppBarHeight(){
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        int minimumHeight = appBarLayout.getMinimumHeight();
        if(topBarHeight > minimumHeight){
            layoutParams.height = (int) topBarHeight;
        }
    }

    /**
     * Colour extras go through Color.parseColor, with resource colours used when empty. The
     * built-in title is turned off so the custom toolbar_title view carries the text.
     * setSupportActionBar must come before setupBackNavigation, which uses getSupportActionBar().
     */
    private void initToolbar(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(TextUtils.isEmpty(topBarBgColor)?getResources().getColor(R.color.colorPrimaryDark):Color.parseColor(topBarBgColor));
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT,AppBarLayout.LayoutParams.MATCH_PARENT,1.0f);
        params.gravity = Gravity.CENTER;
        toolbar.setLayoutParams(params);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText(TextUtils.isEmpty(title)?getResources().getString(R.string.app_name):title);
        titleView.setTextColor(TextUtils.isEmpty(topBarTextColor)?getResources().getColor(R.color.white):Color.parseColor(topBarTextColor));
        if(isBackArrow){setupBackNavigation();}
        // GONE removes the toolbar from layout rather than only hiding it.
        if(!isTopBar){toolbar.setVisibility(View.GONE);}
    }

    /**
     * Runs on the worker thread from onCreate. A URL is streamed in 1024-byte chunks into a
     * private file named savedFileName, replacing any file of that name. For a non-URL nothing is
     * copied and success is reported at once.
     */
    private void downloadFile(){
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (isUrl(url)) {
                is = new URL(url).openStream();
                fos = openFileOutput(savedFileName, Context.MODE_PRIVATE);
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
            // Sent for local files too, so they go straight to the reader.
            handler.sendEmptyMessage(0x125);
        } catch (Exception ex) {
            // Any exception, such as a network failure, ends in the failure message, which closes
            // the screen.
            ex.printStackTrace();
            handler.sendEmptyMessage(0x126);
        } finally {
            // Both streams are closed whichever path was taken; a failing close is only logged.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built without a looper argument during construction, so it is bound to the main thread;
     * handleMessage can touch views and dialogs even though downloadFile posts from the worker
     * thread. The two codes are the ones downloadFile sends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0x125){
                initX5Core();
            } else if (msg.what == 0x126) {
                // The screen finishes before showFileReader runs, so no result extras are set.
                Toast.makeText(FileDisplayActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * SRC_ATOP keeps the arrow's shape and alpha but paints it in the title text colour; tapping
     * it finishes the activity.
     */
    public void setupBackNavigation() {
        Drawable drawable= getResources().getDrawable(R.drawable.left_arrow);
        drawable.setColorFilter(TextUtils.isEmpty(topBarTextColor)?getResources().getColor(R.color.white):Color.parseColor(topBarTextColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * When the core is ready the file is shown at once. Otherwise a progress dialog with initTitle
     * and initBody is shown, initialisation starts asynchronously, and showFileReader runs only
     * from onCoreInitFinished.
     */
    public  void initX5Core(){
        //判断tbs是否可用
        if (QbSdk.isTbsCoreInited()) {
            //已初始化则直接显示文件
            showFileReader();
        } else{
            //判断当前上下文是否为application
            if (!(getApplicationContext() instanceof Application)) {
                // Thrown before the dialog is created, so no dialog is left open.
                throw new UnsupportedOperationException("context must be application...");
            }
            // Assigned before initX5Environment starts, so the callback below always finds it set.
            loadingDialog = ProgressDialog.show(this, initTitle, initBody);
            Application context = (Application) getApplicationContext();
            //初始化x5内核
            QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean x5Loaded) {
                    //x5Loaded：x5内核是否启动成功
                    X5LogUtils.i("app onViewInitFinished is " + x5Loaded);
                }

                @Override
                public void onCoreInitFinished() {
                    //x5内核初始化完成后关闭加载框并显示文件
                    X5LogUtils.i("apponCoreInitFinished ");
                    loadingDialog.cancel();
                    showFileReader();
                }

            };
            QbSdk.initX5Environment(getApplicationContext(),callback);
            ToastUtils.init(context);
            X5WebView.isLongClick = true;
            X5LogUtils.setIsLog(true);
        }
    }

    /**
     * Needs the inflated layout and a resolved filePath. The result uses REQUEST_CODE as its
     * result code and carries the close-file flag, name and path that TestModule.onActivityResult
     * reads when this activity closes.
     */
    public void showFileReader(){
        readerView = findViewById(R.id.documentReaderView);
        readerView.show(filePath);

        Intent intent = new Intent();
        intent.putExtra("flag",TestModule.EVENT_SEAL_CLOSE_FILE);
        intent.putExtra("fileName",savedFileName);
        intent.putExtra("filePath",filePath);
        setResult(TestModule.REQUEST_CODE,intent);
    }

    /**
     * Extras are read first because resolveFilePath and the toolbar use them; setContentView
     * precedes the view lookups; the download thread starts last, so its handler message arrives
     * after the toolbar exists. Missing booleans default to true and a missing height to 0.
     */
    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        topBarBgColor = getIntent().getStringExtra("topBarBgColor");
        topBarTextColor = getIntent().getStringExtra("topBarTextColor");
        isBackArrow = getIntent().getBooleanExtra("isBackArrow",true);
        isTopBar = getIntent().getBooleanExtra("isTopBar",true);
        fileType = getIntent().getStringExtra("fileType");
        fileName = getIntent().getStringExtra("fileName");
        initTitle = getIntent().getStringExtra("initTitle");
        initBody = getIntent().getStringExtra("initBody");
        // Empty or missing dialog texts fall back to built-in defaults.
        initTitle = TextUtils.isEmpty(initTitle)?"插件初始化":initTitle;
        initBody = TextUtils.isEmpty(initBody)?"加载中...":initBody;
        deleteFileOnClose = getIntent().getBooleanExtra("isDeleteFile",true);
        topBarHeight = getIntent().getFloatExtra("topBarHeight",0.0f);
        resolveFilePath();
        setContentView(R.layout.activity_file_display);
        adjustAppBarHeight();
        initToolbar();
        new Thread(new Runnable() {
            public void run() {
                downloadFile();
            }
        }).start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The reader exists only if showFileReader ran.
        if(readerView !=null) readerView.stop();
        // filePath is passed whichever case resolveFilePath chose, including a path given directly
        // as url.
        if(deleteFileOnClose) TempFileCleaner.deleteFile(filePath);
    }
}
