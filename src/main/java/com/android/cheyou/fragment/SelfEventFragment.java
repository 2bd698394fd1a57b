/*
 * Shows the current user's events in a list filled from the GetMyTeamList address, and opens the
 * member screen for the event that is tapped. onCreateView starts the request before it binds the
 * views. onSuccess writes to those views and replaces both eventList and the adapter. onItemClick
 * reads eventList by row position, so a tap acts on the list from the latest response.
 */
package com.android.cheyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.adapter.PersonalEventAdapter;
import com.android.cheyou.bean.Event;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.view.MyListView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SelfEventFragment extends Fragment implements AdapterView.OnItemClickListener {
    private MyListView event_list;
    private TextView tv_none;

    /**
     * Holds the data from the latest response. The same list is handed to the adapter, so adapter
     * row positions index straight into it.
     */
    private List<Event.DataEntity> eventList;
    private PersonalEventAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_selfevent, container, false);
        getMyEventList();
        event_list = (MyListView) view.findViewById(R.id.event_list);
        tv_none = (TextView) view.findViewById(R.id.tv_none);

        // The adapter field is only assigned in onSuccess, so unless a response has already
        // arrived this sets no adapter and the list starts empty; onSuccess attaches the real
        // adapter later.
        event_list.setAdapter(adapter);
        LvHeightUtil.setListViewHeightBasedOnChildren(event_list);

        event_list.setOnItemClickListener(this);

        return view;
    }

    private void getMyEventList() {
        RequestParams params = new RequestParams(HttpAddress.GetMyTeamList);
        HttpUtilsFacade facade = new HttpUtilsFacade();
        facade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getMyEventList", "success");
                Log.v("getMyEventList", result);
                Gson gson = new Gson();
                // Gson maps the JSON body onto Event. When getData yields null, the empty-state
                // text is shown and the list is hidden.
                Event event = gson.fromJson(result, Event.class);
                eventList = event.getData();
                if (eventList == null) {
                    tv_none.setVisibility(View.VISIBLE);
                    event_list.setVisibility(View.GONE);
                }
                adapter = new PersonalEventAdapter(getActivity(), eventList);
                event_list.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.v("getMyEventList", "error");
                Log.v("getMyEventList", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TripManageMemberActivity.class);
        // Narrows the event id to an int for the teamId extra, so an id of 42L is sent as 42.
        int tID = new Long(eventList.get(position).getId()).intValue();
        intent.putExtra("teamId", tID);
        startActivity(intent);
    }

}
