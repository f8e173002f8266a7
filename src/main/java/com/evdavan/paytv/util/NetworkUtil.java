/*
 * Gives network helpers through a single instance bound to the application context: the connection
 * type and whether a network is available, a check on the mobile subtype, the device's IP
 * addresses and the preferred APN proxy. Instance queries use the ConnectivityManager cached at
 * construction, while the IP helpers are static. A Wi-Fi lock and a partial wake lock are taken
 * and dropped together, but only after setWifiPowerLock(true). acquireWifiPowerLock and
 * releaseWifiPowerLock create, take and drop both locks while holding the instance monitor.
 */
package com.evdavan.paytv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.ResourceUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {
	private static final Log mLog = Log.getLog(NetworkUtil.class.getCanonicalName());
	private final Context mContext;
	private static final String WAKELOCK_NAME = "WAKELOCK";
	private static final String WIFILOCK_NAME = "WIFILOCK";

	private volatile WifiManager.WifiLock mWifiLock;
	private volatile PowerManager.WakeLock mWakeLock;
	/**
	 * Checked by both acquire and release, so each acts only while this is true.
	 */
	private volatile boolean mIsOpen;

	private static NetworkUtil INSTANCE;

	private ConnectivityManager mConnectivityManager;

	private NetworkUtil(Context context) {
		// Keeping the application context means the singleton holds no reference to a passed-in
		// activity.
		mContext = context.getApplicationContext();
		mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; later calls ignore their
	 * context argument.
	 */
	public static synchronized NetworkUtil getInstance(Context context) {
		if (context == null) {
			throw new NullPointerException();
		}

		if (INSTANCE == null) {
			INSTANCE = new NetworkUtil(context);
		}

		return INSTANCE;
	}

	public int getNetworkType() {
		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		// Gives a ConnectivityManager TYPE_ constant only for a connected network, else -1.
		return networkInfo == null ? -1 : (networkInfo.isConnected() ? networkInfo
				.getType() : -1);
	}

	public static String getWifiIp(Context context) {
		String remoteip = "no wifi";
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The result stays "no wifi" when the service or its connection info is missing.
		if (wifi != null && wifi.getConnectionInfo() != null) {
			remoteip = NetworkUtil.intToIp(wifi.getConnectionInfo()
					.getIpAddress());
		}

		return remoteip;
	}

	private static String intToIp(int i) {
		// Reads the int in little-endian byte order: 0x0101A8C0 gives 192.168.1.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address, IPv4 or IPv6, in enumeration order across
			// all interfaces; it returns null when there is none or when listing fails.
			for (Enumeration<NetworkInterface> enNetI = NetworkInterface
					.getNetworkInterfaces(); enNetI.hasMoreElements();) {
				NetworkInterface netI = enNetI
						.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = netI
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress.isLoopbackAddress()) {
						continue;
					}
					return inetAddress.getHostAddress().toString();
				}
			}
		} catch (SocketException ex) {
			mLog.e("WifiPreference IpAddress = " + ex.toString());
		}

		return null;
	}

	public boolean is3G() {
		boolean flag = false;
		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		// No active network (getActiveNetworkInfo returns null) is not 3G.
		int networkType = networkInfo == null ? -1 : networkInfo.getSubtype();
		// True only for the listed mobile subtypes, LTE included; the -1 used for no active
		// network matches none of them.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			flag = true;
			break;
		}
		return flag;
	}

	public boolean checkNetworkState() {
		boolean flag = true;
		// Shows a long toast with the pay_net_error string each time it returns false.
		if (mConnectivityManager == null
				|| mConnectivityManager.getActiveNetworkInfo() == null
				|| !mConnectivityManager.getActiveNetworkInfo().isAvailable()) {
			Toast.makeText(mContext,
					ResourceUtil.getResString("pay_net_error"),
					Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	public InetSocketAddress getAPNProxy() {
		InetSocketAddress addr = null;
		int networkType = getNetworkType();
		// Only a mobile connection is checked; Wi-Fi or no connection gives null.
		if (networkType == ConnectivityManager.TYPE_MOBILE) {
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor cursor = mContext.getContentResolver().query(uri, null,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String host = cursor.getString(cursor.getColumnIndex("proxy"));
				String port = cursor.getString(cursor.getColumnIndex("port"));
				// A null or blank proxy host means no proxy, and null is returned.
				if (host != null && host.trim().length() > 0) {
					// fall back to port 80 when the APN port is missing or invalid
					int portNumber = 80;
					if (port != null) {
						try {
							portNumber = Integer.parseInt(port.trim());
						} catch (NumberFormatException e) {
							portNumber = 80;
						}
						// A parsed port outside 0 to 65535, such as 70000, also falls back to 80.
						if (portNumber < 0 || portNumber > 65535) {
							portNumber = 80;
						}
					}
					addr = new InetSocketAddress(host, portNumber);
				}
			}
			// Closed whether or not a row was found.
			if (cursor != null) {
				cursor.close();
			}
		}
		return addr;
	}

	public synchronized void setWifiPowerLock(boolean isOpen) {
		mIsOpen = isOpen;
	}

	/**
	 * Takes the Wi-Fi lock first, then the wake lock.
	 */
	public synchronized void acquireWifiPowerLock() {
		if (mIsOpen) {
			acquireWifiLock(false);
			acquireWakeLock(false);
		}
	}

	public synchronized void releaseWifiPowerLock() {
		if (mIsOpen) {
			releaseWifiLock();
			releaseWakeLock();
		}
	}

	/**
	 * The lock is created once and reused until it is released. With referenceCounted false, as
	 * passed here, any number of acquire calls need only one release.
	 */
	private void acquireWifiLock(boolean referenceCounted) {
		if (mWifiLock == null) {
			WifiManager wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			mWifiLock = wifiManager.createWifiLock(WIFILOCK_NAME);
			mWifiLock.setReferenceCounted(referenceCounted);
		}

		mWifiLock.acquire();
	}

	private void releaseWifiLock() {
		// Released only if held, then dropped so the next acquire builds a fresh lock.
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
			mWifiLock = null;
		}
	}

	private void acquireWakeLock(boolean referenceCounted) {
		if (mWakeLock == null) {
			PowerManager powerManager = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen may turn off.
			mWakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_NAME);
			mWakeLock.setReferenceCounted(referenceCounted);
		}

		mWakeLock.acquire();

	}

	private void releaseWakeLock() {
		// Same pattern as the Wi-Fi lock: released only if held, then cleared for recreation.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
}
