package com.pribelio.usereasyhin.entity;

/**
 * A city: from config/city.json (Gson: cityId, cityName) or the assets' province list. Id 0 is the
 * "all regions" entry ConfigManager puts first.
 */
public class CityEntity {
    public int cityId;
    public String cityName;

    public CityEntity() {
    }

    public CityEntity(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
