/*
 * One bookable sport at one stadium, as read from the backend. It holds identity and names, price
 * and distance for list rows, and flags, images and descriptive texts for the detail page. Every
 * field has only a getter except the coordinates, whose setters let them be filled in afterwards.
 */
package com.dallerio.woyaoyundong.model.entity;

import java.util.List;

/**
 * A bookable item of a stadium (one sport at one venue). minPrice is in cents, distance in
 * metres. bookMode 2 sells tickets instead of time slots.
 */
public class StadiumItemEntity extends AbstractEntity {

    private String stadiumId;
    private String stadiumName;
    private String stadiumItemName;
    private String address;
    /**
     * minPrice is an int in cents, so 3500 shows as 35.00. distance is an int in metres, so 1500
     * is 1.5 km.
     */
    private int minPrice;
    private int distance;
    private String tagLabel;
    private boolean selfShop;
    private boolean vipOpenStadium;
    /**
     * bookMode is 0 until filled. Only 2 switches to tickets, so any other value, 0 included,
     * means time slots.
     */
    private int bookMode;
    /**
     * imageList is null until filled, not an empty list.
     */
    private List<StadiumImageEntity> imageList;
    private String notice;
    private String floorHeight;
    private String environment;
    private String material;
    private String sportType;
    private String sportTypeCode;
    private String latitude;
    private String longitude;

    public String getStadiumId() {
        return stadiumId;
    }

    public String getStadiumName() {
        return stadiumName;
    }

    public String getStadiumItemName() {
        return stadiumItemName;
    }

    public String getAddress() {
        return address;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getDistance() {
        return distance;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public boolean isSelfShop() {
        return selfShop;
    }

    public boolean isVipOpenStadium() {
        return vipOpenStadium;
    }

    public int getBookMode() {
        return bookMode;
    }

    public List<StadiumImageEntity> getImageList() {
        return imageList;
    }

    public String getNotice() {
        return notice;
    }

    public String getFloorHeight() {
        return floorHeight;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getMaterial() {
        return material;
    }

    public String getSportType() {
        return sportType;
    }

    public String getSportTypeCode() {
        return sportTypeCode;
    }

    /**
     * Copied from the stadium for the map screen.
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * The setters let the stadium's latitude and longitude strings be copied in as they are,
     * without parsing.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
