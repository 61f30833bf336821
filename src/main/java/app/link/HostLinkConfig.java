/*
 * Holds a remote configuration of logging endpoints, batch sizes, an ext-source switch and an
 * activity list, fetched as url.json and cached in KeyValueStore under host_link_list_config. The
 * singleton's constructor parses the cached text so values exist before any fetch. fetchConfig
 * downloads a fresh copy, stores it and re-parses it into the same fields, which the getters then
 * expose. AttributionManager reads isExtSourceOn to decide whether channels other than "a" and "b"
 * may request attribution.
 */
package app.link;

import android.text.TextUtils;

import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.storage.KeyValueStore;
import app.init.AppInfo;
import app.init.DefaultConfig;
import f.t.a.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostLinkConfig {
    /**
     * Created once by getInstance using double-checked locking.
     */
    public static HostLinkConfig instance;
    public String logInstall;
    public String logOpen;
    public String logAppActGroup;
    public String logAppOnline;
    public String logPageOnline;
    public String logGeoApi;
    public String logAppList;
    public String logPermission;
    public String logSource;
    public String logShareInstall;
    public String extSourceOnOff;
    public int appActNum;        // 单次 app 行为日志数量
    public int pageOnlineNum;    // 单次 页面日志数量
    /**
     * Replaced only when a new non-empty moke-activities array arrives, so a missing or empty
     * array keeps the previous list.
     */
    public List<String> mokeActivities = new ArrayList<>();
    public String logSocket;

    // 请求进行中时不再重复发起请求
    public boolean requested = false;
    /**
     * Loads the cached config; with no cache, the strings stay null and the counts stay 0.
     */
    public HostLinkConfig() {
        String listConfig = KeyValueStore.getInstance().getString("host_link_list_config", "");
        parseConfig(listConfig);
    }

    public static HostLinkConfig getInstance() {
        if (instance == null) {
            synchronized (HostLinkConfig.class) {
                if (instance == null) {
                    instance = new HostLinkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 解析 moke-activities 列表
     */
    private void parseActivities(JSONArray jsonActivity) {
        try {
            if (jsonActivity != null && jsonActivity.length() > 0) {
                // Cleared just before refilling, so entries from an older config never mix with
                // new ones.
                mokeActivities.clear();
                int length = jsonActivity.length();
                for (int i = 0; i < length; i++) {
                    mokeActivities.add(jsonActivity.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Malformed JSON throws before any field is assigned, leaving every earlier value intact.
     */
    private void parseConfig(String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonConfig = new JSONObject(config);
                // optString gives an empty string for a missing key, so a fetched config without a
                // key clears that field.
                logSource = jsonConfig.optString("log-source");

                logInstall = jsonConfig.optString("log-install");
                logShareInstall = jsonConfig.optString("log-shareinstall");
                logOpen = jsonConfig.optString("log-open");
                logAppActGroup = jsonConfig.optString("log-appactgroup");
                logAppOnline = jsonConfig.optString("log-apponline");
                logPageOnline = jsonConfig.optString("log-pageonline");
                logAppList = jsonConfig.optString("log-applist");
                logPermission = jsonConfig.optString("log-permission");
                logGeoApi = jsonConfig.optString("log-geoapi");
                extSourceOnOff = jsonConfig.optString("ext-source-onoff");
                // optInt yields 0 when the key is missing or not numeric, so both batch sizes can
                // come back as 0.
                appActNum = jsonConfig.optInt("appact-num");
                pageOnlineNum = jsonConfig.optInt("pageonline-num");
                logSocket = jsonConfig.optString("log-socket");
                JSONArray activitiesArray = jsonConfig.optJSONArray("moke-activities");
                parseActivities(activitiesArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchConfig() {
        // Only one fetch at a time; the flag is cleared in both callbacks.
        if (requested) return;
        requested = true;
        // 拼接 config url & 请求
        String configPath = "report";
        // Debug builds read the report-test path instead of report.
        if (AppInfo.isDebug()){
            configPath = "report-test";
        }
        String app_channel = DefaultConfig.getInstance().getAppChannel();
        String BaseUrl = "https://sdk-link.primary.example";
        // Channels "b" and "d" use the secondary host; all others use the primary one.
        if ("b".equals(app_channel) ||"d".equals(app_channel)){
            BaseUrl = "https://sdk-link.secondary.example";
        }

        String appLinkConfig = BaseUrl+"/" + configPath + "/";
        // With app id "123" and channel "xy" the path ends in /report/123xy/url.json; with an
        // empty channel it ends in /report/123/url.json.
        String url_flag = StringUtils.isEmpty(AppInfo.getChannel()) ? AppInfo.getAppId() : (AppInfo.getAppId() + AppInfo.getChannel());
        String url = appLinkConfig + url_flag + "/url.json";

        HttpRequest confRequest = new HttpRequest.Builder()
                .url(url)
                .get()
                .build();

        HttpClient.request(confRequest, new HttpCallback(){
            @Override
            public void onSuccess(String msg) {
                // Cleared before parsing, so a parse failure still allows a later fetch.
                requested = false;
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        JSONObject check = new JSONObject(msg);
                        // Only a non-empty JSON object is stored; "{}", an array or invalid text
                        // keeps the old cache and fields.
                        if (check.length() > 0) {
                            // The raw text is stored before parsing, so the next constructor
                            // parses exactly what this fetch parsed.
                            KeyValueStore.getInstance().putString("host_link_list_config", msg);
                            parseConfig(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request keeps the previous config and only re-enables fetching.
                requested = false;
            }
        });
    }

    /**
     * 应用安装日志配置
     */
    public String getInstall() {
        return logInstall;
    }

    /**
     * 应用打开日志配置
     */
    public String getOpen() {
        return logOpen;
    }

    /**
     * 应用行为组日志配置
     */
    public String getAppActGroup() {
        return logAppActGroup;
    }

    /**
     * 应用在线日志配置
     */
    public String getAppOnline() {
        return logAppOnline;
    }

    /**
     * 页面在线日志配置
     */
    public String getPageOnline() {
        return logPageOnline;
    }

    /**
     * 应用列表日志配置
     */
    public String getAppList() {
        return logAppList;
    }

    /**
     * 权限日志配置
     */
    public String getPermission() {
        return logPermission;
    }

    /**
     * 地理位置日志配置
     */
    public String getGeoApi() {
        return logGeoApi;
    }

    /**
     * 应用行为 单次应用返回数量
     */
    public int getAppActNum() {
        return appActNum;
    }

    /**
     * 页面在线 单次应用返回数量
     */
    public int getPageOnlineNum() {
        return pageOnlineNum;
    }

    /**
     * 外部投放 source 信息采集开关
     */
    public boolean isExtSourceOn() {
        // Only the exact string "1" turns it on; an empty value, a missing key or no config at all
        // means off.
        return "1".equals(extSourceOnOff);
    }

    public boolean containsActivity(String activityName) {
        // An exact, case-sensitive match against the parsed activity names.
        return mokeActivities.contains(activityName);
    }

    public String getSocket() {
        // The log-socket value: an empty string when the config lacks it, and null before any
        // config is parsed.
        return logSocket;
    }

    /**
     * 分享回流日志配置
     */
    public String getShareInstall() {
        return logShareInstall;
    }

    /**
     * 外部投放 source 日志配置
     */
    public String getSource() {
        return logSource;
    }
}
