/*
 * Serializable through AbstractEntity, and all its fields are read-only. Latitude and longitude
 * stay strings, and reading them as numbers with Double.parseDouble throws on null or empty
 * values.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * A stadium. Coordinates are kept as strings.
 */
public class StadiumEntity extends AbstractEntity {

    private String stadiumName;
    private String address;
    private String latitude;
    private String longitude;
    private String bookphone;
    private boolean vipOpenStadium;

    public String getStadiumName() {
        return stadiumName;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getBookphone() {
        return bookphone;
    }

    public boolean isVipOpenStadium() {
        return vipOpenStadium;
    }
}
