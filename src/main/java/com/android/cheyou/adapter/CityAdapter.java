/*
 * Lists the cities of a province as plain text rows and turns a tap into a message to a static
 * handler of another screen. The province and city captured at bind time are joined as
 * "province/city" in a message with what 1. Type 11 routes it to the event list handler and every
 * other type to the circle fragment's handler. The place chooser activity is finished after either
 * send.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.EventListActivity;
import com.android.cheyou.act.PlaceChooseActivity;
import com.android.cheyou.bean.CityBean;
import com.android.cheyou.fragment.CircleFragment;

import java.util.List;

/**
 * The cities of one province inside a PlaceAdapter row. A tap sends "province/city" (what 1) to the
 * event list (type 11) or to the circle page, and closes the place picker.
 */
public class CityAdapter extends BaseAdapter {

    private List<CityBean.DataBean> list;
    /**
     * Selects the receiver of a tap message: 11 for the event list, any other value for the circle
     * page.
     */
    private int type;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<CityBean.DataBean> list, int type) {
        this.list = list;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without inflating, so the root of the row layout must be a
        // TextView for this cast to hold.
        TextView tv = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.simple_list_item_1, parent, false));
        final String province = list.get(position).getProvince();
        final String city = list.get(position).getCity();
        tv.setText(city);
        // A new listener is set on every bind and replaces the one of a recycled row, so a tap
        // always sends the row's current values; e.g. province P and city C give obj "P/C".
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                message.obj = province + "/" + city;
                if (type == 11) {
                    EventListActivity.handler.sendMessage(message);
                } else {
                    CircleFragment.handler.sendMessage(message);
                }
                // The chooser is closed only after the message is queued, leaving the receiving
                // screen to act on it when its handler runs.
                PlaceChooseActivity.activity.finish();
            }
        });
        return tv;
    }
}
