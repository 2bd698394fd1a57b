/*
 * Lists the events of the person selected in FriendShipActivity. onCreateView starts an
 * asynchronous request, then finds the list view and sets whatever adapter the field holds, which
 * is null on first creation. When the response arrives, the callback builds a PersonalEventAdapter
 * from the parsed Event data, sets it and recomputes the list height from its rows.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.adapter.PersonalEventAdapter;
import com.android.cheyou.bean.Event;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class OtherEventFragment extends Fragment{
    private ListView event_list;
    private PersonalEventAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.childfragment_selfevent, container, false);
        // The request starts before event_list is assigned. The response is handled later, after
        // onCreateView has set the field.
        getMyEventList();
        event_list=(ListView)view.findViewById(R.id.event_list);
        event_list.setAdapter(adapter);
        LvHeightUtil.setListViewHeightBasedOnChildren(event_list);
        return view;
    }

    /**
     * 获取该车友的车友节列表
     */
    private void getMyEventList() {
        // personId is read from FriendShipActivity's static field at the moment of the request.
        String path = HttpAddress.GetMyTeamList+"?personId="+FriendShipActivity.personId;
        Log.v("getMyEventList",path);
        RequestParams params = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getMyEventList", "success");
                Log.v("getMyEventList", result);
                Gson gson = new Gson();
                Event event = gson.fromJson(result, Event.class);
                List<Event.DataEntity> eventList = event.getData();
                adapter=new PersonalEventAdapter(getActivity(),eventList);
                event_list.setAdapter(adapter);
                // The height is recomputed only once rows exist, because the call in onCreateView
                // ran before any data arrived.
                LvHeightUtil.setListViewHeightBasedOnChildren(event_list);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getMyEventList", "error");
                Log.v("getMyEventList", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
