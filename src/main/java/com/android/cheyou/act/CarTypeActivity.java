/*
 * Lists the current user's cars from the server and returns the tapped one with result code 1, its
 * id as carModelId and its display name as carModelName. The user id comes from the userInfo
 * preferences; parseData fills two parallel lists, mIds and mNames, whose matching indexes
 * describe one car, and the ArrayAdapter shows mNames. The back button finishes on touch down
 * without setting a result.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of my cars for a trip: answers result 1 with carModelId (int) and carModelName.
 */
public class CarTypeActivity extends Activity {

    private String TAG = "CarTypeActivity";
    private TextView mTvNone;
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel to mIds: index i in both lists belongs to the same car, and the adapter draws its
     * rows from this list.
     */
    private List<String> mNames = new ArrayList<>();
    /**
     * The ids sent back in the result, kept apart from the names since the adapter shows plain
     * strings.
     */
    private List<Integer> mIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type);
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        mTvNone = (TextView) findViewById(R.id.tv_none);
        ListView listView = (ListView) findViewById(R.id.lv_car_type);
        mTvNone.setVisibility(View.GONE);
        // Closing on ACTION_DOWN and returning true consumes the touch, ending the screen as soon
        // as the button is pressed.
        topbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The same position reads both lists, which works because parseData always adds to
                // them together.
                data.putExtra("carModelId", mIds.get(position).intValue());
                data.putExtra("carModelName", mNames.get(position));
                setResult(1, data);
                finish();
            }
        });
        // MODE_MULTI_PROCESS makes the preferences be reread; without a stored id the request goes
        // with an empty id parameter.
        String id = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS).getString("id", "");
        getNetData(id);
    }

    private void getNetData(String id) {
        RequestParams requestParams = new RequestParams(HttpAddress.CarType + "?id=" + id);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // An error leaves the lists and the empty hint as they were and only shows a
                // toast.
                Toast.makeText(CarTypeActivity.this, "获取车型失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads data[] with id, brand and model of each car.
     */
    private void parseData(String result) {
        // Both lists are cleared together so a repeated load does not duplicate rows or shift
        // names against ids.
        mNames.clear();
        mIds.clear();
        try {
            // optJSONArray gives null when data is missing or not an array, and the loop condition
            // then ends at once with no cars.
            JSONArray data = new JSONObject(result).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                // getJSONObject is the only call here that throws; it fails before either list is
                // added to, so a bad entry stops parsing without leaving the lists different in
                // length.
                JSONObject car = data.getJSONObject(i);
                // A car without an id gets 0 from optInt.
                mIds.add(car.optInt("id"));
                // The name is brand and model joined by a space and trimmed: brand "A" and model
                // "B" give "A B".
                mNames.add((car.optString("brand") + " " + car.optString("model")).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, showing the empty hint when no car was read and redrawing
        // with whatever was parsed before the error.
        mTvNone.setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }
}
