/*
 * Builds rows for a sectioned list on the adapter library's SectionEntity. Header rows carry a
 * title and a room number, and item rows wrap a People.
 */
package com.b2b.mengtu.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class RoomPeopleSection extends SectionEntity<People>{

    private int roomNumber;

    public RoomPeopleSection(boolean isHeader, String header,int roomNumber) {
        super(isHeader, header);
        this.roomNumber = roomNumber;
    }

    /**
     * Item-row constructor. roomNumber is not set here, so it stays 0 unless setRoomNumber is
     * called afterwards.
     */
    public RoomPeopleSection(People People) {
        super(People);
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }
}
