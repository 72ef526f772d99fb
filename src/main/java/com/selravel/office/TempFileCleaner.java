/*
 * Deletes a file by path and returns true only if a regular file was there and was removed; an
 * empty or null path gives false.
 */
package com.selravel.office;

import android.text.TextUtils;

import java.io.File;

public class TempFileCleaner {

    // 删除预览后的临时文件
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }
}
