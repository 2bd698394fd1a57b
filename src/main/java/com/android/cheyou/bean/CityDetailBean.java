package com.android.cheyou.bean;

/**
 * A place picked in the place picker: the name shown in the form, the city (used as the meeting
 * point name), the detailed place, and the gather date ("yyyy-MM-dd") and time ("HH:mm").
 */
public class CityDetailBean {

    /**
     * Only for display in the form; cityName is the value sent as the meeting point name.
     */
    private String showCityName;
    private String cityName;
    private String restPlaceDetail;
    /**
     * The date and the time are kept apart and must be joined to give the gather moment.
     */
    private String date;
    /**
     * "HH:mm" is 24-hour with a leading zero: half past two in the afternoon is "14:30".
     */
    private String time;

    public String getShowCityName() {
        return showCityName;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRestPlaceDetail() {
        return restPlaceDetail;
    }

    public void setRestPlaceDetail(String restPlaceDetail) {
        this.restPlaceDetail = restPlaceDetail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
