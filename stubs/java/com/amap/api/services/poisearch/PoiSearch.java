// Stand-in for AMap's place search (not served by any registry; the real one asks AMap's server).
// Page 0 of a keyword query answers one place named by the keyword, in the query's city, at a point
// within about 5 km of the centre of Beijing computed from the keyword (the same keyword always
// gives the same point); its snippet is that point in words. Later pages are empty. The answer
// reaches the listener on the main thread with code 1000.

package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        // Answers a search by POI id; the app never makes one.
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is ignored in this stub, unlike AMap, which narrows the search by it.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        String keyword = query.getQueryString();
        if (query.pageNum == 0 && query.pageSize > 0 && keyword != null && keyword.length() > 0) {
            int hash = keyword.hashCode();
            double lat = 39.90923 + ((hash & 0xFFFF) / 65535.0 - 0.5) * 0.09;
            double lng = 116.397428 + (((hash >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.09;
            String address = String.format(Locale.US, "北纬%.5f度 东经%.5f度", lat, lng);
            pois.add(new PoiItem(Integer.toHexString(hash), new LatLonPoint(lat, lng), keyword, address,
                    query.getCity() == null ? "" : query.getCity()));
        }
        final PoiResult result = new PoiResult(query, pois);
        final OnPoiSearchListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
