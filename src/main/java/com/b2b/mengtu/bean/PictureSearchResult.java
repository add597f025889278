/*
 * Models a picture search reply: Result adds a panorama string, a VR flag and a list of
 * PicturesBean entries to whatever BaseResult carries. All three levels are plain data with no
 * checks, so unset object fields stay null and callers must null-check getResult() and
 * getPictures() before use.
 */
package com.b2b.mengtu.bean;

import java.util.List;

public class PictureSearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {

        private String Panoramas;
        /**
         * An int rather than a boolean; nothing here limits it to particular values, and it is 0
         * when unset.
         */
        private int HasVR;
        /**
         * Kept in the order it was set, since this class never sorts by SortNo, and held by
         * reference without a copy.
         */
        private List<PicturesBean> Pictures;

        public String getPanoramas() {
            return Panoramas;
        }

        public void setPanoramas(String Panoramas) {
            this.Panoramas = Panoramas;
        }

        public int getHasVR() {
            return HasVR;
        }

        public void setHasVR(int HasVR) {
            this.HasVR = HasVR;
        }

        public List<PicturesBean> getPictures() {
            return Pictures;
        }

        public void setPictures(List<PicturesBean> Pictures) {
            this.Pictures = Pictures;
        }

        public static class PicturesBean {

            private String PictureType;
            private String PictureName;
            private String ImageUrl;
            private int SortNo;
            private boolean IsLogo;

            public String getPictureType() {
                return PictureType;
            }

            public void setPictureType(String PictureType) {
                this.PictureType = PictureType;
            }

            public String getPictureName() {
                return PictureName;
            }

            public void setPictureName(String PictureName) {
                this.PictureName = PictureName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public int getSortNo() {
                return SortNo;
            }

            public void setSortNo(int SortNo) {
                this.SortNo = SortNo;
            }

            /**
             * The accessor is named isIsLogo because the field itself is called IsLogo.
             */
            public boolean isIsLogo() {
                return IsLogo;
            }

            public void setIsLogo(boolean IsLogo) {
                this.IsLogo = IsLogo;
            }
        }
    }
}
