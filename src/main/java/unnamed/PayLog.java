/*
 * Static logger that writes to the Android log when enabled and, in debug mode, also keeps
 * formatted entries in memory. Each entry goes to a rolling list of 30 and to an unbounded full
 * list. After every addition, logText is rebuilt from the rolling list, newest first. Info
 * messages depend on the enabled flag and sensitive ones on isSensitiveLogEnabled.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class PayLog {

	private static String logText = "";
	/**
	 * Holds at most 30 entries, dropping the oldest first.
	 */
	private static Vector recentEntries = new Vector();
	private static Vector allEntries = new Vector();
	private static boolean debugMode;
	private static boolean enabled = false;
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void setEnabled(boolean enable) {
		enabled = enable;
		Log.d("调试模式", "" + enable);
	}

	public static void setLogText(String text) {
		logText = text;
	}

	private static void appendLog(String type, String msg) {
		String entry;
		if (getDebugMode()) {
			entry = "\n## " + timeFormat.format(new Date()) + " ## \u8f93\u51fa\u7c7b\u578b\uff1a" + type + "\n"
					+ msg + "\n";
			recentEntries.add(entry);
			// Removing index 0 after the add keeps only the last 30 entries.
			if (recentEntries.size() > 30)
				recentEntries.remove(0);
			allEntries.add(entry);
			flushLog();
		}
	}

	public static boolean isSensitiveLogEnabled() {
		return false;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	private static void flushLog() {
		setLogText("");
		// Walks from the last index down, so the newest entry comes first in logText.
		for (int i = -1 + recentEntries.size(); i >= 0; i--)
			logText = logText + (String) recentEntries.get(i);
		setLogText(logText);
	}

	public static boolean getDebugMode() {
		return debugMode;
	}

	public static void logSensitive(String msg) {
		if (isSensitiveLogEnabled()) {
			Log.i("机密信息", msg);
			appendLog("机密信息", msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (isEnabled()) {
			Log.i(tag, msg);
			appendLog("info", msg);
		}
	}

	/**
	 * Goes through logSensitive, so responses are logged only when sensitive logging is on, which
	 * the enabled flag does not control.
	 */
	public static void logResponse(String code, String msg, String json) {
		logSensitive("[返回码]" + code + "\n[返回信息]" + msg + "\n[Json数据]\n" + json);
	}

}
