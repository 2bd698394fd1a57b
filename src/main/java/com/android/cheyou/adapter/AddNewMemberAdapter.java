/*
 * Shows candidate members as list rows: avatar, nickname, a marker when the person has any current
 * car model, the car models as text, and a pair of invited and not-invited icons. onClick does not
 * change the icons itself. It posts a Message with the row position in arg1 to
 * ClubAddNewMembersActivity.handler. A tap on the avatar instead opens FriendShipActivity with the
 * person's id. updateView flips one visible row between the two states, counts invitations in num,
 * and mirrors each change into the static tv_num label and list of ClubAddNewMembersActivity.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.ClubAddNewMembersActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.bean.CarBean;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;

public class AddNewMemberAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<InterestedPersonBean.DataEntity> list;
    /**
     * Number of people marked invited through updateView: raised for type 1, lowered for type 2,
     * and shown in the activity's counter label.
     */
    private int num = 0;
    private int i = 0;

    public AddNewMemberAdapter(Context context, List<InterestedPersonBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // as the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.invitation_item, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.car_model = (TextView) convertView.findViewById(R.id.car_model);
            viewHolder.is_add = (ImageView) convertView.findViewById(R.id.is_add);
            viewHolder.not_add = (ImageView) convertView.findViewById(R.id.not_add);
            viewHolder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            viewHolder.prove_v = (ImageView) convertView.findViewById(R.id.prove_v);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags and listeners are set on every call because a recycled row may now show a different
        // position; onClick reads the position back from the tag.
        viewHolder.img_head.setOnClickListener(this);
        viewHolder.img_head.setTag(position);
        viewHolder.is_add.setTag(position);
        viewHolder.is_add.setOnClickListener(this);
        viewHolder.not_add.setTag(position);
        viewHolder.not_add.setOnClickListener(this);
        String name = list.get(position).getNickName();
        if (name != null) {
            viewHolder.tv_name.setText(name);
        }

        // The name is red for "TRUE" and black for "FALSE"; any other value leaves the colour a
        // recycled row already had.
        if (list.get(position).getIsCreateClub().equals("TRUE")) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (list.get(position).getIsCreateClub().equals("FALSE")) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#000000"));
        }
        // The JSONArray has one entry per car in the car-model list, so the marker shows exactly
        // when the person has at least one current car model.
        JSONArray jsonArray = new JSONArray(list.get(position).getCurrentCarModel());
        if (jsonArray.length() > 0) {
            viewHolder.prove_v.setVisibility(View.VISIBLE);
        } else {
            viewHolder.prove_v.setVisibility(View.GONE);
        }
        List<CarBean.DataBean> carList = list.get(position).getCurrentCarModel();
        // With an empty car list the text is cleared, so a recycled row does not keep the previous
        // person's car models.
        if (carList.size() > 0) {
            // Each car adds its brand, a space, its model and two spaces, e.g. cars A X and B Y
            // give "A X  B Y  ".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < carList.size(); i++) {
                stringBuilder.append(carList.get(i).getBrand()).append(" ").append
                        (carList.get(i).getModel());
                stringBuilder.append("  ");
            }
            viewHolder.car_model.setText(stringBuilder);
        } else {
            viewHolder.car_model.setText("");
        }
        // The default icon is set first so a recycled row does not show the previous person's
        // picture while loading or when there is no picture.
        viewHolder.img_head.setImageResource(R.drawable.person_default_icon);
        if (list.get(position).getPersonPic() != null) {
            // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
            // per pixel instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(list.get(position).getPersonPic().getPath(),
                    viewHolder.img_head, options);
        }
        // A missing isInvite is stored back as 0, so the person starts as not invited and the
        // comparisons below can unbox the value.
        if (list.get(position).getIsInvite() == null) {
            list.get(position).setIsInvite(0);
        }
        // Only 0 and 1 are handled: 0 shows not_add and 1 shows is_add.
        if (list.get(position).getIsInvite() == 0) {
            viewHolder.not_add.setVisibility(View.VISIBLE);
            viewHolder.is_add.setVisibility(View.GONE);
        } else if (list.get(position).getIsInvite() == 1) {
            viewHolder.not_add.setVisibility(View.GONE);
            viewHolder.is_add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name, car_model;
        private CircleImageView img_head;
        private ImageView is_add, not_add, prove_v;
    }

    @Override
    public void onClick(View view) {
        // The position was stored as an Integer tag in getView and is unboxed here.
        int pos = (int) view.getTag();

        Message msg = new Message();
        msg.arg1 = pos;
        // Tapping not_add sends what 1 and tapping is_add sends what 2, the same codes updateView
        // uses to switch a row to invited and back.
        switch (view.getId()) {
            case R.id.is_add:
                msg.what = 2;
                ClubAddNewMembersActivity.handler.sendMessage(msg);
                break;
            case R.id.not_add:
                msg.what = 1;
                ClubAddNewMembersActivity.handler.sendMessage(msg);
                break;
            case R.id.img_head:
                Long personId = list.get(pos).getId();
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", personId);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Changes the invite state of one row in place instead of redrawing the whole list. Type 1
     * marks the person invited, adds them to ClubAddNewMembersActivity.list and raises num; type 2
     * reverses all three. Only positions currently on screen are handled; for any other position
     * nothing changes.
     */
    public void updateView(int pos, ListView listView, int type) {
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            if (type == 1) {
                // Child views are indexed from the first visible row, so with rows 5 to 9 on
                // screen, position 7 is child 2.
                View view = listView.getChildAt(pos - visibleFirstPos);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.is_add.setVisibility(View.VISIBLE);
                holder.not_add.setVisibility(View.GONE);
                num++;
                ClubAddNewMembersActivity.tv_num.setText("邀请 " + num + " 位好友共同建会");
                // Storing isInvite keeps the row right when getView redraws it later.
                list.get(pos).setIsInvite(1);
                ClubAddNewMembersActivity.list.add(list.get(pos));
            } else if (type == 2) {
                View view = listView.getChildAt(pos - visibleFirstPos);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.is_add.setVisibility(View.GONE);
                holder.not_add.setVisibility(View.VISIBLE);
                num--;
                ClubAddNewMembersActivity.tv_num.setText("邀请 " + num + " 位好友共同建会");
                list.get(pos).setIsInvite(0);
                // remove(Object) takes out the first element equal to this person, the one added
                // under type 1.
                ClubAddNewMembersActivity.list.remove(list.get(pos));
            }
        }
    }
}
