/*
 * Static helpers for the tracking payloads: a random session id, the current time as "yyyy-MM-dd
 * HH:mm:ss", a network type label, and a device id from a DeviceIdProvider registered through
 * Tracker.
 */
package app.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

class TrackUtils {

	/**
	 * Uses the default locale and time zone, so "ct" is local time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static DeviceIdProvider deviceIdProvider;


	static String createRandomId() {
		// Math.random() lies in [0, 1), so the result is a decimal string from "0" to
		// "2147483647". Math.round returns a long, which "" + turns into text.
		return "" + Math.round(Math.random() * Integer.MAX_VALUE);
	}

	// SimpleDateFormat is not thread-safe and is used from several executors
	static synchronized String formatNow() {
		Date time = new Date();
		return dateFormat.format(time);
	}

	static String getNetworkTypeName(Context context) {
		// Codes 1 to 4 map to labels; 0 (no connection) and 5 (other) both give "unknown".
		int type = getNetworkType(context);
		switch (type) {
		case 1:
			return "2G";
		case 2:
			return "3G";
		case 3:
			return "4G";
		case 4:
			return "WiFi";
		}
		return "unknown";
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when the system service is unavailable, which getNetworkType treats as no
		// connection.
		if (cm == null) return null;
		return cm.getActiveNetworkInfo();
	}

	static String getDeviceId(Context context){
		// Returns "" until a provider is registered.
		if (deviceIdProvider != null) {
			return deviceIdProvider.getDeviceId(context);
		}else{			
			return "";
		}
	}

	public static int getNetworkType(Context context) {
		// Codes: 0 not connected, 1 2G, 2 3G, 3 LTE, 4 Wi-Fi, WiMAX or Ethernet, 5 any other
		// connection or mobile subtype.
		int netType = 0;
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			return netType;
		}

		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 4;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				netType = 2;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				netType = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				netType = 1;
				break;
			default:
				// Unlisted mobile subtypes fall to 5 and are reported as "unknown".
				netType = 5;
				break;
			}

		} else if (nType == ConnectivityManager.TYPE_WIMAX
				|| nType == ConnectivityManager.TYPE_ETHERNET) {
			netType = 4;
		} else {
			netType = 5;
		}
		return netType;
	}

	static void setDeviceIdProvider(DeviceIdProvider deviceIdProvider) {
		TrackUtils.deviceIdProvider = deviceIdProvider;
	}
}
