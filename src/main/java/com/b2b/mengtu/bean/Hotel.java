/*
 * Describes one hotel as a Serializable value object: code, names, star level, area, address,
 * image and VR links, a minimum price, an introduction, map coordinates and a VR flag. Lists of it
 * are what HotelSearchResult and FavorHotelResult carry. Each accessor only stores or returns its
 * field, and no field is checked against or derived from another.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;

/**
 * 类描述：酒店信息
 */
public class Hotel implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping any of these fields changes
     * the computed value and breaks the reading of Hotel objects serialized before the change.
     */
    private String HotelCode;//酒店编号
    private String HotelName;
    private String HotelEnName;
    /**
     * HotelLevel has no range check, so any int is kept, including the default 0 when it is unset.
     */
    private int HotelLevel;//酒店星级
    private String HotelArea;
    private String HotelAddress;
    private String ImageUrl;//图片
    private String ImageType;//图片类型
    private String VrUrl;//全景VR地址
    /**
     * MinPrice is an int, so prices are whole numbers. 0 is both the default and a value that can
     * be stored.
     */
    private int MinPrice;//最低价格
    private String Introduce;
    /**
     * Map coordinates are strings that callers must parse. Double.parseDouble, for example, throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String MaplocationX;
    private String MaplocationY;
    /**
     * HasVR is an int flag, not a boolean, and nothing ties it to VrUrl, so HasVR can be set while
     * VrUrl is null or empty, or the other way round.
     */
    private int HasVR;//是否有3D全景VR

    public String getHotelCode() {
        return HotelCode;
    }

    public void setHotelCode(String hotelCode) {
        HotelCode = hotelCode;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public String getHotelEnName() {
        return HotelEnName;
    }

    public void setHotelEnName(String hotelEnName) {
        HotelEnName = hotelEnName;
    }

    public int getHotelLevel() {
        return HotelLevel;
    }

    public void setHotelLevel(int hotelLevel) {
        HotelLevel = hotelLevel;
    }

    public String getHotelArea() {
        return HotelArea;
    }

    public void setHotelArea(String hotelArea) {
        HotelArea = hotelArea;
    }

    public String getHotelAddress() {
        return HotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        HotelAddress = hotelAddress;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getVrUrl() {
        return VrUrl;
    }

    public void setVrUrl(String vrUrl) {
        VrUrl = vrUrl;
    }

    public String getImageType() {
        return ImageType;
    }

    public void setImageType(String imageType) {
        ImageType = imageType;
    }

    public int getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(int minPrice) {
        MinPrice = minPrice;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getMaplocationX() {
        return MaplocationX;
    }

    public void setMaplocationX(String maplocationX) {
        MaplocationX = maplocationX;
    }

    public String getMaplocationY() {
        return MaplocationY;
    }

    public void setMaplocationY(String maplocationY) {
        MaplocationY = maplocationY;
    }

    public int getHasVR() {
        return HasVR;
    }

    public void setHasVR(int hasVR) {
        HasVR = hasVR;
    }
}
