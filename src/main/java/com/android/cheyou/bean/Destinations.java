/*
 * Carries a list of location entries, each with coordinates, names, a time, an untyped sequence
 * value and a departure flag. A single entry can turn itself into an org.json JSONObject. The
 * outer class only wraps the list, which may be null or empty; nothing here checks it.
 */
package com.android.cheyou.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Destinations {
    private List<DestinationsBean> destinations;

    public List<DestinationsBean> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<DestinationsBean> destinations) {
        this.destinations = destinations;
    }

    /**
     * Implements Serializable, so every non-transient field must be serializable for Java
     * serialization to succeed. The Object-typed sequence must therefore hold a serializable
     * value, or be null.
     */
    public static class DestinationsBean implements Serializable{
        private double longitude;
        private double latitude;
        private String meetingPointName;
        private String gatherTime;
        private Object sequence;
        /**
         * A long that defaults to 0 when never set, and is written to JSON as a number, not a
         * boolean.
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
        /**
         * Builds a fresh JSONObject on each call from the getters, writing longitude, latitude,
         * meetingPointName, gatherTime, sequence and isDeparture. A null meetingPointName,
         * gatherTime or sequence leaves its key out, since org.json removes a key put with null. A
         * NaN or infinite coordinate makes put throw JSONException, which is caught and printed.
         * The object then comes back with only the keys added before that point; for example, a
         * NaN latitude yields just longitude.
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

        /**
         * Lists all seven fields, gatherSite included.
         */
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
