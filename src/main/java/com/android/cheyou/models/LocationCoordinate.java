/*
 * A Location subclass that adds a city, so a position can go to map code that expects an Android
 * Location. The class-level JsonAdapter makes Gson write only latitude, longitude and city, and
 * rebuild objects through the three-argument constructor. Both constructors end there, so every
 * instance gets the amap provider name and a time stamp taken at construction.
 */
package com.android.cheyou.models;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A position (with its city) that can be handed to the map as a Location. In JSON it is only
 * {"latitude":..,"longitude":..,"city":..}; Location's own inner fields are left out.
 */
@JsonAdapter(LocationCoordinate.GsonAdapter.class)
public class LocationCoordinate extends Location {
    /**
     * The provider string passed to Location for every instance.
     */
    private static final String PROVIDER = "amap";

    private String city;

    public LocationCoordinate(AMapLocation amapLocation) {
        // Copies only latitude, longitude and city. Other values of the AMap fix, such as
        // accuracy, are not copied.
        this(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getCity());
    }

    public LocationCoordinate(double latitude, double longitude, String city) {
        super(PROVIDER);
        setLatitude(latitude);
        setLongitude(longitude);
        // Set to construction time. Objects read back from JSON therefore carry the time they were
        // parsed, because time is never serialised.
        setTime(System.currentTimeMillis());
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public static class GsonAdapter extends TypeAdapter<LocationCoordinate> {
        @Override
        public void write(JsonWriter out, LocationCoordinate value) throws IOException {
            // Only these three keys are written. A null city is written as null, since JsonWriter
            // keeps nulls unless serializeNulls is off.
            out.beginObject();
            out.name("latitude").value(value.getLatitude());
            out.name("longitude").value(value.getLongitude());
            out.name("city").value(value.getCity());
            out.endObject();
        }

        @Override
        public LocationCoordinate read(JsonReader in) throws IOException {
            double latitude = 0;
            double longitude = 0;
            String city = null;
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null value is consumed and the default kept, so a missing or null latitude or
                // longitude reads as 0 and a null city stays null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else if ("latitude".equals(name)) {
                    latitude = in.nextDouble();
                } else if ("longitude".equals(name)) {
                    longitude = in.nextDouble();
                } else if ("city".equals(name)) {
                    city = in.nextString();
                } else {
                    // Unknown keys are skipped, so extra fields in the JSON do not break parsing.
                    in.skipValue();
                }
            }
            in.endObject();
            // For example, {"latitude":31.2,"city":"Shanghai"} gives latitude 31.2, longitude 0
            // and city Shanghai.
            return new LocationCoordinate(latitude, longitude, city);
        }
    }
}
