/*
 * Shows the current user's trips. The list is fetched with a GET request to
 * HttpAddress.GetMyTeamList, and a progress dialog stays up while it loads. The JSON response is
 * parsed with Gson into Event, and its data list replaces eventList and backs a new EventAdapter.
 * When the list is empty, an empty-state label is shown in place of the ListView. Tapping a trip
 * opens TripManageMemberActivity with that trip's id as an int "teamId" and closes this screen.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.EventAdapter;
import com.android.cheyou.bean.Event;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 旅行的界面
 */
public class MyselfEventActivity extends Activity {

	private TopBar topBar;
	private ListView event_list;
	private TextView tv_none;

	private EventAdapter adapter;
	private Activity activity;
	
	/**
	 * Starts empty and is replaced by each successful response. The item click listener reads this
	 * field, so a tap uses the list from the latest load.
	 */
	private List<Event.DataEntity> eventList=new ArrayList<Event.DataEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_event);
		activity = this;
		
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		tv_none =  (TextView) findViewById(R.id.tv_none);
		
		// This looks up the same view as topBar, so leftBtn ends up with both a click listener and
		// the touch listener below.
		TopBar topbar = (TopBar) findViewById(R.id.topbar);
		event_list = (ListView) findViewById(R.id.event_list);
		
		getMyEventList();

		// Finishing on ACTION_DOWN and returning true closes the screen as soon as the finger
		// touches the button, before any click would be recognised.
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

	}
	
	
	/**
	 *  我的旅行列表
	 */
	private void getMyEventList()
	{
		// The dialog is dismissed in onSuccess and onError but not in onCancelled or onFinished.
		ProgressBarUtils.show(MyselfEventActivity.this, "正在加载...", true);
		 RequestParams requestParams = new RequestParams(HttpAddress.GetMyTeamList);
		 Log.v("requestParams", requestParams+"");
		 HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		 httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				ProgressBarUtils.dismissDialog();
				Log.v("getMyEventList", "success");
				Log.v("getMyEventList", result);
				Gson gson = new Gson();
				Event event = gson.fromJson(result, Event.class);
				// The adapter and item handler below both work on this list taken from the
				// response's data field.
				eventList = event.getData();
				// A non-empty list shows the ListView and hides the label, and an empty one does
				// the reverse. Both views are set each time, so reloading switches correctly
				// either way.
				if (eventList.size() > 0) {
					tv_none.setVisibility(View.GONE);
					event_list.setVisibility(View.VISIBLE);
				} else {
					tv_none.setVisibility(View.VISIBLE);
					event_list.setVisibility(View.GONE);
				}
				// A new adapter is created on every load. The constant 2 is passed through to
				// EventAdapter unchanged.
				adapter=new EventAdapter(activity,eventList,2);
				event_list.setAdapter(adapter);
				event_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						//点击进入旅行成员管理
						Long eventId = eventList.get(position).getId();
						Intent intent = new Intent(activity,
								TripManageMemberActivity.class);
						// The long id is narrowed with intValue, so ids above Integer.MAX_VALUE
						// would wrap when read as "teamId".
						intent.putExtra("teamId", eventId.intValue());
						activity.startActivity(intent);
						// Finishing after starting the member screen removes this list from the
						// back stack, so going back from member management skips this screen.
						finish();
					}
				});
				
			}
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Log.v("getMyEventList", "error");
				Log.v("getMyEventList", throwable.toString());
				// On failure the previous visibility state is kept, so neither the list nor the
				// empty label is updated.
				ProgressBarUtils.dismissDialog();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
}
