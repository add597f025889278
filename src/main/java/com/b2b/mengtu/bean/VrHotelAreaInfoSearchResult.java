/*
 * Reply bean with two flat lists, countries and cities. A city points to its country only through
 * a matching CountryId, so grouping cities under a country means matching on that id. Nothing here
 * links the lists or checks that every city's country is present.
 */
package com.b2b.mengtu.bean;

import java.util.List;

/**
 * MTI509 reply: countries and cities that have VR hotels. Cities point to their country by id.
 */
public class VrHotelAreaInfoSearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private List<CountriesBean> Countries;
        private List<CitysBean> Citys;

        public List<CountriesBean> getCountries() {
            return Countries;
        }

        public List<CitysBean> getCitys() {
            return Citys;
        }

        public static class CountriesBean {
            private int CountryId;
            private String Name;

            public int getCountryId() {
                return CountryId;
            }

            public String getName() {
                return Name;
            }
        }

        public static class CitysBean {
            private int CityId;
            /**
             * Matches CountriesBean.CountryId. It is not an index into the Countries list.
             */
            private int CountryId;
            private String Name;

            public int getCityId() {
                return CityId;
            }

            public int getCountryId() {
                return CountryId;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
