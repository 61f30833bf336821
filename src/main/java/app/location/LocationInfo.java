package app.location;

/**
 * 定位信息
 */
public class LocationInfo {
    /**
     * Set by LastKnownLocation; these results carry only latitude and longitude, and every address
     * field stays null.
     */
    public static final int TYPE_SYSTEM = 1;
    /**
     * Set by LocationHelper. LocationCache skips applying this type locally when the province is
     * empty.
     */
    public static final int TYPE_AMAP = 2;

    public String country;
    /**
     *省 <br />
     */
    public String province;
    /**
     * 城市 <br />
     */
    public String city;
    /**
     * 城区 <br />
     */
    public String district;
    /**
     * 地理经度 <br />
     */
    public String longitude;
    /**
     * 地理位置的纬度 <br />
     */
    public String latitude;
    /**
     * 定位来源类型 <br />
     */
    public int type;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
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

    public int getType() {
        return type;
    }

    public String getProvince() {
        return province;
    }
}
