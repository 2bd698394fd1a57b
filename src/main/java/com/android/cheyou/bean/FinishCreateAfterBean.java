/*
 * Holds a response made of an int result, an untyped errorReason and a data block describing a
 * team: club fields, start and end times, size counts, an owner flag, one departure point and a
 * list of destination points. Values pass in through setters and come back through getters
 * unchanged. The two point classes also build org.json JSONObjects from their own fields through
 * getJSONObject, each call making a fresh object. Those two classes share the same fields except
 * teamId, which is int in one and long in the other, and they differ in which keys their JSON
 * output writes.
 */
package com.android.cheyou.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishCreateAfterBean implements Serializable {

    /**
     * Primitive int, so a response with no result value reads as 0; nothing here maps values to
     * success or failure.
     */
    private int result;
    /**
     * Typed Object, so a caller must check its runtime type before casting; it may also be null.
     */
    private Object errorReason;
    /**
     * May be null; the nested team fields are reached only through getData(), so that result needs
     * a null check first.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Object getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(Object errorReason) {
        this.errorReason = errorReason;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder whose getters return the stored references. Changes made through the
     * list from getDestinations() act on the same list held here.
     */
    public static class DataBean {
        private String clubName;
        private String startTime;
        private String endTime;
        /**
         * int here, while DestinationsBean.teamId below is long; a value above Integer.MAX_VALUE
         * (2147483647) fits only the latter.
         */
        private int teamId;
        private String name;
        private String cdrName;
        private String cdrMobile;
        /**
         * Defaults to false when never set. The getter is named isIsOwner, so code calling
         * isOwner() will not find it.
         */
        private boolean isOwner;
        private String identity;
        /**
         * maxuser and currentSize are independent ints that both read 0 when unset; nothing here
         * keeps currentSize at or below maxuser.
         */
        private int maxuser;
        private int currentSize;
        private int clubId;
        private String clubPic;
        private String roomName;
        /**
         * isOpen and isSignIn are Strings, not booleans. They read null, not false, when unset,
         * and any check on them is a string comparison.
         */
        private String isOpen;
        private String teamDeclare;
        private String isSignIn;
        /**
         * A single departure point, separate from the destinations list; either may be null.
         */
        private DepartureBean departure;
        /**
         * The element type is the nested DestinationsBean below, not Destinations.DestinationsBean
         * from the sibling file. The two are distinct classes and cannot be assigned to each
         * other.
         */
        private List<DestinationsBean> destinations;

        public String getTeamDeclare() {
            return teamDeclare;
        }

        public void setTeamDeclare(String teamDeclare) {
            this.teamDeclare = teamDeclare;
        }

        public String getIsSignIn() {
            return isSignIn;
        }

        public void setIsSignIn(String isSignIn) {
            this.isSignIn = isSignIn;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

        public String getCdrName() {
            return cdrName;
        }

        public void setCdrName(String cdrName) {
            this.cdrName = cdrName;
        }

        public String getClubPic() {
            return clubPic;
        }

        public void setClubPic(String clubPic) {
            this.clubPic = clubPic;
        }

        public int getClubId() {
            return clubId;
        }

        public void setClubId(int clubId) {
            this.clubId = clubId;
        }

        public int getCurrentSize() {
            return currentSize;
        }

        public void setCurrentSize(int currentSize) {
            this.currentSize = currentSize;
        }

        public int getMaxuser() {
            return maxuser;
        }

        public void setMaxuser(int maxuser) {
            this.maxuser = maxuser;
        }

        public String getCdrMobile() {
            return cdrMobile;
        }

        public void setCdrMobile(String cdrMobile) {
            this.cdrMobile = cdrMobile;
        }

        public boolean isIsOwner() {
            return isOwner;
        }

        public void setIsOwner(boolean isOwner) {
            this.isOwner = isOwner;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public int getTeamId() {
            return teamId;
        }

        public void setTeamId(int teamId) {
            this.teamId = teamId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public DepartureBean getDeparture() {
            return departure;
        }

        public void setDeparture(DepartureBean departure) {
            this.departure = departure;
        }

        public List<DestinationsBean> getDestinations() {
            return destinations;
        }

        public void setDestinations(List<DestinationsBean> destinations) {
            this.destinations = destinations;
        }

        /**
         * Same fields as DestinationsBean below, but with teamId as int. It is a separate class,
         * so code handling both must treat them as different types.
         */
        public static class DepartureBean {
            private int id;
            private int teamId;
            private double longitude;
            private double latitude;
            private String meetingPointName;
            private String gatherSite;
            private String gatherTime;
            /**
             * Object-typed, so its runtime type decides how put stores it in getJSONObject; a null
             * leaves the key out.
             */
            private Object sequence;
            /**
             * isDelete and isDeparture are ints defaulting to 0; only isDeparture is written to
             * JSON.
             */
            private int isDelete;
            private int isDeparture;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTeamId() {
                return teamId;
            }

            public void setTeamId(int teamId) {
                this.teamId = teamId;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public String getMeetingPointName() {
                return meetingPointName;
            }

            public void setMeetingPointName(String meetingPointName) {
                this.meetingPointName = meetingPointName;
            }

            public String getGatherSite() {
                return gatherSite;
            }

            public void setGatherSite(String gatherSite) {
                this.gatherSite = gatherSite;
            }

            public String getGatherTime() {
                return gatherTime;
            }

            public void setGatherTime(String gatherTime) {
                this.gatherTime = gatherTime;
            }

            public Object getSequence() {
                return sequence;
            }

            public void setSequence(Object sequence) {
                this.sequence = sequence;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getIsDeparture() {
                return isDeparture;
            }

            public void setIsDeparture(int isDeparture) {
                this.isDeparture = isDeparture;
            }
            /**
             * Writes six keys from the getters: longitude, latitude, meetingPointName, gatherTime,
             * sequence and isDeparture; id, teamId, gatherSite and isDelete are not written. Null
             * strings or a null sequence drop their keys, since org.json removes a key put with
             * null. A NaN or infinite coordinate throws JSONException inside put, which is caught
             * and printed, so the returned object holds only the keys added earlier. For example,
             * a NaN longitude yields an empty object.
             */
            public JSONObject getJSONObject(){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("longitude",getLongitude());
                    jsonObject.put("latitude",getLatitude());
                    jsonObject.put("meetingPointName",getMeetingPointName());
                    jsonObject.put("gatherTime",getGatherTime());
                    jsonObject.put("sequence",getSequence());
                    jsonObject.put("isDeparture",getIsDeparture());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
        }

        /**
         * Element type of the destinations list; like DepartureBean but with a long teamId and a
         * toString.
         */
        public static class DestinationsBean {
            private int id;
            /**
             * long, unlike the int teamId elsewhere in this file, so assigning this value to one
             * of those needs a cast that can truncate.
             */
            private long teamId;
            private double longitude;
            private double latitude;
            private String meetingPointName;
            private String gatherSite;
            private String gatherTime;
            private Object sequence;
            private int isDelete;
            private int isDeparture;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getTeamId() {
                return teamId;
            }

            public void setTeamId(long teamId) {
                this.teamId = teamId;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public String getMeetingPointName() {
                return meetingPointName;
            }

            public void setMeetingPointName(String meetingPointName) {
                this.meetingPointName = meetingPointName;
            }

            public String getGatherSite() {
                return gatherSite;
            }

            public void setGatherSite(String gatherSite) {
                this.gatherSite = gatherSite;
            }

            public String getGatherTime() {
                return gatherTime;
            }

            public void setGatherTime(String gatherTime) {
                this.gatherTime = gatherTime;
            }

            public Object getSequence() {
                return sequence;
            }

            public void setSequence(Object sequence) {
                this.sequence = sequence;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getIsDeparture() {
                return isDeparture;
            }

            public void setIsDeparture(int isDeparture) {
                this.isDeparture = isDeparture;
            }
            /**
             * Writes eight keys: the six that DepartureBean writes plus teamId and gatherSite; id
             * and isDelete are not written. teamId always appears, as 0 when unset, while null
             * strings and a null sequence drop their keys. A NaN or infinite longitude throws
             * JSONException before anything is stored, so the caught exception leaves an empty
             * object. A NaN latitude comes after longitude, teamId and gatherSite, so those keys
             * remain.
             */
            public JSONObject getJSONObject(){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("longitude",getLongitude());
                    jsonObject.put("teamId",getTeamId());
                    jsonObject.put("gatherSite",getGatherSite());
                    jsonObject.put("latitude",getLatitude());
                    jsonObject.put("meetingPointName",getMeetingPointName());
                    jsonObject.put("gatherTime",getGatherTime());
                    jsonObject.put("sequence",getSequence());
                    jsonObject.put("isDeparture",getIsDeparture());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            /**
             * Prints every field, id and isDelete included, so it shows more than getJSONObject
             * writes.
             */
            @Override
            public String toString() {
                return "DestinationsBean{" +
                        "id=" + id +
                        ", teamId=" + teamId +
                        ", longitude=" + longitude +
                        ", latitude=" + latitude +
                        ", meetingPointName='" + meetingPointName + '\'' +
                        ", gatherSite='" + gatherSite + '\'' +
                        ", gatherTime='" + gatherTime + '\'' +
                        ", sequence=" + sequence +
                        ", isDelete=" + isDelete +
                        ", isDeparture=" + isDeparture +
                        '}';
            }
        }
    }
}
