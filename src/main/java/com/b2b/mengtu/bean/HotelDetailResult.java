/*
 * Reply bean for one hotel: the BaseResult envelope plus a ResultBean with the image, picture
 * count, names, star level, address, introduction, map coordinates and policy list. Only getters
 * are declared, so the values come from deserialising the reply.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * MTI503 reply: the hotel header. ResultBean and HotelPolicyBean travel as Intent extras.
 */
public class HotelDetailResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    /**
     * Every nested type here is Serializable, so the whole bean, policies included, can go into an
     * Intent. A field of a non-serializable type added here would break that.
     */
    public static class ResultBean implements Serializable {
        private String ImageUrl;
        private int PictureCount;
        private String HotelName;
        private String HotelEnName;
        private int HotelLevel;
        private String HotelAddress;
        private String HotelIntroduce;
        /**
         * Longitude (X) and latitude (Y) as numeric strings.
         */
        private String MaplocationX;
        /**
         * Kept as text, so a caller has to parse it and deal with an empty or malformed value.
         */
        private String MaplocationY;
        private List<HotelPolicyBean> HotelPolicy;

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getPictureCount() {
            return PictureCount;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getHotelEnName() {
            return HotelEnName;
        }

        public int getHotelLevel() {
            return HotelLevel;
        }

        public String getHotelAddress() {
            return HotelAddress;
        }

        public String getHotelIntroduce() {
            return HotelIntroduce;
        }

        public String getMaplocationX() {
            return MaplocationX;
        }

        public String getMaplocationY() {
            return MaplocationY;
        }

        public List<HotelPolicyBean> getHotelPolicy() {
            return HotelPolicy;
        }

        /**
         * One policy entry: a category heading and its description text.
         */
        public static class HotelPolicyBean implements Serializable {
            private String Category;
            private String Description;

            public String getCategory() {
                return Category;
            }

            public String getDescription() {
                return Description;
            }
        }
    }
}
