/*
 * Carries one team as a Serializable value object: scalar settings, a single departure point, a
 * list of destination points and member ids. Both nested point classes are Serializable, so the
 * whole graph can go through Java serialization. Each point class can also build an org.json
 * JSONObject of its seven fields, and toString gives a readable dump for logging.
 */
package com.android.cheyou.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队对象
 */
public class TeamBean implements Serializable {

    /**
     * Primitive long and int fields default to 0 when never set, so an unset value looks the same
     * as an explicit 0.
     */
    private long carModelId;
    private int emptySeat;
    private String path;
    private String name;
    private String startTime;
    private String endTime;
    private String teamEndTime;
    private String content;
    /**
     * Java serialization of a TeamBean also writes this object, which is why DepartureBean
     * implements Serializable.
     */
    private DepartureBean departure;
    private long maxuser;
    private long limitCompetency;
    private long clubId;
    private String clubName;
    private String principalName;
    private String principalPhone;
    /**
     * The array is stored and returned by reference, with no copy.
     */
    private long[] personIds;
    /**
     * The field type is the List interface, so serialization works only if the actual list
     * instance is itself serializable, as ArrayList is.
     */
    private List<DestinationsBean> destinations;

    public long getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(long carModelId) {
        this.carModelId = carModelId;
    }

    public int getEmptySeat() {
        return emptySeat;
    }

    public void setEmptySeat(int emptySeat) {
        this.emptySeat = emptySeat;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getTeamEndTime() {
        return teamEndTime;
    }

    public void setTeamEndTime(String teamEndTime) {
        this.teamEndTime = teamEndTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DepartureBean getDeparture() {
        return departure;
    }

    public void setDeparture(DepartureBean departure) {
        this.departure = departure;
    }

    public long getMaxuser() {
        return maxuser;
    }

    public void setMaxuser(long maxuser) {
        this.maxuser = maxuser;
    }

    public long getLimitCompetency() {
        return limitCompetency;
    }

    public void setLimitCompetency(long limitCompetency) {
        this.limitCompetency = limitCompetency;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public long[] getPersonIds() {
        return personIds;
    }

    public void setPersonIds(long[] personIds) {
        this.personIds = personIds;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public void setPrincipalPhone(String principalPhone) {
        this.principalPhone = principalPhone;
    }

    public List<DestinationsBean> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<DestinationsBean> destinations) {
        this.destinations = destinations;
    }

    @Override
    public String toString() {
        // Leaves out carModelId, emptySeat, path and teamEndTime. It prints content without quotes
        // and uses Arrays.toString so personIds shows its elements rather than an array identity.
        return "TeamBean{" +
                "name='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", content=" + content +
                ", departure=" + departure +
                ", maxuser=" + maxuser +
                ", limitCompetency=" + limitCompetency +
                ", clubId=" + clubId +
                ", clubName='" + clubName + '\'' +
                ", personIds=" + Arrays.toString(personIds) +
                ", principalName='" + principalName + '\'' +
                ", principalPhone='" + principalPhone + '\'' +
                ", destinations=" + destinations +
                '}';
    }

    /**
     * Describes one point with coordinates, names, a time and ordering fields; TeamBean uses it
     * for the departure.
     */
    public static class DepartureBean implements Serializable {

        private double longitude;
        private double latitude;
        private String meetingPointName;
        private String gatherTime;
        private long sequence;
        /**
         * Kept as a long rather than a boolean, and written to JSON as a number.
         */
        private long isDeparture;
        private String gatherSite;

        public String getGatherSite() {
            return gatherSite;
        }

        public void setGatherSite(String gatherSite) {
            this.gatherSite = gatherSite;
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

        public String getGatherTime() {
            return gatherTime;
        }

        public void setGatherTime(String gatherTime) {
            this.gatherTime = gatherTime;
        }

        public long getSequence() {
            return sequence;
        }

        public void setSequence(long sequence) {
            this.sequence = sequence;
        }

        public long getIsDeparture() {
            return isDeparture;
        }

        public void setIsDeparture(long isDeparture) {
            this.isDeparture = isDeparture;
        }

        public JSONObject getJSONObject() {
            // Builds a new object on each call, with keys named exactly like the fields.
            JSONObject jsonObject = new JSONObject();
            try {
                // Android's org.json rejects NaN or infinite doubles with JSONException. Because
                // the catch wraps every put, a NaN latitude returns an object holding only
                // longitude, and all later keys are skipped.
                jsonObject.put("longitude", getLongitude());
                jsonObject.put("latitude", getLatitude());
                // In Android's org.json, putting a null value removes the name, so a null
                // meetingPointName, gatherTime or gatherSite leaves that key absent.
                jsonObject.put("meetingPointName", getMeetingPointName());
                jsonObject.put("gatherTime", getGatherTime());
                jsonObject.put("gatherSite", getGatherSite());
                jsonObject.put("sequence", getSequence());
                jsonObject.put("isDeparture", getIsDeparture());
            } catch (JSONException e) {
                // The exception is only printed, and the possibly partial object is still
                // returned.
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String toString() {
            return "DepartureBean{" +
                    "longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", meetingPointName='" + meetingPointName + '\'' +
                    ", gatherTime='" + gatherTime + '\'' +
                    ", sequence=" + sequence +
                    ", isDeparture=" + isDeparture +
                    ", gatherSite='" + gatherSite + '\'' +
                    '}';
        }
    }

    /**
     * Has the same shape as DepartureBean except for sequence; TeamBean keeps a list of these as
     * destinations.
     */
    public static class DestinationsBean implements Serializable {

        private double longitude;
        private double latitude;
        private String meetingPointName;
        private String gatherTime;
        /**
         * Declared as Object rather than long, so it may hold null or any type. For TeamBean
         * serialization to succeed, the runtime value must itself be serializable.
         */
        private Object sequence;
        private long isDeparture;
        private String gatherSite;

        public String getGatherSite() {
            return gatherSite;
        }

        public void setGatherSite(String gatherSite) {
            this.gatherSite = gatherSite;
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

        public long getIsDeparture() {
            return isDeparture;
        }

        public void setIsDeparture(long isDeparture) {
            this.isDeparture = isDeparture;
        }

        public JSONObject getJSONObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("longitude", getLongitude());
                jsonObject.put("latitude", getLatitude());
                jsonObject.put("meetingPointName", getMeetingPointName());
                jsonObject.put("gatherTime", getGatherTime());
                jsonObject.put("gatherSite", getGatherSite());
                // The Object overload stores the value as-is. Null drops the key, and a Number
                // still goes through the NaN and infinity check, which would abort the remaining
                // puts.
                jsonObject.put("sequence", getSequence());
                jsonObject.put("isDeparture", getIsDeparture());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String toString() {
            return "DestinationsBean{" +
                    "longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", meetingPointName='" + meetingPointName + '\'' +
                    ", gatherTime='" + gatherTime + '\'' +
                    ", sequence=" + sequence +
                    ", isDeparture=" + isDeparture +
                    ", gatherSite='" + gatherSite + '\'' +
                    '}';
        }
    }
}
