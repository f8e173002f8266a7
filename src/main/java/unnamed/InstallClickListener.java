/*
 * On a dialog button click, opens an APK stored in the activity's private files directory with a
 * VIEW intent typed as an Android package, so the system installer can handle it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final String fileName;

	InstallClickListener(Activity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + this.activity.getFilesDir().getPath() + "/" + this.fileName),
				"application/vnd.android.package-archive");
		this.activity.startActivity(intent);
	}
}
