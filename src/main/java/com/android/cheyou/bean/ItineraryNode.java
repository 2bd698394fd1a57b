package com.android.cheyou.bean;

/**
 * One stop of an itinerary.
 */
public class ItineraryNode {
}
