/*
 * Reply bean made of the BaseResult envelope plus a Result holding the country list. Each entry
 * has an id and a display name, and the fields are read only through getters.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * MTI514 reply: countries for the nationality choice. A chosen CountriesBean is an Intent extra.
 */
public class CountrySearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        /**
         * Stays null when the reply has no Countries key, because nothing here initialises it.
         */
        private List<CountriesBean> Countries;

        public List<CountriesBean> getCountries() {
            return Countries;
        }

        /**
         * Serializable so that a single chosen country can be passed whole in an Intent.
         */
        public static class CountriesBean implements Serializable {
            private int CountryId;
            private String CountryName;

            public int getCountryId() {
                return CountryId;
            }

            public String getCountryName() {
                return CountryName;
            }
        }
    }
}
