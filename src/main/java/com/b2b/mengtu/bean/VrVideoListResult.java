/*
 * Holds a media list reply: BaseResult's fields plus a Result whose B2BMedias list holds one
 * B2BMediasBean per media entry, each with an id, type, titles and content in two languages, logo
 * and media URLs and a sort number. The classes only store values; no sorting, filtering or
 * language choice happens here.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

public class VrVideoListResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static and not tied to a VrVideoListResult instance, so it can be built on its own.
     */
    public static class ResultBean {
        private List<B2BMediasBean> B2BMedias;

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this bean;
         * it is null if never set.
         */
        public List<B2BMediasBean> getB2BMedias() {
            return B2BMedias;
        }

        public void setB2BMedias(List<B2BMediasBean> B2BMedias) {
            this.B2BMedias = B2BMedias;
        }

        /**
         * Static and Serializable, so each entry can be created and serialized on its own.
         */
        public static class B2BMediasBean implements Serializable {

            private int Id;
            private int MediaType;
            private String Title;
            private String EnTitle;
            private String Content;
            private String EnContent;
            private String LogoUrl;
            private String MediaUrl;
            private int SortNo;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            /**
             * MediaType is a plain int; this class defines no meaning for its values.
             */
            public int getMediaType() {
                return MediaType;
            }

            public void setMediaType(int MediaType) {
                this.MediaType = MediaType;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            /**
             * EnTitle is kept apart from Title; neither falls back to the other when empty or
             * null.
             */
            public String getEnTitle() {
                return EnTitle;
            }

            public void setEnTitle(String EnTitle) {
                this.EnTitle = EnTitle;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getEnContent() {
                return EnContent;
            }

            public void setEnContent(String EnContent) {
                this.EnContent = EnContent;
            }

            public String getLogoUrl() {
                return LogoUrl;
            }

            public void setLogoUrl(String LogoUrl) {
                this.LogoUrl = LogoUrl;
            }

            public String getMediaUrl() {
                return MediaUrl;
            }

            public void setMediaUrl(String MediaUrl) {
                this.MediaUrl = MediaUrl;
            }

            /**
             * SortNo is only stored; the list keeps the order it was set in, whatever the SortNo
             * values are.
             */
            public int getSortNo() {
                return SortNo;
            }

            public void setSortNo(int SortNo) {
                this.SortNo = SortNo;
            }
        }
    }
}
