/*
 * Fetches the full city list. The request carries no fields, and parserResponse turns each entry
 * of the reply's city_list array into a CityEntity with an id and a name, keeping the array order.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

/**
 * 获取所有城市列表请求
 */
public class GetCityRequest extends Request<ArrayList<GetCityRequest.CityEntity>> {

    public GetCityRequest(Context context) {
        super(context);
        setCmdId(325);
    }

    @Override
    public int onPacket(PacketBuff pack) {
        // There is nothing to pack; only the command id set in the constructor goes with the
        // request.
        return 0;
    }

    @Override
    public ArrayList<CityEntity> parserResponse(PacketBuff pack) throws ErrorResponse, InvalidProtocolBufferException {

        ArrayList<CityEntity> citys = new ArrayList<CityEntity>();
        ProtocolEntityArray eArray = pack.getEntityArray("city_list");

        // The length is read once before the loop; an empty array gives an empty list, not null.
        int arrLength = eArray.length();

        for (int i = 0; i < arrLength; i++) {
            ProtocolEntity entity = eArray.get(i);
            CityEntity city = new CityEntity();
            city.setCityId(entity.getInt("city_id"));
            city.setCityName(entity.getString("city_name"));
            citys.add(city);
        }

        return citys;
    }

    /**
     * 城市实体
     */
    public static class CityEntity {
        private int cityId;
        private String cityName;

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public String toString() {
            // Example: id 5 with name X gives "cityId:5, cityName:X"; a null name prints as null.
            return "cityId:" + cityId + ", cityName:" + cityName;
        }
    }
}
