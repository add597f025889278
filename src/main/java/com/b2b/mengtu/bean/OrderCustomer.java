package com.b2b.mengtu.bean;

import java.io.Serializable;

/**
 * One guest of an order, sent by Gson in the MTI557 "Customer" list. IsOld is 1 for an adult
 * and 0 for a child; RoomIndex is 1-based.
 */
public class OrderCustomer implements Serializable {
    private String FirstName;
    private String LastName;
    private int IsOld;
    private int Nationality;
    private int RoomIndex;
    private int Age;
    private String BedFavorite;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setIsOld(int isOld) {
        IsOld = isOld;
    }

    public void setNationality(int nationality) {
        Nationality = nationality;
    }

    public int getRoomIndex() {
        return RoomIndex;
    }

    public void setRoomIndex(int roomIndex) {
        RoomIndex = roomIndex;
    }

    public void setAge(int age) {
        Age = age;
    }

    public void setBedFavorite(String bedFavorite) {
        BedFavorite = bedFavorite;
    }
}
