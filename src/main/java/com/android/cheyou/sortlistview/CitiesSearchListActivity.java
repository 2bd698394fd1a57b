package com.android.cheyou.sortlistview;

import com.amap.api.services.core.LatLonPoint;
import com.android.cheyou.act.EventCreateActivity;
import com.android.cheyou.act.SetPointActivity;
import com.android.cheyou.bean.CityDetailBean;

/**
 * Place picker of the event form (extras EventType "departure"|"desPosition", mCityGPS, and
 * position for a stop row): the same search, date and time as SetPointActivity, but the pick
 * goes straight to EventCreateActivity.callbackSelectedLocation.
 */
public class CitiesSearchListActivity extends SetPointActivity {

    @Override
    protected void onPointSelected(CityDetailBean bean, LatLonPoint latLonPoint) {
        // The form screen is reached through its static field. If that field is null the pick is
        // dropped, but this screen still closes.
        if (EventCreateActivity.mEventCreateActivity != null) {
            EventCreateActivity.mEventCreateActivity.callbackSelectedLocation(bean, latLonPoint, mPosition);
        }
        finish();
    }
}
