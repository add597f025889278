/*
 * Wraps a hotel search in a BaseResult subclass whose Result holds a total Count and a list of
 * Hotel entries.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

public class HotelSearchResult extends BaseResult implements Serializable {

    private HotelResult Result;

    public HotelResult getResult() {
        return Result;
    }

    public void setResult(HotelResult result) {
        Result = result;
    }

    public class HotelResult implements Serializable {
        /**
         * Count is stored apart from HotelList, so it need not equal HotelList.size().
         */
        private int Count;
        private List<Hotel> HotelList;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<Hotel> getHotelList() {
            return HotelList;
        }

        public void setHotelList(List<Hotel> hotelList) {
            HotelList = hotelList;
        }
    }
}
