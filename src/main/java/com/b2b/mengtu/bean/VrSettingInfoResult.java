/*
 * Holds a settings reply: BaseResult's fields plus a Result with a company number, two logo
 * strings, a home page string and a phone string.
 */
package com.b2b.mengtu.bean;

public class VrSettingInfoResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static, so a ResultBean can be built without a VrSettingInfoResult instance.
     */
    public static class ResultBean {

        private int CompanyNo;
        private String Logo;
        private String WaterLogo;
        private String HomePage;
        private String Tel;

        /**
         * CompanyNo is an int, so an unset value reads as 0 rather than null.
         */
        public int getCompanyNo() {
            return CompanyNo;
        }

        public void setCompanyNo(int CompanyNo) {
            this.CompanyNo = CompanyNo;
        }

        /**
         * Logo and WaterLogo are separate strings; setting one never changes the other.
         */
        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getWaterLogo() {
            return WaterLogo;
        }

        public void setWaterLogo(String WaterLogo) {
            this.WaterLogo = WaterLogo;
        }

        public String getHomePage() {
            return HomePage;
        }

        public void setHomePage(String HomePage) {
            this.HomePage = HomePage;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }
    }
}
