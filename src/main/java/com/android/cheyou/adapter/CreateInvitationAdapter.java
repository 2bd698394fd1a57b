/*
 * Fills the invitation list with one recycled row per interested person: a nickname colored by the
 * isCreateClub string, a listing of current cars, a badge when any car exists, an avatar and one
 * of two invite-state icons. Taps on the invite icons only post a Message to
 * CreateClubInvitationActivity.handler. The visible change comes from updateView, which flips the
 * icons of an on-screen row, adjusts num and the activity's tv_num text, and adds or removes the
 * person in CreateClubInvitationActivity.list.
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
import com.android.cheyou.act.CreateClubInvitationActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.bean.CarBean;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;

public class CreateInvitationAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<InterestedPersonBean.DataEntity> list;
    private Context context;
    /**
     * Count of people marked through updateView, raised by flag 1 and lowered by flag 2. It starts
     * at 0 for each adapter and is not derived from isInvite values already in the list.
     */
    private int num = 0;
    private int i = 0;

    public CreateInvitationAdapter(Context context, List<InterestedPersonBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    //convertView在当前屏幕没显示item布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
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
        // Tags hold the current position and are reset on every bind, so clicks on a recycled row
        // report the position it now shows.
        viewHolder.img_head.setTag(position);
        viewHolder.img_head.setOnClickListener(this);

        viewHolder.is_add.setTag(position);
        viewHolder.is_add.setOnClickListener(this);

        viewHolder.not_add.setTag(position);
        viewHolder.not_add.setOnClickListener(this);

        String nickName = list.get(position).getNickName();
        if (null != nickName) {
            viewHolder.tv_name.setText(nickName);
        }
        // isCreateClub is a string compared against exactly TRUE or FALSE; any other value leaves
        // the text color as the row already had it.
        if (list.get(position).getIsCreateClub().equals("TRUE")) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (list.get(position).getIsCreateClub().equals("FALSE")) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#000000"));
        }
        // The car list is wrapped in a JSONArray only to read its length, so the badge shows when
        // the person has at least one car.
        JSONArray carModel = new JSONArray(list.get(position).getCurrentCarModel());
        if (carModel.length() > 0) {
            viewHolder.prove_v.setVisibility(View.VISIBLE);
        } else {
            viewHolder.prove_v.setVisibility(View.GONE);
        }
        List<CarBean.DataBean> carList = list.get(position).getCurrentCarModel();
        // An empty car list clears car_model, so a recycled row never shows the previous
        // person's cars.
        if (carList.size() > 0) {
            // Each car adds its brand, a space, its model, then two spaces; two cars give brand
            // model  brand model with trailing spaces.
            StringBuilder carList1 = new StringBuilder();
            for (int i = 0; i < carList.size(); i++) {
                carList1.append(carList.get(i).getBrand()).append(" ").append(carList.get(i).getModel());
                carList1.append("  ");
            }
            viewHolder.car_model.setText(carList1);
        } else {
            viewHolder.car_model.setText("");
        }

        // Reset to the default icon first, so a recycled row does not keep the previous person's
        // photo when there is no picture or while the new one loads.
        viewHolder.img_head.setImageResource(R.drawable.person_default_icon);
        if (list.get(position).getPersonPic() != null) {
            DisplayImageOptions dios = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(list.get(position).getPersonPic().getPath(), viewHolder.img_head, dios);
        }
        // isInvite is a nullable Integer. A null is stored back as 0 so the comparisons below do
        // not unbox null, and the row then shows not_add.
        if (list.get(position).getIsInvite() == null) {
            list.get(position).setIsInvite(0);
        }

        if (list.get(position).getIsInvite() == 0) {
            viewHolder.not_add.setVisibility(View.VISIBLE);
            viewHolder.is_add.setVisibility(View.GONE);
        } else if (list.get(position).getIsInvite() == 1) {
            viewHolder.not_add.setVisibility(View.GONE);
            viewHolder.is_add.setVisibility(View.VISIBLE);
        }
        return convertView;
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

    /**
     * Choice clicks are sent to CreateClubInvitationActivity's handler with the row position in
     * arg1 (what 2 for is_add, 1 for not_add); a head click opens that person's friend page
     * directly.
     */
    @Override
    public void onClick(View v) {
        // The tag is the position set in getView, unboxed to int. It goes into arg1 for the
        // handler, or indexes list for a head tap.
        int id = (int) v.getTag();
        Message msg = new Message();
        msg.arg1 = id;
        switch (v.getId()) {
            case R.id.is_add:
                msg.what = 2;
                CreateClubInvitationActivity.handler.sendMessage(msg);
                break;
            case R.id.not_add:
                msg.what = 1;
                CreateClubInvitationActivity.handler.sendMessage(msg);
                break;
            case R.id.img_head:
                Long id1 = list.get(id).getId();
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", id1);
                context.startActivity(intent);
                break;

        }

    }

    /**
     * Caches the row's views so a recycled row skips findViewById; it is stored as the row's tag.
     */
    private class ViewHolder {
        TextView tv_name, car_model;
        ImageView is_add, not_add, prove_v;
        CircleImageView img_head;
    }


    /**
     * Updates a single row in place without notifying the adapter: flag 1 marks pos as invited,
     * flag 2 unmarks it and any other flag does nothing. Positions outside the visible range
     * change nothing at all: not num, not isInvite and not the activity's list.
     */
    public void updateView(int pos, ListView mListView, int flag) {

        // 得到第一个可显示控件的位置，                         可见的第一个实例
        int visiblePosition = mListView.getFirstVisiblePosition();
        // 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
        if (pos >= visiblePosition && pos <= mListView.getLastVisiblePosition()) {
            if (flag == 1) {
                // 得到要更新的item的view
                View view = mListView.getChildAt(pos - visiblePosition);
                ViewHolder tag = (ViewHolder) view.getTag();
                tag.is_add.setVisibility(View.VISIBLE);
                tag.not_add.setVisibility(View.GONE);
                num += 1;
                // num is raised before the text is set, so the count shown includes this person.
                CreateClubInvitationActivity.tv_num.setText("邀请 " + num + " 位好友共同建会");
                list.get(pos).setIsInvite(1);
                CreateClubInvitationActivity.list.add(list.get(pos));
            } else if (flag == 2) {
                View view = mListView.getChildAt(pos - visiblePosition);
                ViewHolder tag = (ViewHolder) view.getTag();
                tag.is_add.setVisibility(View.GONE);
                tag.not_add.setVisibility(View.VISIBLE);
                num -= 1;
                CreateClubInvitationActivity.tv_num.setText("邀请 " + num + " 位好友共同建会");
                list.get(pos).setIsInvite(0);
                // remove(Object) matches by equals and takes out the first matching entry.
                CreateClubInvitationActivity.list.remove(list.get(pos));
            }
        }
    }

}
