package com.wb.mdy.model;

/**
 * The store's attendance settings for the punch screen: its position, allowed distance in metres and the user's device.
 */
public class ImAttendanceVoBean {
    private String attendanceId;
    /**
     * A text flag, not a boolean; compare it by value.
     */
    private String canSetLocation;
    private String deviceId;
    private double errorSpan;
    /**
     * Coordinates are text. Double.parseDouble throws on null or bad text, so check them before
     * computing a distance.
     */
    private String latitude;
    private String longitude;

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getCanSetLocation() {
        return canSetLocation;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getErrorSpan() {
        return errorSpan;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
