/*
 * Finds a storage directory and creates directories with their missing parents. It maps a URL to a
 * cached file path named by the URL's MD5 and renames downloaded files to that path. It also tests
 * whether a local file has content.
 */
package com.evdavan.sdktv;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evdavan.sdktv.cache.CacheManager;
import com.galtedex.sdk.util.MD5Util;

import java.io.File;

public class FileManager {

    private static String sFileDir = "";

    private static void initFileDir(Context context) {
        // With external storage mounted the path is "/laohulib/" under it, and that directory is
        // created. Otherwise it is the parent of the app's files dir plus a separator.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/laohulib/";
            FileManager.createNewDir(sFileDir);
        } else {
            sFileDir = context.getFilesDir().getParent() + File.separator;
        }
    }

    public static String getFileDir(Context context) {
        // Recomputed on every call, so the result follows the current storage state.
        initFileDir(context);
        return sFileDir;
    }

    /**
     * Throws IllegalArgumentException on a null path. It creates missing parents first, then the
     * directory itself, and ignores whether either mkdir succeeds.
     */
    public static void createNewDir(String dirPath) {
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        } else {
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                File upperDir = dirFile.getParentFile();
                if (upperDir != null && !upperDir.exists()) {
                    upperDir.mkdirs();
                }

                dirFile.mkdir();
            }
        }
    }

    public static boolean modifyFileName(String filePath, String url) {
        File file = new File(filePath);
        String fileName = getImagePath(url);
        // Returns false when the rename fails, for example when filePath does not exist.
        return file.renameTo(new File(fileName));
    }

    public static String getImagePath(String url) {
        return CacheManager.getCacheDir() + MD5Util.getMD5(url);
    }

    public static boolean checkLocalFilePath(String localFilePath) {
        boolean isFileExist = false;
        if (!TextUtils.isEmpty(localFilePath)) {
            File file = new File(localFilePath);
            // File.length() is 0 both for a missing file and for an empty one, so either counts as
            // absent.
            if (file.length() != 0) {
                isFileExist = true;
            }
        }
        return isFileExist;
    }
}
