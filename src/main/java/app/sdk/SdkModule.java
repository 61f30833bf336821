/*
 * Module that sets up the app's third-party services in two phases. onCreate copies settings from
 * the module's parameter map into static fields. It then starts the web kernel, settings, file
 * logging and image loading, the data layer with Gson parsing, MMKV and Aria, and pre-initialises
 * Umeng. initModule reads those fields to start Bugly crash reporting and full Umeng, so it relies
 * on onCreate having run first. It also asks for the OAID asynchronously and caches the IMEI and
 * Android id. onDestroy closes the xlog appender and drops the log callback.
 */
package app.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.arialyy.aria.core.Aria;
import com.renrolin.dataminer.DataBuilder;
import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.JsonParser;
import com.renrolin.imageload.ImageX;
import com.renrolin.logx.Logx;
import com.renrolin.module.Module;
import com.renrolin.util.setting.SettingManager;
import com.google.gson.Gson;
import com.velnofen.torvarel.sdk.network.BaseNetworkError;
import com.velnofen.torvarel.sdk.network.BuildInterceptorImp;
import com.velnofen.torvarel.sdk.network.OkHttpClientHelper;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.Mars;
import com.tencent.mars.xlog.Log;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SdkModule extends Module {

	public static LogCallback logCallback;
	public static ParamsProvider paramsProvider;

	public static boolean debug;

	public static String channel;
	public static String qid;
	public static String appTypeId;
	public static String umengKey;
	public static String appVersion;
	public static String appVersionCode;
	public static String buglyAppId;

	/**
	 * Set asynchronously by OaidListener, so it stays null until Umeng delivers a value.
	 */
	public static String oaid;
	public static String imei;
	public static String androidId;

	public static LogCallback getLogCallback() {
		return logCallback;
	}

	public static ParamsProvider getParamsProvider() {
		return paramsProvider;
	}

	// Reads the process name from /proc/<pid>/cmdline.
	public static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void initLogger(final Context context, final boolean debug) {
		// Loads the native libraries before initialising Logx. Logs go to a folder on external
		// storage, and a second directory sits under the app's files dir.
		System.loadLibrary("c++_shared");
		System.loadLibrary("marsxlog");
		Logx.init(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "torvarel" + "/log", context.getFilesDir() + "/log", "torvarel", debug);
	}

	public static void setOaid(String _oaid) {
		oaid = _oaid;
	}

	public static void setLogCallback(LogCallback callback) {
		logCallback = callback;
	}

	public static void setParamsProvider(ParamsProvider ParamsProvider) {
		paramsProvider = ParamsProvider;
	}

	public interface ParamsProvider {
		ArrayMap<String, String> getCookies();
		ArrayMap<String, String> getHeaders();
		ArrayMap<String, String> getParams();
	}

	public interface LogCallback {
		void onLog(final int type, final String message);
	}

	@Override
	public void initModule() {
		super.initModule();
		final Context context = getApp();
		final String packageName = context.getPackageName();
		final String processName = getProcessName(Process.myPid());
		final BuglyStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash uploads come from the main process, whose name equals the package, or from any
		// process whose name could not be read.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		strategy.setAppChannel(channel);
		strategy.setAppVersion(appVersionCode);
		strategy.setAppPackageName(packageName);
		strategy.setDeviceModel(DeviceUtils.getDeviceModel());
		CrashReport.initCrashReport(getApp(), buglyAppId, debug, (CrashReport.UserStrategy) strategy);
		UMConfigure.init(getApp(), umengKey, channel,UMConfigure.DEVICE_TYPE_PHONE, "");
		// The OAID arrives later through OaidListener.instance.
		UMConfigure.getOaid(getApp(), OaidListener.instance);
		imei = DeviceUtils.getDeviceImei(getApp());
		androidId = DeviceUtils.getAndroidId(getApp());
	}

	@Override
	public boolean isCreated() {
		return super.isCreated();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		final ArrayMap<String, String> map = getParameter();
		// Debug is on only when the DEBUG key maps to exactly "DEBUG".
		debug = (map != null && TextUtils.equals(map.get("DEBUG"), "DEBUG"));

		// Without a parameter map each value is ""; with a map, a missing key gives null.
		channel = map != null ? map.get("CHANNEL") : "";
		qid = map != null ? map.get("APP_C_QID") : "";
		appTypeId = map != null ? map.get("APP_TYPE_ID") : "";
		umengKey = map != null ? map.get("UMEN_KEY") : "";
		appVersion = map != null ? map.get("APPVER") : "";
		appVersionCode = map != null ? map.get("APPVERINT") : "";
		buglyAppId = map != null ? map.get("BUGLY_APP_ID") : "";

		QbSdk.initX5Environment(getApp(), null);
		SettingManager.initialize(getApp());
		initLogger(getApp(),debug);
		f.k.a.n_2.k(getApp());
		ImageX.initialize(getApp());
		DataX.DEBUG = debug;
		DataX.DELAY_NO_NETWORK = 350;

		// The data layer gets a request interceptor, the shared OkHttp client, a network-error
		// handler and a Gson-backed JSON parser, all passed to DataX.initialize.
		DataBuilder builder = new DataBuilder();
		builder.buildInterceptor(new BuildInterceptorImp());
		builder.setOkHttpClient(OkHttpClientHelper.okHttpClient());
		builder.setNetworkErrorImp(new BaseNetworkError());
		builder.setJsonParser(new JsonParser() {
			@Override
			public <T> T parse(String data, Class<T> clazz) {
				// Creates a new Gson for each call; malformed input makes Gson throw rather than
				// return null.
				return new Gson().fromJson(data, clazz);
			}

			@Override
			public <T> ArrayList<T> parseList(String data, Class<T> clazz) {
				// TypeToken.getParameterized builds ArrayList<clazz> at runtime, so Gson produces
				// typed elements instead of generic maps, since erasure would otherwise lose
				// clazz.
				return (ArrayList<T>) new Gson().fromJson(data, com.google.gson.reflect.TypeToken.getParameterized(ArrayList.class, clazz).getType());
			}

			@Override
			public String toJson(Object data) {
				return new Gson().toJson(data);
			}

		});

		DataX.initialize(getApp(), builder);
		MMKV.initialize(getApp());
		Aria.init(getApp());
		UMConfigure.setLogEnabled(debug);
		// preInit only registers the key and channel; the full start happens later in
		// UMConfigure.init inside initModule.
		UMConfigure.preInit(getApp(), umengKey, channel);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the appender flushes buffered xlog output before Mars shuts down.
		Log.appenderClose();
		Mars.onDestroy();
		if (logCallback != null) {
			logCallback = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
