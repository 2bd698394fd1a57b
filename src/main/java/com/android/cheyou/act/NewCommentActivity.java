/*
 * Shows the comment notices stored in the local LitePal database as a list, and opens
 * MessageViewActivity for the circle of the tapped row. Both record types are loaded once in
 * onCreate and passed to CommentDetailAdapter; leaving through finish deletes both tables.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CommentDetailAdapter;
import com.android.cheyou.bean.Item;
import com.android.cheyou.bean.NewItem;
import com.android.cheyou.view.TopBar;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewCommentActivity extends Activity {

	private Activity activity;
	private TopBar topBar;
	/**
	 * Static, so other classes can close this screen: any message sent to it calls finish, which
	 * also deletes the stored notices.
	 */
	public static Handler handler;
	private ListView msg_list;
	private List<Item> itemList;
	private List<NewItem> newItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		activity = this;
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itemList = DataSupport.findAll(Item.class);
		newItemList = DataSupport.findAll(NewItem.class);
		Log.v("getCommentList",""+itemList.size());
		msg_list = (ListView) findViewById(R.id.message_list);
		CommentDetailAdapter adapter = new CommentDetailAdapter(activity,newItemList, itemList);

		msg_list.setAdapter(adapter);
		msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used as an index into newItemList, so the adapter's rows
				// are taken to follow that list's order.
				Long circleId = newItemList.get(position).getCircleId();
				Intent intent = new Intent(activity, MessageViewActivity.class);
				intent.putExtra("circleId", circleId);
				activity.startActivity(intent);
			}
		});
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				finish();
			}
		};
	}

	@Override
	public void finish() {
		// The notices are deleted when the screen is left, so the next visit starts empty; a
		// screen made anew (for example on turning the device) still shows them.
		DataSupport.deleteAll(Item.class);
		DataSupport.deleteAll(NewItem.class);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) goes through finish and so clears the notices;
		// repeats of a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
