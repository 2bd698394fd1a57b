/*
 * Binds a person's events to rows through a holder kept in the row tag. Name, dates, applicant
 * count and route are formatted as display strings, and the cover is loaded through xUtils. A null
 * list counts as zero rows.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.Event;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * A person's events on their own or someone else's page: cover, name, club, dates, route and
 * number of applicants. Read only; the host handles taps.
 */
public class PersonalEventAdapter extends BaseAdapter {

    private List<Event.DataEntity> list;
    private LayoutInflater inflater;

    public PersonalEventAdapter(Context context, List<Event.DataEntity> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing on size().
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_personal_event, parent, false);
            holder = new ViewHolder();
            holder.img_wall = (ImageView) convertView.findViewById(R.id.img_wall);
            holder.event_name = (TextView) convertView.findViewById(R.id.event_name);
            holder.club_name = (TextView) convertView.findViewById(R.id.club_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Event.DataEntity event = list.get(position);
        // The name is wrapped in corner brackets, e.g. Trip becomes 【Trip】.
        holder.event_name.setText("【" + event.getName() + "】");
        holder.club_name.setText(event.getClubName());
        // Start time and team end time are joined by 至, so start A and end B show as "A至B".
        holder.tv_time.setText(event.getStartTime() + "至" + event.getTeamEndTime());
        // Places the applicant count between the 已报名： prefix and the 人 suffix; e.g. 12 gives
        // 已报名：12人.
        holder.tv_num.setText("已报名：" + event.getApplyNumbers() + "人");
        // Joins the journey places with hyphens added only between places. [A, B, C] gives
        // "A-B-C", a single place gives just that place, and a null or empty journey gives empty
        // text.
        StringBuilder route = new StringBuilder();
        if (event.getJourney() != null) {
            for (String place : event.getJourney()) {
                if (route.length() > 0) {
                    route.append("-");
                }
                route.append(place);
            }
        }
        holder.tv_location.setText(route.toString());
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.activity_default_cover)
                .setFailureDrawableId(R.drawable.activity_default_cover)
                .build();
        // The options are rebuilt for each row and show the default cover while loading and on
        // failure.
        x.image().bind(holder.img_wall, event.getPath(), imageOptions);
        return convertView;
    }

    private class ViewHolder {
        ImageView img_wall;
        TextView event_name, club_name, tv_time, tv_location, tv_num;
    }
}
