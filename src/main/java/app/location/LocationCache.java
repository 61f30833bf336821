package app.location;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.base.AppConfig;
import f.t.a.config.ServiceUrlResolver;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.storage.KeyValueStore;
import app.core.task.PendingTask;
import app.init.AppInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 地理位置的缓存处理
 */
public class LocationCache {
    public final static String KEY_COUNTRY = "country";
    public final static String KEY_PROVINCE = "province";
    public final static String KEY_CITY = "city";
    public final static String KEY_DISTRICT = "district";

    public final static String KEY_SYNC_TIME = "sync_time";
    public final static String KEY_LONGITUDE = "longitude";
    public final static String KEY_LATITUDE = "latitude";
    public final static String KEY_LAT_LNG_SYNC_TIME = "lat_lng_sync_time";

    public static LocationCache instance;

    public String country;
    public String province;
    public String city;
    public String district;
    public String latitude;
    public String longitude;

    /**
     * Both caches are read back from KeyValueStore once, when the instance is created.
     */
    public LocationCache() {
        loadCachedLocation();
        loadLatLng();
    }

    /**
     * 上传定位信息到服务器
     */
    private void uploadLocation(LocationInfo location) {
        Map<String, String> data = new HashMap<>();
        data.putAll(AppConfig.getCommonParams());
        data.put("lat", location.getLatitude());
        data.put("lng", location.getLongitude());
        data.put("stattions", AppConfig.getStations());
        data.put("gaodg", location.getCountry());
        data.put("gaodp", location.getProvince());
        data.put("gaodc", location.getCity());
        data.put("gaodd", location.getDistrict());
        data.put("xmlog", AppConfig.getXmLog());

        HttpRequest request = new HttpRequest.Builder()
                .url(ServiceUrlResolver.getGeoUrl())
                .params(data)
                .post()
                .enableEncrypt()
                .enableDecrypt()
                .build();

        HttpClient.request(request, new HttpCallback() {
            @Override
            public void onFailure(String error) {
                applyLocalInfo();
            }

            /**
             * 使用服务器返回的地址信息
             */
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing data object throws inside the try, so the code falls through
                        // to applyLocalInfo.
                        if (jsonObject.optInt("code") == 200) {
                            //只处理返回 code 为200的场景
                            JSONObject data = jsonObject.optJSONObject("data");
                            country = data.optString("pg");
                            province = shortenProvince(data.optString("pp"));
                            city = stripRegionSuffix(data.optString("pc"));
                            district = data.optString("pd");
                            saveCachedLocation();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyLocalInfo();
            }

            /**
             * 应用本地定位信息
             */
            private void applyLocalInfo() {
                // An AMAP result without a province leaves the previous cache in place, as does
                // a LocationInfo with no address fields at all, such as one built in refresh's
                // onFailure.
                if (TextUtils.isEmpty(location.getProvince()) &&
                        (location.getType() == LocationInfo.TYPE_AMAP
                                || (TextUtils.isEmpty(location.getCountry())
                                && TextUtils.isEmpty(location.getCity())
                                && TextUtils.isEmpty(location.getDistrict())))) {
                    return;
                }

                country = location.getCountry();
                province = shortenProvince(location.getProvince());
                city = stripRegionSuffix(location.getCity());
                district = location.getDistrict();
                saveCachedLocation();
            }
        });
    }

    /**
     * 移除第一个匹配到的行政区划用词
     */
    private String stripRegionSuffix(String region) {
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        Pattern pattern = Pattern.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");
        Matcher matcher = pattern.matcher(region);
        if (matcher.find()) {
            return matcher.replaceFirst("");
        }
        return region;
    }

    /**
     * 截短省名:
     * 内蒙古、黑龙江保留前三个字,其余保留前两个字
     */
    private String shortenProvince(String province) {
        if (TextUtils.isEmpty(province)) {
            return null;
        }
        if (province.startsWith("内蒙古") || province.startsWith("黑龙江")) {
            province = province.substring(0, 3);
        } else if (province.length() > 2) {
            province = province.substring(0, 2);
        }
        return province;
    }

    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    /**
     * 加载地址缓存数据
     */
    private void loadCachedLocation() {
        try {
            String json = KeyValueStore.getInstance().getString("key_current_cache_location_info", "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns "" for keys that are missing, so fields saved as null read
                // back as empty strings.
                country = jsonObject.optString(KEY_COUNTRY);
                province = jsonObject.optString(KEY_PROVINCE);
                city = jsonObject.optString(KEY_CITY);
                district = jsonObject.optString(KEY_DISTRICT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载经纬度缓存数据
     */
    private void loadLatLng() {
        try {
            String json = KeyValueStore.getInstance().getString("key_location_lat_lng_info", "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                latitude = jsonObject.optString(KEY_LATITUDE);
                longitude = jsonObject.optString(KEY_LONGITUDE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存地址缓存信息
     */
    private void saveCachedLocation() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_COUNTRY, country);
            jsonObject.put(KEY_PROVINCE, province);
            jsonObject.put(KEY_CITY, city);
            jsonObject.put(KEY_DISTRICT, district);
            // The time is written with the cache, but the loaders shown here never read it.
            jsonObject.put(KEY_SYNC_TIME, System.currentTimeMillis());
            KeyValueStore.getInstance().putString("key_current_cache_location_info", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存本地的经纬度数据
     */
    private void saveLatLng(LocationInfo location) {
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            JSONObject json = new JSONObject();
            // A null value removes the key in org.json, so an empty LocationInfo leaves only the
            // sync time in the stored JSON.
            json.put(KEY_LATITUDE, latitude);
            json.put(KEY_LONGITUDE, longitude);
            json.put(KEY_LAT_LNG_SYNC_TIME, System.currentTimeMillis());
            KeyValueStore.getInstance().putString("key_location_lat_lng_info", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    /**
     * 刷新，获取地址数据，保存至本地
     */
    public void refresh(Context context) {
        // Before the app is initialized, the call does nothing and no callback is made.
        if (!AppInfo.isInitialized()) {
            return;
        }
        LocationHelper.getInstance().locate(context, new LocationCallback() {
            @Override
            public void onLocation(LocationInfo location) {
                // May run twice for one refresh, and each run uploads separately.
                if (location != null) {
                    //记录最新经纬度
                    saveLatLng(location);
                    //上传服务器定位结果
                    uploadLocation(location);
                }
            }

            @Override
            public void onFailure(boolean permissionDenied) {
                LocationInfo location = new LocationInfo();
                // Coordinates are cleared before PendingTask runs, and the address is still
                // uploaded with empty coordinates.
                if (permissionDenied) {
                    //无定位权限,清空保存的经纬度
                    saveLatLng(location);
                    PendingTask.run();
                } else {
                    //使用缓存的经纬度
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                }
                uploadLocation(location);
            }
        });
    }
}
