/*
 * Holds the group chat room names returned for a person, in three lists: team, club and location
 * rooms. getAllRooms merges them into one list so the rooms can be handled together. Any of the
 * lists may be null when the reply leaves it out.
 */
package com.android.cheyou.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of GET /groupChat/listRoom: the room JIDs the person takes part in.
 */
public class AllRoom {
    private List<String> teamRooms;
    private List<String> clubRooms;
    private List<String> locationRooms;

    public List<String> getTeamRooms() {
        return teamRooms;
    }

    public void setTeamRooms(List<String> teamRooms) {
        this.teamRooms = teamRooms;
    }

    public List<String> getClubRooms() {
        return clubRooms;
    }

    public void setClubRooms(List<String> clubRooms) {
        this.clubRooms = clubRooms;
    }

    public List<String> getLocationRooms() {
        return locationRooms;
    }

    public void setLocationRooms(List<String> locationRooms) {
        this.locationRooms = locationRooms;
    }

    /** Every room of the three lists. */
    public List<String> getAllRooms() {
        List<String> rooms = new ArrayList<String>();
        if (teamRooms != null) {
            rooms.addAll(teamRooms);
        }
        if (clubRooms != null) {
            rooms.addAll(clubRooms);
        }
        if (locationRooms != null) {
            rooms.addAll(locationRooms);
        }
        return rooms;
    }
}
