package app.location;

/**
 * 位置的定位数据接口,
 */
public interface LocationCallback {
    /**
     * Can be called twice for one request, when the first result has no province.
     */
    void onLocation(LocationInfo location);

    /**
     * 定位失败操作
     *
     * @param permissionDenied 是否因缺少定位权限而失败
     */
    void onFailure(boolean permissionDenied);
}
