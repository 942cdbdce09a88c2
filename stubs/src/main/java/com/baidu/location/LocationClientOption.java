// Stands in for the Baidu location SDK's com.baidu.location.LocationClientOption: which providers LocationClient
// uses, how often it reports and whether it looks up the address.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        /** GPS (when setOpenGps(true)) and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Kept only: the stand-in reports the device's own (WGS84) coordinates whatever the type. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** @param scanSpan milliseconds between reports; below 1000 LocationClient reports once per start */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    LocationMode getLocationMode() {
        return locationMode;
    }

    int getScanSpan() {
        return scanSpan;
    }

    boolean isNeedAddress() {
        return isNeedAddress;
    }

    boolean isOpenGps() {
        return openGps;
    }
}
