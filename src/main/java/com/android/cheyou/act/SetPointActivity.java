/*
 * Lets the user find a place by keyword with the AMap place search, pick one result, and choose a
 * date and a 24-hour time. Each edit of the search box, or a press of the search button, starts an
 * asynchronous query limited to the city from the extras. onPoiSearched refills two parallel lists
 * on the UI thread, one holding the results and one the row texts. A tap on a row selects that
 * result. The sure button checks that place, date and time are all set, then builds a
 * CityDetailBean and passes it to onPointSelected, which subclasses may override.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.cheyou.R;
import com.android.cheyou.bean.CityDetailBean;
import com.android.cheyou.view.TopBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a point (place search), a gather date and a gather time. Started for a rest stop of a
 * trip (extras position, type, EventType "TripManager"), it answers with result 1000 and extras
 * mPosition, mTime ("HH:mm"), mDate ("yyyy-MM-dd") and mRestPlaceDetail.
 */
public class SetPointActivity extends Activity implements PoiSearch.OnPoiSearchListener {

    /**
     * Screens that take a picked place: the place, its coordinates and the list row it is for.
     */
    public interface CallbackSelectedListener {
        void callbackSelectedLocation(CityDetailBean data, LatLonPoint latLonPoint, int position);
    }

    private TopBar mTopbar;
    private EditText mEtSearch;
    private TextView mTvSelected;
    private TextView mTvDate;
    private TextView mTvTime;
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel to mPois: row i shows mNames[i] and stands for mPois[i]; both lists are cleared and
     * refilled together.
     */
    private List<String> mNames = new ArrayList<>();
    private List<PoiItem> mPois = new ArrayList<>();
    /**
     * Null until a row is tapped; a later search does not reset it, so the last tapped place stays
     * picked.
     */
    private PoiItem mSelectedPoi;
    /**
     * mDate and mTime stay null until their dialogs are confirmed, and sure checks for that.
     */
    private String mDate;
    private String mTime;
    /** the city the search is limited to (the located city), may be empty */
    private String mCity;
    /**
     * Row index echoed back in the result; 0 when the caller gives none.
     */
    protected int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_point);
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", 0);
        mCity = intent.getStringExtra("mCityGPS");
        String eventType = intent.getStringExtra("EventType");

        mTopbar = (TopBar) findViewById(R.id.topbar);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        Button btnSearch = (Button) findViewById(R.id.btn_search);
        ListView lvPlace = (ListView) findViewById(R.id.lv_place);
        mTvSelected = (TextView) findViewById(R.id.tv_selected);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        // The event type sets only the title; any other value, including none, reads as adding a
        // rest stop.
        if ("departure".equals(eventType)) {
            mTopbar.titleView.setText("选择出发地");
        } else if ("desPosition".equals(eventType)) {
            mTopbar.titleView.setText("选择目的地");
        } else {
            mTopbar.titleView.setText("添加休息点");
        }
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finishes on the touch-down and consumes the event; since no result is set, the
                // caller receives RESULT_CANCELED.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        lvPlace.setAdapter(mAdapter);
        lvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index matches both lists because they are filled in the same loop.
                mSelectedPoi = mPois.get(position);
                mTvSelected.setText(mNames.get(position));
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mEtSearch.getText().toString().trim());
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit; search skips empty or blank text, so clearing the box
                // keeps the last results.
                search(s.toString().trim());
            }
        });

        findViewById(R.id.ll_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(SetPointActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The dialog's month is 0-based, so monthOfYear 0 and day 5 give "-01-05"
                        // after the year; every part is zero-padded to the yyyy-MM-dd form.
                        mDate = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                        mTvDate.setText(mDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(SetPointActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // 24-hour and zero-padded: hour 9 and minute 5 give "09:05".
                        mTime = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                        mTvTime.setText(mTime);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }

    private void search(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        // An empty category means any kind of place and an empty city means no city limit; only
        // the first page, of up to 20 results, is asked for.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", mCity == null ? "" : mCity);
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Each search makes a new PoiSearch, and replies arrive through onPoiSearched; each reply
        // replaces the lists, so the last one to arrive is what is shown.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(final PoiResult result, final int rCode) {
        // The lists back the adapter, so they are changed and the adapter notified on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPois.clear();
                mNames.clear();
                // A failed code or an empty reply leaves both lists empty, which leads to the
                // nothing-found toast.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
                    for (PoiItem item : result.getPois()) {
                        mPois.add(item);
                        String snippet = item.getSnippet();
                        // A row shows the title, followed by two spaces and the snippet when there
                        // is one.
                        mNames.add(TextUtils.isEmpty(snippet) ? item.getTitle() : item.getTitle() + "  " + snippet);
                    }
                }
                if (mPois.isEmpty()) {
                    Toast.makeText(SetPointActivity.this, "没有找到相关地点", Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    private void sure() {
        if (mSelectedPoi == null) {
            Toast.makeText(this, "请选择地点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mDate == null) {
            Toast.makeText(this, "请选择集合日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTime == null) {
            Toast.makeText(this, "请选择集合时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // A place with no city name uses its own title as the city.
        String city = mSelectedPoi.getCityName();
        if (TextUtils.isEmpty(city)) {
            city = mSelectedPoi.getTitle();
        }
        CityDetailBean bean = new CityDetailBean();
        bean.setCityName(city);
        // The shown name is "city title", or just the city when the two are equal, e.g. after the
        // fallback above.
        bean.setShowCityName(city.equals(mSelectedPoi.getTitle()) ? city : city + " " + mSelectedPoi.getTitle());
        bean.setRestPlaceDetail(mSelectedPoi.getTitle());
        bean.setDate(mDate);
        bean.setTime(mTime);
        onPointSelected(bean, mSelectedPoi.getLatLonPoint());
    }

    /**
     * Hands the picked point back to the screen that started this one.
     */
    protected void onPointSelected(CityDetailBean bean, LatLonPoint latLonPoint) {
        // Only the row, time, date and place title go into the result; a subclass that overrides
        // this method receives the whole bean and the coordinates.
        Intent data = new Intent();
        data.putExtra("mPosition", mPosition);
        data.putExtra("mTime", bean.getTime());
        data.putExtra("mDate", bean.getDate());
        data.putExtra("mRestPlaceDetail", bean.getRestPlaceDetail());
        // Result code 1000 is used rather than RESULT_OK, so the caller has to check for 1000.
        setResult(1000, data);
        finish();
    }
}
