/*
 * Feeds a ListView of event rows, binding each Event.DataEntity into a recycled item_event_manage
 * layout. When the what flag equals 1, it also shows a delete button and makes the cover image
 * tappable. Taps come back to onClick, which records the tapped row in clubPos or evPos and opens
 * either CancelEventActivity or UploadPhotoDiaglogment through static members of
 * CheYouSettingsActivity. Those recorded indexes are the state the follow-up calls share:
 * ChangeEventBg redraws the cover of row evPos with a new URL, and DeleteEvent removes row
 * clubPos, so each must come after the matching tap.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.CancelEventActivity;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.bean.Event;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EventAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Event.DataEntity> list;
    private LayoutInflater inflater;
    private int clubPos = -1;   // 要删除的活动的索引
    private int evPos = -1;   // 要更换背景的活动的索引
    /**
     * Mode flag fixed at construction; only the value 1 turns on the delete and cover-change
     * controls in getView.
     */
    private int what;
    /**
     * Id of the event whose cover was last tapped, kept static so code holding no adapter
     * reference can read it; it stays null until a cover is tapped.
     */
    public static Long eventId=null;


    /**
     * @param context  上下文
     * @param list     数据源
     */
    public EventAdapter(Context context, List<Event.DataEntity> list, int what) {
        this.context = context;
        this.list = list;
        this.what = what;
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
        // The position doubles as the id, so ids shift when DeleteEvent removes a row.
        return position;
    }

    /**
     * @param position    索引
     * @param convertView 复用view
     * @param parent      视图组
     * @return 获取list视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh inflate looks up the child views; a recycled row reuses the ViewHolder kept
        // in its tag, so findViewById does not run again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_event_manage, parent, false);
            viewHolder.img_wall = (ImageView) convertView.findViewById(R.id.img_wall);
            viewHolder.clubPic = (ImageView) convertView.findViewById(R.id.clubPic);
            viewHolder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            viewHolder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
            viewHolder.event_name = (TextView) convertView.findViewById(R.id.event_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.club_name = (TextView) convertView.findViewById(R.id.club_name);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags carry the row position so the one shared onClick can tell which row was tapped;
        // they are reset on every bind because a recycled view may have served another row.
        viewHolder.img_wall.setTag(position);
        viewHolder.img_wall.setOnClickListener(this);
        viewHolder.btn_delete.setTag(position);
        viewHolder.btn_delete.setOnClickListener(this);
        viewHolder.club_name.setText(list.get(position).getClubName());
        viewHolder.stop_time.setText("报名截止:" + list.get(position).getEndTime());
        viewHolder.event_name.setText("【" + list.get(position).getName() + "】");
        viewHolder.tv_time.setText(list.get(position).getStartTime() + "至" + list.get(position).getTeamEndTime());
        viewHolder.tv_num.setText("已报名：" + list.get(position).getApplyNumbers() + "人");
        //what为1时显示删除按钮并允许点击背景,否则隐藏删除按钮

        if (what == 1) {
            viewHolder.btn_delete.setVisibility(View.VISIBLE);
            viewHolder.img_wall.setClickable(true);
        } else {
            viewHolder.btn_delete.setVisibility(View.GONE);
            // This runs after setOnClickListener, which makes a view clickable, so
            // setClickable(false) here is what keeps the cover inert in read-only mode.
            viewHolder.img_wall.setClickable(false);
        }
        if (list.get(position).getClubPic() != null) {
            // Club logos go through Universal Image Loader, cached in memory and on disk, decoded
            // as RGB_565 at two bytes per pixel instead of four.
            DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(list.get(position).getClubPic(), viewHolder.clubPic, option);
        }
        if (list.get(position).getPath() != null) {
            // Covers use xUtils instead, center-cropped, with activity_default_cover shown while
            // loading and on failure.
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.activity_default_cover).setFailureDrawableId(R.drawable.activity_default_cover).build();
            x.image().bind(viewHolder.img_wall, list.get(position).getPath(), imageOptions);
        }
        // Joins the journey stops with hyphens: [A, B, C] builds "A-B-C-" and the last hyphen is
        // cut to give "A-B-C"; an empty list leaves an empty string, which the isEmpty check keeps
        // from being cut at index -1.
        String s = "";
        List<String> j = list.get(position).getJourney();
        for (String x : j) {
            s = s + x + "-";
        }
        String ss = s.isEmpty() ? "" : s.substring(0, s.length() - 1);
        viewHolder.tv_location.setText(ss);
        return convertView;
    }

    private class ViewHolder {
        ImageButton btn_delete;
        ImageView   img_wall;        // 背景板
        ImageView clubPic;
        TextView stop_time, event_name, tv_time, tv_num, club_name, tv_location;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击删除按钮,取消活动
            case R.id.btn_delete:
                int pos = (int) v.getTag();
                // Remember the row so a later DeleteEvent removes this same entry.
                clubPos = pos;
                // This local shadows the static eventId, so the delete path leaves the static
                // field unchanged and passes the id only through the intent extra.
                Long eventId = list.get(pos).getId();
                // The activity is started from the static CheYouSettingsActivity.activity, not
                // from the adapter's own context.
                Intent intent = new Intent(CheYouSettingsActivity.activity, CancelEventActivity.class);
                intent.putExtra("eventId", eventId);
                CheYouSettingsActivity.activity.startActivity(intent);
                break;
            //点击背景图,弹出上传图片对话框
            case R.id.img_wall:
                evPos = (int) v.getTag();
                // Stored before the dialog is shown, so the id is already in place when the dialog
                // appears.
                EventAdapter.eventId =list.get(evPos).getId();
                UploadPhotoDiaglogment dialogFragment2 = new UploadPhotoDiaglogment();
                dialogFragment2.show(CheYouSettingsActivity.fragmentManager, "7");
                break;
            default:
                break;
        }
    }

    /**
     * 设置活动背景
     */
    public void ChangeEventBg(ListView listView, String url) {
        // Only an on-screen row has a child view, and the child index is the row position minus
        // the first visible position; for example, evPos 7 with rows 5 to 9 visible gives child 2.
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (evPos >= visibleFirstPos && evPos <= visibleLastPos) {
            View view = listView.getChildAt(evPos - visibleFirstPos);
            ViewHolder holder=(ViewHolder) view.getTag();
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.activity_default_cover).setFailureDrawableId(R.drawable.activity_default_cover).build();
            x.image().bind(holder.img_wall, url, imageOptions);
            // The new URL is saved to the entity only inside this branch, so later rebinds show
            // it; when the row is off screen, neither the view nor the data changes.
            list.get(evPos).setPath(url);
        }
    }

    /**
     * 删除活动
     *
     */
    public void DeleteEvent() {
        // Removes the row recorded by the last delete tap and refreshes the list; clubPos keeps
        // its value afterward.
        list.remove(clubPos);
        notifyDataSetChanged();
    }
}
