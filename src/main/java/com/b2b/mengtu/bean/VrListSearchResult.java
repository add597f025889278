/*
 * Reply bean for a page of VR hotel results. Each VrInfosBean carries the hotel code, the hotel
 * name and the country and city names as plain text.
 */
package com.b2b.mengtu.bean;

import java.util.List;

/**
 * MTI510 reply: one page of hotels with a VR tour.
 */
public class VrListSearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        /**
         * Holds only the entries of this reply. No paging position is stored in the bean.
         */
        private List<VrInfosBean> VrInfos;

        public List<VrInfosBean> getVrInfos() {
            return VrInfos;
        }

        public static class VrInfosBean {
            private String HotelCode;
            private String HotelName;
            private String CountryName;
            private String CityName;

            public String getHotelCode() {
                return HotelCode;
            }

            public String getHotelName() {
                return HotelName;
            }

            public String getCountryName() {
                return CountryName;
            }

            public String getCityName() {
                return CityName;
            }
        }
    }
}
