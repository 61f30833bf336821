/*
 * Static helpers that read device and network identity: local IPv4 address, Android id, IMEI by
 * API level, model, screen size, serial and OS version. Most failures are caught and become an
 * empty, null or fallback string instead of an exception. getDeviceUniqueId joins the Android id
 * with the serial, and getDeviceImei picks one of three telephony readers by SDK level.
 */
package app.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtils {

	public static String getLocalIpAddress() {
		try {
			for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
				final NetworkInterface inf = interfaces.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = inf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return "0.0.0.0";
	}

	/**
	 * Returns an empty string if the settings lookup throws; a null from Settings passes through
	 * unchanged.
	 */
	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {}
		return androidId;
	}

	/**
	 * Below API 23 it uses the legacy reader, on API 23–25 getDeviceId(0), and on 26 and up
	 * getImei(0). Each reader catches its own runtime errors, so a failure usually gives "" (null
	 * from the legacy reader).
	 */
	public static String getDeviceImei(final Context context) {
		String deviceImei = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				deviceImei = getImeiLegacy(context);
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				deviceImei = getImeiApi23(context);
			} else {
				deviceImei = getImeiApi26(context);
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
		return deviceImei;
	}

	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.O)
	public static String getImeiApi26(final Context context) {
		String imei = "";
		try {
			final TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telManager.getImei(0);
		} catch (final RuntimeException e) {
			e.printStackTrace();
		}
		return imei;
	}

	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.M)
	public static String getImeiApi23(final Context context) {
		String imei = "";
		try {
			final TelephonyManager telM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telM.getDeviceId(0);
			imei = telM.getDeviceId(0);
		} catch (final RuntimeException e) {
			e.printStackTrace();
		}
		return imei;
	}

	@SuppressLint("MissingPermission")
	public static String getImeiLegacy(final Context context) {
		String imei = null;
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (final RuntimeException e) {
			e.printStackTrace();
		}
		return imei;
	}

	public static String getDeviceModel() {
		return Build.BRAND + " " + Build.MODEL;
	}

	/**
	 * The context must be an Activity or the cast throws ClassCastException; the result looks like
	 * "1080*2340".
	 */
	public static String getScreenResolution(Context context) {
		final Activity activity = (Activity) context;
		final Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getWidth() + "*" + display.getHeight();
	}

	/**
	 * From API 28 (P) the serial is not read and an empty string is returned.
	 */
	public static String getSerial() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? Build.SERIAL : "";
	}

	public static String getOsVersion() {
		return "Android" + Build.VERSION.RELEASE;
	}

	// Android id, suffixed with the serial number when one is available.
	public static String getDeviceUniqueId(Context context) {
		final String androidId = getAndroidId(context);
		final String serial = getSerial();
		// Example: id "abc" with serial "XYZ" gives "abc_XYZ"; an empty or "unknown" serial leaves
		// just "abc".
		if (!TextUtils.isEmpty(serial) && !"unknown".equalsIgnoreCase(serial)) {
			return androidId + "_" + serial;
		}
		return androidId;
	}

	// Converts a little-endian packed IPv4 address to dotted form.
	public static String intToIp(final int i) {
		return (i & 0xff) + "." + ((i >> 8) & 0xff) + "." + ((i >> 16) & 0xff) + "." + (i >> 24 & 0xff);
	}

}
