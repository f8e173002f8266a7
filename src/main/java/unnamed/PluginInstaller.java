/*
 * Helpers for shipping an APK inside the app's assets and offering to install it.
 * showInstallDialog first copies the named asset into the private files directory. Only if the
 * copy succeeds does it show a confirm dialog, whose positive button opens the copied file through
 * InstallClickListener and whose negative button does nothing. isPluginInstalled checks a package
 * name against the device's installed packages, and two getters return fixed file and package
 * names.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginInstaller {

	public static String getLoginApkName() {
		return "FlyUI_UserCenter_amlogic.apk";
	}

	public static void showInstallDialog(final Activity activity, final String fileName) {
		// When the copy fails the dialog is skipped, so no install is offered for a missing or
		// partial file.
		if (copyPluginApk(activity, fileName))// 复制插件Apk
			new AlertDialog.Builder(activity).setTitle("安装提示").setMessage("确定安装登录插件吗？")
					.setPositiveButton("确定", new InstallClickListener(activity, fileName))
					.setNegativeButton("取消", new CancelClickListener()).show();
	}

	// 验证插件是否已安装
	public static boolean isPluginInstalled(Context context, String pkgName) {
		List pkgList = context.getPackageManager().getInstalledPackages(0);
		List packageNames = new ArrayList();
		if (pkgList != null) {
			for (int i = 0; i < pkgList.size(); i++) {
				packageNames.add(((PackageInfo) pkgList.get(i)).packageName);
			}
		}
		// Matching is exact on the full package name, and a null package list counts as not
		// installed.
		return packageNames.contains(pkgName);
	}

	public static String getUserCenterPackage() {
		return "com.galtedex.usercount";
	}

	// 复制插件Apk——assets
	public static boolean copyPluginApk(Context context, String fileName) {
		boolean result = true;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// This path must equal the one InstallClickListener builds, so both use getFilesDir
			// plus the bare file name.
			File file = new File(context.getFilesDir().getPath() + "/" + fileName);
			// An existing file counts as success and is not overwritten.
			if (file.exists()) {
				PayLog.logSensitive("login apk is exists");
			} else {
				is = context.getAssets().open(fileName);
				fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
				byte[] buffer = new byte[1024];
				while (true) {
					int count = is.read(buffer);
					// read returns -1 at end of stream, and a count of 0 also ends the loop.
					if (count <= 0) {
						break;
					}
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				PayLog.logSensitive("login apk copy success");
			}
		} catch (IOException e) {
			result = false;
			PayLog.logSensitive("login apk copy failed");
			e.printStackTrace();
			context.deleteFile(fileName);// 删除复制了一部分的文件
		} finally {
			// Closing again is harmless after the explicit closes and matters on the exception
			// path, where the streams are still open.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
}
