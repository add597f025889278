/*
 * Wraps a Count and a list of the same Hotel type that HotelSearchResult uses, inside a BaseResult
 * subclass.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：特惠酒店
 */
public class FavorHotelResult extends BaseResult implements Serializable {

    private HotelResult Result;

    public HotelResult getResult() {
        return Result;
    }

    public void setResult(HotelResult result) {
        Result = result;
    }

    public class HotelResult implements Serializable {
        private int Count;
        /**
         * The field is named Hotel, but its accessors are getHotelList and setHotelList; the list
         * elements are still of the Hotel class.
         */
        private List<Hotel> Hotel;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<com.b2b.mengtu.bean.Hotel> getHotelList() {
            return Hotel;
        }

        public void setHotelList(List<com.b2b.mengtu.bean.Hotel> hotelList) {
            Hotel = hotelList;
        }
    }
}
