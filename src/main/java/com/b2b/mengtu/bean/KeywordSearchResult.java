/*
 * Holds keyword search suggestions in three nested levels. Result is a SearchSuggestBean, whose
 * list holds SearchResult groups, and each group has a sort number, a type string and a list of
 * Suggest entries. Reaching one suggestion takes getResult, getSearchSuggest, an index, getText
 * and another index, and any of those getters can return null. None of these classes is
 * Serializable.
 */
package com.b2b.mengtu.bean;

import java.util.List;

public class KeywordSearchResult extends BaseResult {

    private SearchSuggestBean Result;

    public SearchSuggestBean getResult() {
        return Result;
    }

    public void setResult(SearchSuggestBean result) {
        Result = result;
    }

    /**
     * SearchSuggestBean, SearchResult and Suggest are all inner, non-static classes, so each needs
     * an enclosing instance: a Suggest needs a SearchResult, which in turn needs a
     * KeywordSearchResult.
     */
    public class SearchSuggestBean {
        private List<SearchResult> SearchSuggest;

        public List<SearchResult> getSearchSuggest() {
            return SearchSuggest;
        }

        public void setSearchSuggest(List<SearchResult> searchSuggest) {
            SearchSuggest = searchSuggest;
        }
    }

    public class SearchResult {
        /**
         * SortNo is only stored; nothing here sorts the groups by it, so callers who want that
         * order must sort the list themselves.
         */
        private int SortNo;
        private String SuggestType;//建议类型
        /**
         * Despite its name, Text is a list of Suggest objects, not a string.
         */
        private List<Suggest> Text;

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int sortNo) {
            SortNo = sortNo;
        }

        public String getSuggestType() {
            return SuggestType;
        }

        public void setSuggestType(String suggestType) {
            SuggestType = suggestType;
        }

        public List<Suggest> getText() {
            return Text;
        }

        public void setText(List<Suggest> text) {
            Text = text;
        }

        public class Suggest {
            private String SuggestCode;
            private String SuggestName;
            private String SuggestEnName;
            private String CountryName;//国家
            private String CityName;//城市

            public String getSuggestCode() {
                return SuggestCode;
            }

            public void setSuggestCode(String suggestCode) {
                SuggestCode = suggestCode;
            }

            public String getSuggestName() {
                return SuggestName;
            }

            public void setSuggestName(String suggestName) {
                SuggestName = suggestName;
            }

            public String getSuggestEnName() {
                return SuggestEnName;
            }

            public void setSuggestEnName(String suggestEnName) {
                SuggestEnName = suggestEnName;
            }

            public String getCountryName() {
                return CountryName;
            }

            public void setCountryName(String countryName) {
                CountryName = countryName;
            }

            public String getCityName() {
                return CityName;
            }

            public void setCityName(String cityName) {
                CityName = cityName;
            }
        }
    }
}
