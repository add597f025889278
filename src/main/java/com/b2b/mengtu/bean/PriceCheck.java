/*
 * Collects the parameters of one price check and turns them into an org.json object through
 * reverToJsonObject. Callers fill the fields through setters, then call reverToJsonObject once all
 * are set. The method reads the fields at call time, so later setter calls only show up in a fresh
 * call. Browser starts with a fixed user-agent string, and every other field starts as null or 0.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCheck implements Serializable {

    private String RateId;
    private String HotelCode;
    private String RoomCode;
    private String RoomName;
    private String SupplierCode;
    private int RoomCount;
    private int AdultNum;
    private int ChildNum;
    private String ChildAge;
    private String CheckIn;
    private String CheckOut;
    private int Nationality;
    /**
     * Default user-agent text sent as Browser unless setBrowser replaces it; setting it to null
     * drops the Browser key from the JSON, since org.json removes a key whose value is null.
     */
    private String Browser="Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36";

    public String getRateId() {
        return RateId;
    }

    public void setRateId(String rateId) {
        this.RateId = rateId;
    }

    public String getHotelCode() {
        return HotelCode;
    }

    public void setHotelCode(String hotelCode) {
        HotelCode = hotelCode;
    }

    public String getRoomCode() {
        return RoomCode;
    }

    public void setRoomCode(String roomCode) {
        RoomCode = roomCode;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        SupplierCode = supplierCode;
    }

    public int getRoomCount() {
        return RoomCount;
    }

    public void setRoomCount(int roomCount) {
        RoomCount = roomCount;
    }

    public int getAdultNum() {
        return AdultNum;
    }

    public void setAdultNum(int adultNum) {
        AdultNum = adultNum;
    }

    public int getChildNum() {
        return ChildNum;
    }

    public void setChildNum(int childNum) {
        ChildNum = childNum;
    }

    public String getChildAge() {
        return ChildAge;
    }

    public void setChildAge(String childAge) {
        ChildAge = childAge;
    }

    public String getCheckIn() {
        return CheckIn;
    }

    public void setCheckIn(String checkIn) {
        CheckIn = checkIn;
    }

    public String getCheckOut() {
        return CheckOut;
    }

    public void setCheckOut(String checkOut) {
        CheckOut = checkOut;
    }

    public int getNationality() {
        return Nationality;
    }

    public void setNationality(int nationality) {
        Nationality = nationality;
    }

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }

    public double getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(double salePrice) {
        SalePrice = salePrice;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(double costPrice) {
        CostPrice = costPrice;
    }

    public int getCurrentcy() {
        return Currentcy;
    }

    public void setCurrentcy(int currentcy) {
        Currentcy = currentcy;
    }

    public int getBalanceCurrency() {
        return BalanceCurrency;
    }

    public void setBalanceCurrency(int balanceCurrency) {
        BalanceCurrency = balanceCurrency;
    }

    public String getClientIp() {
        return ClientIp;
    }

    public void setClientIp(String clientIp) {
        ClientIp = clientIp;
    }

    /**
     * These fields sit below the accessors but are ordinary instance fields like the rest, and
     * reverToJsonObject writes each of them.
     */
    private String SearchId;                        //搜索ID
    private double SalePrice;                         //销售价格
    private double CostPrice;                         //销售成本价格
    private int Currentcy;                              //货币代号
    private int BalanceCurrency;                        //底仓货币代号
    private String ClientIp;                          //客户端IP

    public String getBrowser() {
        return Browser;
    }

    public void setBrowser(String browser) {
        Browser = browser;
    }

    /**
     * Builds a new JSONObject on each call with one key per field, using the field names as keys.
     * A null String field produces no key at all, because org.json's put removes a key whose value
     * is null, so the receiver must handle absent keys for unset values.
     */
    public JSONObject reverToJsonObject(){

        JSONObject jsonObject=new JSONObject();
        // A JSONException stops the remaining puts: org.json rejects NaN or infinite doubles, so
        // if SalePrice is NaN the keys from SalePrice through RateId are missing while those from
        // HotelCode to SearchId are present.
        try {
            jsonObject.put("HotelCode",HotelCode);
            jsonObject.put("RoomCode",RoomCode);
            jsonObject.put("RoomName",RoomName);
            jsonObject.put("SupplierCode",SupplierCode);
            jsonObject.put("HotelCode",HotelCode);
            jsonObject.put("RoomCount",RoomCount);
            jsonObject.put("AdultNum",AdultNum);
            jsonObject.put("ChildNum",ChildNum);
            jsonObject.put("ChildAge",ChildAge);
            jsonObject.put("CheckIn",CheckIn);
            jsonObject.put("CheckOut",CheckOut);
            jsonObject.put("Nationality",Nationality);
            jsonObject.put("SearchId",SearchId);
            jsonObject.put("SalePrice",SalePrice);
            jsonObject.put("CostPrice",CostPrice);
            jsonObject.put("Currentcy",Currentcy);
            jsonObject.put("BalanceCurrency",BalanceCurrency);
            jsonObject.put("ClientIp",ClientIp);
            jsonObject.put("Browser",Browser);
            jsonObject.put("RateId",RateId);
        } catch (JSONException e) {
            // The exception is only printed, not rethrown, so the caller gets the partly filled
            // object and cannot tell it from a complete one.
            e.printStackTrace();
        }
        return jsonObject;
    }


}
