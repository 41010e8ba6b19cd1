/*
 * A district of a city, held in CityEntity's districtVO, with a name and code.
 */
package com.dallerio.woyaoyundong.model.entity;

public class DistrictEntity {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
