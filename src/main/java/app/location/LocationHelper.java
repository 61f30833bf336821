package app.location;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.init.AppInfo;
import f.t.a.util.PermissionUtils;

/**
 * 地理位置的定位处理操作
 */
public class LocationHelper {
    public static LocationHelper instance;

    /**
     * Creates the instance lazily the first time it is used; later calls return the same instance.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private void notifyFailed(LocationCallback callback) {
        if (callback != null) {
            callback.onFailure(false);
        }
    }

    /**
     * 地址定位结果回调
     */
    private void notifyLocation(AMapLocation location, LocationCallback callback) {
        // A null location is ignored, and the callback is not told anything.
        if (location == null) {
            return;
        }
        if (callback != null) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLatitude(String.valueOf(location.getLatitude()));
            locationInfo.setLongitude(String.valueOf(location.getLongitude()));
            locationInfo.setCountry(location.getCountry());
            locationInfo.setProvince(location.getProvince());
            locationInfo.setCity(location.getCity());
            locationInfo.setDistrict(location.getDistrict());
            locationInfo.setType(LocationInfo.TYPE_AMAP);
            callback.onLocation(locationInfo);
        }
    }

    /**
     * 省电模式单次定位 <br />
     */
    private void locateBatterySaving(Context context, final LocationCallback callback) {
        try {
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            clientOption.setOnceLocation(true);
            final AMapLocationClient client = new AMapLocationClient(context);
            client.setLocationOption(clientOption);
            client.setLocationListener(new SuccessListener(context, client, callback));
            client.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 高精度单次定位
     */
    private void locateHighAccuracy(Context context, LocationCallback callback) {
        AMapLocationClient client = null;
        try {
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocation(true);
            client = new AMapLocationClient(context);
            client.setLocationOption(clientOption);
            // FallbackListener may start a second, battery-saving location, so one locate() call
            // can produce two onLocation results.
            client.setLocationListener(new FallbackListener(context, client, callback));
            client.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
            if (client != null) {
                try {
                    client.stopLocation();
                    client.onDestroy();
                } catch (Throwable ignored) {
                }
            }
            notifyFailed(callback);
        }
    }

    /**
     * 有定位权限时发起定位,否则回调权限失败 <br />
     */
    public void locate(Context context, LocationCallback callback) {
        // Permission is checked against AppInfo.getContext(), while the passed-in context is the
        // one used to create the client.
        boolean hasPermission = PermissionUtils.hasPermissions(
                AppInfo.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
        if (hasPermission) {
            locateHighAccuracy(context, callback);
        } else if (callback != null) {
            callback.onFailure(true);
        }
    }

    /**
     * 高精度定位的回调,省份为空时改用省电模式再定位 <br />
     */
    public class FallbackListener extends BaseListener {

        public FallbackListener(Context context, AMapLocationClient client, LocationCallback callback) {
            super(context, client, callback);
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Calling super first stops and destroys this client, so every listener handles one
            // result at most.
            super.onLocationChanged(location);
            if (location != null && location.getErrorCode() == 0) {
                notifyLocation(location, callback);

                if (TextUtils.isEmpty(location.getProvince())) {
                    //省份为空，改用省电模式定位
                    locateBatterySaving(context, callback);
                }
            } else {
                notifyFailed(callback);
            }
        }
    }

    /**
     * 省电模式定位的回调,仅在定位成功时通知 <br />
     */
    public class SuccessListener extends BaseListener {

        public SuccessListener(Context context,
                               AMapLocationClient client, LocationCallback callback) {
            super(context, client, callback);
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            super.onLocationChanged(location);
            if (location != null && location.getErrorCode() == 0) {
                notifyLocation(location, callback);
            }
        }
    }

    /**
     * Each listener owns the client it was created with and ends that client on the first result.
     */
    public class BaseListener implements AMapLocationListener {
        /**
         * 上下文数据 <br />
         */
        public Context context;
        /**
         * 定位底层 SDK 的 服务操作对象 <br />
         */
        public AMapLocationClient client;
        /**
         * 定位结果回调 <br />
         */
        public LocationCallback callback;

        public BaseListener(Context context, AMapLocationClient client, LocationCallback callback) {
            this.context = context;
            this.client = client;
            this.callback = callback;
        }

        private void stopAndDestroy() {
            try {
                client.stopLocation();
                client.onDestroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            stopAndDestroy();
        }
    }

}
