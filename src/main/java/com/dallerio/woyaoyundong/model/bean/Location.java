/*
 * The double constructor converts with String.valueOf, so 39.9 becomes "39.9". isValid is false
 * when either string is null or empty.
 */
package com.dallerio.woyaoyundong.model.bean;

import android.text.TextUtils;

/**
 * The device position as strings, ready for query parameters. Empty strings mean unknown.
 */
public class Location {

    private String lat;
    private String lon;

    public Location(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public Location(double lat, double lon) {
        this(String.valueOf(lat), String.valueOf(lon));
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon);
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
