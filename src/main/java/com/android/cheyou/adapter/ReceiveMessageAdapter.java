/*
 * Binds received messages to rows through a holder kept in the row tag. Each row shows the
 * sender's nickname, the content, a state label from stateText and the sender's avatar. The label
 * uses one color for unread and another for every other state. The avatar starts as the default
 * person icon and is replaced through Universal Image Loader only when the sender has a picture.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.ReceiveMessageBean;
import com.android.cheyou.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Inbox rows: sender avatar and name, the text, and the message state.
 */
public class ReceiveMessageAdapter extends BaseAdapter {

    private List<ReceiveMessageBean.DataEntity> list;
    private LayoutInflater inflater;

    public ReceiveMessageAdapter(Context context, List<ReceiveMessageBean.DataEntity> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_receive_message, parent, false);
            holder = new ViewHolder();
            holder.img_pic = (CircleImageView) convertView.findViewById(R.id.img_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReceiveMessageBean.DataEntity msg = list.get(position);
        holder.tv_name.setText(msg.getFromUserNickName());
        holder.tv_content.setText(msg.getContent());
        holder.tv_state.setText(stateText(msg.getState()));
        // The constant is compared first, so a null state takes the second color instead of
        // failing.
        holder.tv_state.setTextColor("unread".equals(msg.getState())
                ? Color.parseColor("#ff5b5a") : Color.parseColor("#6d6d6d"));
        // Reset first so a reused row for a sender without a picture does not show the previous
        // sender's avatar.
        holder.img_pic.setImageResource(R.drawable.person_default_icon);
        if (msg.getFromUserPic() != null) {
            // The avatar is cached in memory and on disk; the options are built anew for each row.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(msg.getFromUserPic(), holder.img_pic, options);
        }
        return convertView;
    }

    /** The state as shown to the user. */
    public static String stateText(String state) {
        // Maps unread, agree and refuse to 未读, 已同意 and 已拒绝; any other value, null included, falls
        // through to 已读.
        if ("unread".equals(state)) {
            return "未读";
        } else if ("agree".equals(state)) {
            return "已同意";
        } else if ("refuse".equals(state)) {
            return "已拒绝";
        }
        return "已读";
    }

    /**
     * Caches the row's four child views so reused rows skip findViewById.
     */
    private class ViewHolder {
        CircleImageView img_pic;
        TextView tv_name, tv_content, tv_state;
    }
}
