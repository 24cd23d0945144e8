// Stand-in for the AMap location SDK (a device service): one location result, a fix (errorCode 0)
// or a failure with its code and reason.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final String province;
    private final String city;
    private final String district;

    /** A fix at the given place. */
    public AMapLocation(String province, String city, String district) {
        this(0, "success", province, city, district);
    }

    AMapLocation(int errorCode, String errorInfo, String province, String city, String district) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
