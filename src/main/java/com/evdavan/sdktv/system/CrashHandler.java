/*
 * Replaces the process-wide uncaught exception handler so that each crash is recorded before the
 * previous handler runs. When a crash arrives, it shows a toast from a separate looper thread,
 * logs the error, and gathers the app version and every Build field into one Properties object. It
 * then adds the time and stack trace, sends the text as an error log, and writes it to a .crash
 * file on external storage. The handler that was installed earlier is kept and called afterwards,
 * so the usual crash handling still takes place.
 */
package com.evdavan.sdktv.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.log.PlatformLog;
import com.evdavan.sdktv.util.FileUtil;
import com.evdavan.sdktv.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 捕获未被捕获的异常，用于统计，分析
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CURRENT_TIME = "CURRENT_TIME";

    private static final String STACK_TRACE = "STACK_TRACE";

    private static final String VERSION_NAME = "VERSION_NAME";

    private static final String VERSION_CODE = "VERSION_CODE";

    /**
     * Suffix of each report file, whose name is the crash time.
     */
    private static final String CRASH_REPORTER_EXTENSION = ".crash";

    /**
     * 系统默认的UncaughtException对象
     */
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    /**
     * Context对象
     */
    private Context mContext;
    /**
     * 存储设备信息
     */
    private Properties mDeviceCrashInfo = new Properties();

    /**
     * CrashHandler实例
     */
    private static CrashHandler mCrashHandler;

    private static Log mLog = Log.getLog(CrashHandler.class.getCanonicalName());

    /**
     * Records whatever handler was installed before and puts this one in its place; creating the
     * instance is what turns crash capture on.
     */
    private CrashHandler(Context ctx) {
        mContext = ctx;
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * Only the first call's context is used and stored; later calls return the same handler.
     */
    public static synchronized CrashHandler getInstance(Context ctx) {
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler(ctx);
        }
        return mCrashHandler;
    }

    /**
     * Runs on the crashing thread; every path hands the exception on to the previous handler after
     * the custom handling.
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        if (customHandleException(ex)) {
            try {
                // Short pause so the toast thread started by customHandleException gets a chance
                // to run before the previous handler takes over.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //交给系统默认的异常处理器进行处理
            mDefaultUncaughtExceptionHandler.uncaughtException(t, ex);
        } else if (mDefaultUncaughtExceptionHandler != null) {
            //交给系统默认的异常处理器进行处理
            mDefaultUncaughtExceptionHandler.uncaughtException(t, ex);
        }
    }

    /**
     * 自定义异常处理
     *
     * @return true 如果异常已处理，否则返回false.
     */
    private boolean customHandleException(Throwable ex) {
        // A null throwable is left to the previous handler without a toast or report.
        if (ex == null) {
            return false;
        }

        // Toast needs a thread with a Looper, so a new thread prepares one; loop() never returns,
        // so this thread stays alive until the process ends.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, ResourceUtil.getResString("lib_app_error"), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        mLog.e(ex.toString());
        // Device info is gathered first so it is already in mDeviceCrashInfo when the report text
        // is built.
        collectCrashDeviceInfo(mContext);
        //保存错误报告文件
        saveCrashInfoToFile(ex);
        return true;
    }

    /**
     * save error info to file
     *
     * @return the file path you saved.
     */
    private String saveCrashInfoToFile(Throwable ex) {

        // The stack trace is printed into a string so that it can go both into the Properties and
        // into the report text.
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        String crashInfo = info.toString();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        final String time = df.format(new Date());
        // The time stored here also names the report file, which keeps each file tied to its
        // report.
        mDeviceCrashInfo.put(CURRENT_TIME, time);
        mDeviceCrashInfo.put(STACK_TRACE, crashInfo);

        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<Object, Object>> entrySet = mDeviceCrashInfo.entrySet();
        // Each entry becomes one "key=value" line; Properties keeps no order, so lines can appear
        // in any order.
        for (Map.Entry<Object, Object> entry : entrySet) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }
        sb.append(STACK_TRACE).append("=").append(crashInfo).append("\n");
        // The upload happens before any file is written, so the report is sent even if writing the
        // file fails later.
        PlatformLog.getInstance().uploadErrorLog(mContext, sb.toString());
        try {
            File root = Environment.getExternalStorageDirectory();
            StringBuilder filePath = new StringBuilder();
            // Path is <external storage>/<package>/EvdavanSDK_TV_Crash/<time>.crash; the time uses
            // dashes instead of colons so it is valid in a file name.
            filePath.append(root).append("/").append(mContext.getPackageName()).append("/")
                    .append("EvdavanSDK_TV_Crash").append("/")
                    .append(time).append(CRASH_REPORTER_EXTENSION);
            File file = new File(filePath.toString());
            // Creates the file and, presumably, its folders before it is opened.
            FileUtil.createNewFile(file.getPath());
            FileOutputStream trace = new FileOutputStream(file);
            try {
                trace.write(sb.toString().getBytes());
            } finally {
                trace.close();
            }
            printWriter.close();
            return file.getPath();
        } catch (Exception e) {
            mLog.e("Error while collect package info");
        }
        return null;
    }

    /**
     * Fills mDeviceCrashInfo with the app version and every declared field of Build; each field
     * that fails is logged and skipped.
     */
    private void collectCrashDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // Properties cannot store null values, so a missing versionName is replaced by a
                // placeholder text.
                mDeviceCrashInfo.put(VERSION_NAME, pi.versionName == null ? "No VersionName" : pi.versionName);
                mDeviceCrashInfo.put(VERSION_CODE, pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            mLog.e("Error while collect package info");
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Static fields are read with a null target; a field whose value is null makes put
                // throw, and the catch below skips it.
                mDeviceCrashInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
                mLog.e("Error while collect package info");
            }
        }
    }
}
