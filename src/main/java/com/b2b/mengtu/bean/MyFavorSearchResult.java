/*
 * Reply bean listing the hotels the user follows. Each AttentionsBean carries only a hotel code.
 */
package com.b2b.mengtu.bean;

import java.util.List;

/**
 * MTI579 reply: the codes of the hotels the user follows.
 */
public class MyFavorSearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        /**
         * Stays null when the reply has no Attentions key, because nothing here initialises it.
         */
        private List<AttentionsBean> Attentions;

        public List<AttentionsBean> getAttentions() {
            return Attentions;
        }

        public static class AttentionsBean {
            private String HotelCode;

            public String getHotelCode() {
                return HotelCode;
            }
        }
    }
}
