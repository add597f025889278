/*
 * Holds one guest for a room: whether they are the main guest, their first and last name, and the
 * index of the room they belong to, and is Serializable so it can be stored or sent as a whole.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;

public class People implements Serializable{
    private boolean isMainPeople;
    private String firstName;
    private String lastName;
    private int roomIndex;

    public boolean isMainPeople() {
        return isMainPeople;
    }

    public void setMainPeople(boolean mainPeople) {
        isMainPeople = mainPeople;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    /**
     * Names start as empty strings rather than null, so callers can read or concatenate them
     * before they are filled in.
     */
    public People(boolean isMainPeople, int roomIndex) {
        this.isMainPeople = isMainPeople;
        this.firstName = "";
        this.lastName = "";
        this.roomIndex = roomIndex;
    }
    /**
     * Mind the argument order: roomIndex comes before the two names.
     */
    public People(boolean isMainPeople, int roomIndex,String firstName, String lastName) {
        this.isMainPeople = isMainPeople;
        this.firstName = firstName;
        this.lastName = lastName;
        this.roomIndex = roomIndex;
    }

}
