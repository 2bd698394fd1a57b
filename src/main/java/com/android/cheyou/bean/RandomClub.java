package com.android.cheyou.bean;

import java.util.List;
import java.util.Map;

/**
 * Reply of /club/listRandomClub: data maps "RandomClub" to random clubs and, for a logged-in
 * user, "joinClub" to the clubs the user has joined.
 */
public class RandomClub {

    /**
     * Keys are "RandomClub" and "joinClub". A key can be absent, and then get() returns null.
     */
    private Map<String, List<ClubBean.DataEntity>> data;

    public Map<String, List<ClubBean.DataEntity>> getData() {
        return data;
    }
}
