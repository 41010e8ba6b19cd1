/*
 * A city code and name, with a district code and a district list. buildFlavorCity is the only code
 * here that sets them; otherwise they are only read through getters.
 */
package com.dallerio.woyaoyundong.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A city with its districts.
 */
public class CityEntity {

    private String code;
    private String name;
    private String districtCode;
    private List<DistrictEntity> districtVO;

    /**
     * The city used until one is chosen or stored. It has no districts, so they are fetched.
     */
    public static CityEntity buildFlavorCity() {
        CityEntity city = new CityEntity();
        city.code = "110100";
        city.name = "北京市";
        // An empty list, not null, so iterating getDistrictVO() on this default city does nothing
        // instead of throwing.
        city.districtVO = new ArrayList<>();
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public List<DistrictEntity> getDistrictVO() {
        return districtVO;
    }
}
