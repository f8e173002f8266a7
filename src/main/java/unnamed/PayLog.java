package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class PayLog {

	private static String logText = "";
	private static Vector recentEntries = new Vector();
	private static Vector allEntries = new Vector();
	private static boolean debugMode;
	private static boolean enabled = false;
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void setEnabled(boolean paramBoolean) {
		enabled = paramBoolean;
		Log.d("调试模式", "" + paramBoolean);
	}

	public static void setLogText(String paramString) {
		logText = paramString;
	}

	private static void appendLog(String paramString1, String paramString2) {
		String str;
		if (getDebugMode()) {
			str = "\n## " + timeFormat.format(new Date()) + " ## \u8f93\u51fa\u7c7b\u578b\uff1a" + paramString1 + "\n"
					+ paramString2 + "\n";
			recentEntries.add(str);
			if (recentEntries.size() > 30)
				recentEntries.remove(0);
			allEntries.add(str);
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
		for (int i = -1 + recentEntries.size(); i >= 0; i--)
			logText = logText + (String) recentEntries.get(i);
		setLogText(logText);
	}

	public static boolean getDebugMode() {
		return debugMode;
	}

	public static void logSensitive(String paramString) {
		if (isSensitiveLogEnabled()) {
			Log.i("机密信息", paramString);
			appendLog("机密信息", paramString);
		}
	}

	public static void logInfo(String paramString1, String paramString2) {
		if (isEnabled()) {
			Log.i(paramString1, paramString2);
			appendLog("info", paramString2);
		}
	}

	public static void logResponse(String ret, String code, String json) {
		logSensitive("[返回码]" + ret + "\n[返回信息]" + code + "\n[Json数据]\n" + json);
	}

}
