/*
 * Weex module that lets the JS side query the X5 core and open media. openFile routes a video to
 * the X5 player, an image list to a zoomable preview gallery, and anything else to
 * FileDisplayActivity started for result. When that activity returns under REQUEST_CODE with a
 * "flag" extra, onActivityResult turns its extras into a global event for JS. openFileBS passes
 * the same kind of data to X5FileOpener.
 */
package com.selravel.office;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.selravel.office.image.GlideImageLoader;
import com.selravel.office.image.PhotoPreviewFragment;
import com.selravel.office.image.model.PreviewItem;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestModule extends WXModule {

    /**
     * Used as the request code for FileDisplayActivity and checked in onActivityResult;
     * FileDisplayActivity also uses it as its result code.
     */
    public static int REQUEST_CODE = 1000;

    /**
     * Flag value set by FileDisplayActivity, and also the name of every global event fired here.
     */
    public static String EVENT_SEAL_CLOSE_FILE = "SealEventCloseFile";

    public static String EVENT_SEAL_CLOSE_VIDEO = "SealEventCloseVideo";

    /**
     * Runs off the UI thread and returns synchronously to JS: whether the core is initialised, the
     * core version for this instance's context, and the SDK version.
     */
    @JSMethod(uiThread = false)
    public JSONObject getX5CoreInfo(){
        JSONObject info = new JSONObject();
        info.put("isCoreInited", QbSdk.isTbsCoreInited());
        info.put("coreVersion",QbSdk.getTbsVersion(mWXSDKInstance.getContext()));
        info.put("sdkVersion",QbSdk.getTbsSdkVersion());
        return info;
    }

    /**
     * Only results for REQUEST_CODE carrying a "flag" extra are handled; all others go to super.
     * The event name is always EVENT_SEAL_CLOSE_FILE, and an unknown flag yields an empty params
     * map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE && data != null && data.hasExtra("flag")){
            Map<String, Object> params = new HashMap<>();
            if(EVENT_SEAL_CLOSE_FILE.equals(data.getStringExtra("flag"))){
                params.put("fileName",data.getStringExtra("fileName"));
                params.put("filePath",data.getStringExtra("filePath"));
            }else if(EVENT_SEAL_CLOSE_VIDEO.equals(data.getStringExtra("flag"))){
                params.put("videoUrl",data.getStringExtra("videoUrl"));
            }
            mWXSDKInstance.fireGlobalEventCallback(EVENT_SEAL_CLOSE_FILE,params);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only when the instance context is an Activity. A non-empty videoUrl takes priority,
     * then a non-empty imageUrls array, otherwise the data is treated as a file to display.
     */
    @JSMethod(uiThread = true)
    public void openFile(JSONObject data, JSCallback jsCallback) {
        if(mWXSDKInstance !=null && mWXSDKInstance.getContext() instanceof Activity){
            String videoUrl = data.getString("videoUrl");
            JSONArray imageList = data.getJSONArray("imageUrls");
            if(!TextUtils.isEmpty(videoUrl)){
                // When the X5 player cannot be used, the request does nothing.
                if(TbsVideo.canUseTbsPlayer(mWXSDKInstance.getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("screenMode", 102);
                    TbsVideo.openVideo(mWXSDKInstance.getContext(), videoUrl, bundle);
                }
            }else if(imageList!=null && imageList.size() > 0){
                // A missing imageCurrentIndex starts at 0; the indicator is dots unless
                // imageIndexType is "number".
                Integer currentIndex = data.getInteger("imageCurrentIndex");
                String indexType = data.getString("imageIndexType");
                // The shared loader gets a Glide-based image loader before every preview.
                ZoomMediaLoader.getInstance().init(new GlideImageLoader());
                List<PreviewItem> images = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    images.add(new PreviewItem(imageList.getString(i)));
                }
                // Skips the preview when the host activity is already finishing.
                if (!((Activity)mWXSDKInstance.getContext()).isFinishing()) {
                    GPreviewBuilder.IndicatorType type = GPreviewBuilder.IndicatorType.Dot;
                    if ("number".equals(indexType)) {
                        type = GPreviewBuilder.IndicatorType.Number;
                    }
                    GPreviewBuilder.from((Activity)mWXSDKInstance.getContext())
                            .setData(images)
                            .setCurrentIndex(currentIndex!=null?currentIndex:0)
                            .setType(type)
                            .setUserFragment(PhotoPreviewFragment.class)
                            .start();
                }
            } else {
                // Each data key is copied to the extra of the same name that FileDisplayActivity
                // reads.
                Intent intent = new Intent(mWXSDKInstance.getContext(), FileDisplayActivity.class);
                intent.putExtra("url",data.getString("url"));
                intent.putExtra("fileType",data.getString("fileType"));
                intent.putExtra("fileName",data.getString("fileName"));
                intent.putExtra("isDeleteFile",data.getBoolean("isDeleteFile"));
                intent.putExtra("title", data.getString("title"));
                intent.putExtra("topBarBgColor", data.getString("topBarBgColor"));
                intent.putExtra("topBarTextColor", data.getString("topBarTextColor"));
                intent.putExtra("isBackArrow", data.getBoolean("isBackArrow"));
                intent.putExtra("isTopBar", data.getBoolean("isTopBar"));
                intent.putExtra("topBarHeight",data.getFloat("topBarHeight"));
                intent.putExtra("initTitle",data.getString("initTitle"));
                intent.putExtra("initBody",data.getString("initBody"));
                ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent,REQUEST_CODE);
            }
        }
    }

    /**
     * Only constructs X5FileOpener with the context and data, and only when the context is an
     * Activity.
     */
    @JSMethod(uiThread = true)
    public void openFileBS(JSONObject data, JSCallback jsCallback) {
        if(mWXSDKInstance !=null && mWXSDKInstance.getContext() instanceof Activity) {
            new X5FileOpener(mWXSDKInstance.getContext(),data);
        }
    }
}
