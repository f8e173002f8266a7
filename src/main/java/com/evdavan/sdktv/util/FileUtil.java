/*
 * Thin file helpers: the directory lookup defers to FileManager, and file creation makes missing
 * parents first.
 */
package com.evdavan.sdktv.util;

import android.content.Context;

import com.evdavan.sdktv.FileManager;

import java.io.File;
import java.io.IOException;

/**
 * 文件目录与文件创建
 */
public class FileUtil {

    public static String getFileDir(Context context) {
        return FileManager.getFileDir(context);
    }

    /**
     * 创建文件，缺少的上级目录一并创建
     */
    public static void createNewFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The false result from createNewFile for an existing file is ignored, so that case
        // returns silently. An I/O failure, including one caused by a failed mkdirs, propagates as
        // IOException.
        file.createNewFile();
    }
}
