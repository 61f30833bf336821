package app.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import f.t.a.util.PermissionUtils;

/**
 * 系统最近一次已知的位置
 */
public class LastKnownLocation {
    /**
     * 依次从 gps、network、passive 获取最近一次已知位置 <br />
     */
    public static void locate(Context context, LocationCallback callback) {
        boolean hasPermission = PermissionUtils.hasPermissions(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
        if (hasPermission) {
            // Providers are tried in the order gps, network, passive, and the first non-null
            // location wins.
            Location location = null;
            try {
                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (location != null) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLatitude(String.valueOf(location.getLatitude()));
                locationInfo.setLongitude(String.valueOf(location.getLongitude()));
                locationInfo.setType(LocationInfo.TYPE_SYSTEM);
                if (callback != null) {
                    callback.onLocation(locationInfo);
                }
            } else if (callback != null) {
                callback.onFailure(false);
            }
        } else if (callback != null) {
            callback.onFailure(true);
        }
    }
}
