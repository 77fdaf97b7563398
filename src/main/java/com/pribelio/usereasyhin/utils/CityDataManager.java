/*
 * Loads the province and city lists from the bundled asset json/pribelio_city.json on the first
 * call to either getter and keeps them in static fields. Provinces keep the order of
 * "province_list", and each province name maps to its cities in "city_list" order.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.CityEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataManager {
    private static String[] provinces;
    private static HashMap<String, List<CityEntity>> citiesByProvince;

    public static String[] getProvinces() {
        // provinces doubles as the loaded flag, and getCities checks it as well, so both getters
        // share one load.
        if (provinces == null)
            loadCityData();
        return provinces;
    }

    public static List<CityEntity> getCities(String province) {
        if (provinces == null)
            loadCityData();
        // An unknown province yields an immutable empty list, not null.
        return citiesByProvince.containsKey(province) ? citiesByProvince.get(province) : Collections.<CityEntity>emptyList();
    }

    private static void loadCityData() {
        try {
            String json;
            try (InputStream stream = UserPribeLioApp.getInstance().getAssets().open("json/pribelio_city.json")) {
                // The whole asset is read in one call into a buffer sized by available(), then
                // decoded with the platform default charset.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                json = new String(bytes, 0, bytes.length);
            }
            JSONArray root = new JSONObject("" + json).getJSONArray("province_list");
            int length = root.length();
            CityDataManager.provinces = new String[length];
            CityDataManager.citiesByProvince = new HashMap<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject item = root.getJSONObject(i);
                JSONArray cityItem = item.getJSONArray("city_list");
                List<CityEntity> cities = new ArrayList<>(new ArrayList<CityEntity>(cityItem.length()));
                for (int k = 0; k < cityItem.length(); k++) {
                    JSONObject city = cityItem.getJSONObject(k);
                    // city_id is required, and getInt throws when it is missing, which ends the
                    // load at the catch; a missing name becomes an empty string through optString.
                    cities.add(new CityEntity(city.getInt("city_id"), city.optString("city_name")));
                }
                String province = item.optString("province_name");
                CityDataManager.provinces[i] = province;
                // Two provinces with the same name keep two array entries, but the map holds only
                // the later city list.
                CityDataManager.citiesByProvince.put(province, cities);
            }

        } catch (Exception e) {
            // Errors are only printed; if parsing fails before the array is made, provinces stays
            // null and the next getter call tries the load again.
            e.printStackTrace();
        }
    }
}
