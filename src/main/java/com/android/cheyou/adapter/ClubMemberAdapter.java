/*
 * Shows club members in a grid. From the grid, the viewer can open a member's profile, promote or
 * demote administrators, or remove members. getView chooses which action buttons appear from each
 * member's identity and from whether that member is the logged-in user. onClick reads the row
 * position from the tapped view's tag, asks for confirmation in a dialog, and calls the server
 * with the club id held statically in CheYouSettingsActivity. A removal edits the list here
 * directly. Promotion and demotion results are posted to MemberChildFragment's handler, and
 * UpManager and CancelManager redraw a visible row in place.
 */
package com.android.cheyou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.fragment.MemberChildFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ClubMemberAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds the same list object the caller passed in. outClub removes entries from it and
     * UpManager and CancelManager change identities in it, so the caller sees these edits too.
     */
    private List<InterestedPersonBean.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The logged-in user's id from the userInfo preferences, or 0 when none is stored. A stored
     * value that is not a number makes parseLong throw in the constructor.
     */
    private Long userId;

    public ClubMemberAdapter(Context context, List<InterestedPersonBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        SharedPreferences sp = context.getSharedPreferences("userInfo",
                Context.MODE_MULTI_PROCESS);
        userId = Long.parseLong(sp.getString("id", "0"));
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row gets its holder and listeners once, and recycled rows keep them. This adapter
        // is the only click listener for the avatar and the three action buttons.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_gird_member, viewGroup,
                    false);
            holder.prove_v = (ImageView) view.findViewById(R.id.prove_v);
            holder.img_head = (CircleImageView) view
                    .findViewById(R.id.img_head);
            holder.img_head.setOnClickListener(this);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.btn_cancel = (ImageButton) view
                    .findViewById(R.id.btn_cancel);
            holder.btn_cancel.setOnClickListener(this);
            holder.btn_up = (ImageButton) view.findViewById(R.id.btn_up);
            holder.btn_up.setOnClickListener(this);
            holder.btn_out = (ImageButton) view.findViewById(R.id.btn_out);
            holder.btn_out.setOnClickListener(this);
            holder.id_icon = (ImageView) view.findViewById(R.id.id_icon);
            view.setTag(holder);
            // These two buttons are looked up after setTag but land in the same holder object.
            // They get no click listener, so taps on them do nothing here.
            holder.btn_not_up = (ImageButton) view.findViewById(R.id.btn_not_up);
            holder.not_out = (ImageButton) view.findViewById(R.id.not_out);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Tags are rewritten on every bind, whether the row is new or recycled, because onClick
        // reads the position back from them. A stale tag would act on the wrong member.
        holder.img_head.setTag(i);
        holder.btn_cancel.setTag(i);
        holder.btn_up.setTag(i);
        holder.btn_out.setTag(i);

        holder.tv_name.setText(list.get(i).getNickName());
        // "TRUE" colours the name red and "FALSE" colours it black. Any other value leaves
        // whatever colour a recycled row already had.
        if (list.get(i).getIsCreateClub().equals("TRUE")) {
            holder.tv_name.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (list.get(i).getIsCreateClub().equals("FALSE")) {
            holder.tv_name.setTextColor(Color.parseColor("#000000"));
        }
        // The verification mark shows only when the current car model gives a JSON array with at
        // least one entry. An empty array hides it.
        JSONArray jsonArray = new JSONArray(list.get(i).getCurrentCarModel());
        if (jsonArray.length() > 0) {
            holder.prove_v.setVisibility(View.VISIBLE);
        } else {
            holder.prove_v.setVisibility(View.GONE);
        }
        // The default avatar is set first, so a recycled row does not show the previous member's
        // picture while the new one loads. It also stays when this member has no picture.
        holder.img_head.setImageResource(R.drawable.person_default_icon);
        if (list.get(i).getPersonPic() != null) {
            // Caches in memory and on disk, and decodes as RGB_565, which uses two bytes per pixel
            // instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(list.get(i).getPersonPic().getPath(), holder.img_head, options);
        }
        // Each identity branch sets all six action views, because recycled rows carry the last
        // member's state. An identity other than the three handled here leaves the row as it was
        // drawn before.
        if (list.get(i).getIdentity().equals("MEMBER")) {
            holder.btn_up.setVisibility(View.VISIBLE);
            holder.btn_not_up.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_out.setVisibility(View.VISIBLE);
            holder.not_out.setVisibility(View.GONE);
            holder.id_icon.setVisibility(View.GONE);
        } else if (list.get(i).getIdentity().equals("ADMINISTRATOR")) {
            // Long.equals compares the ids by value. On the viewer's own administrator row, only
            // the two listener-less buttons and the badge show, so the viewer cannot demote or
            // remove themselves.
            if (list.get(i).getId().equals(userId)) {//自己
                holder.btn_not_up.setVisibility(View.VISIBLE);
                holder.btn_up.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_out.setVisibility(View.GONE);
                holder.not_out.setVisibility(View.VISIBLE);
                holder.id_icon.setVisibility(View.VISIBLE);
            } else {//别人
                // Another administrator's row offers demote and remove.
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_up.setVisibility(View.GONE);
                holder.btn_not_up.setVisibility(View.GONE);
                holder.btn_out.setVisibility(View.VISIBLE);
                holder.id_icon.setVisibility(View.VISIBLE);
                holder.not_out.setVisibility(View.GONE);
            }
            // Both administrator cases share the manager badge, which is set after the inner
            // branch.
            holder.id_icon.setBackgroundResource(R.drawable.manager_icon);
        } else if (list.get(i).getIdentity().equals("CREATOR")) {
            holder.btn_not_up.setVisibility(View.VISIBLE);
            holder.btn_up.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_out.setVisibility(View.GONE);
            holder.not_out.setVisibility(View.VISIBLE);
            holder.id_icon.setVisibility(View.VISIBLE);
            holder.id_icon.setBackgroundResource(R.drawable.master_icon);
        }
        return view;
    }

    /**
     * Dispatches on the view id, and every branch reads the position that getView tagged the view
     * with. The club id is read from CheYouSettingsActivity at the moment of the tap.
     */
    public void onClick(View v) {
        Long personId;
        final Long clubId = CheYouSettingsActivity.clubId;
        switch (v.getId()) {
            case R.id.img_head:
                int pos2 = (Integer) v.getTag();
                personId = list.get(pos2).getId();
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", personId);
                context.startActivity(intent);
                break;
            case R.id.btn_cancel:
                int pos1 = (Integer) v.getTag();
                personId = list.get(pos1).getId();
                // Type 2 is a demotion and type 1, in the next case, is a promotion. CreateDialog
                // maps these to the action strings "FALSE" and "TRUE".
                CreateDialog(clubId, personId, 2, pos1);
                break;
            case R.id.btn_up:
                int pos = (Integer) v.getTag();
                personId = list.get(pos).getId();
                CreateDialog(clubId, personId, 1, pos);
                break;
            case R.id.btn_out:
                // The position and id are captured as finals for the confirm listener. On success
                // the member is then found again by id, not by this position.
                final int pos3 = (Integer) v.getTag();
                final Long personId1 = list.get(pos3).getId();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("确定踢出车友会？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the club id again at confirm time, not the clubId value taken at
                        // the tap.
                        outClub(CheYouSettingsActivity.clubId, personId1, pos3);
                    }
                });
                // The cancel listener is empty, and AlertDialog still dismisses the dialog when
                // the button is pressed.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();
                break;
            default:
                break;
        }

    }

    // 踢出车友会
    private void outClub(Long cludid, final Long personid, final int pos) {
        // The ids are appended to the query as decimal text. A null Long would be written as
        // "null".
        String path = HttpAddress.OutClub + "?clubId=" + cludid + "&personId=" + personid;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.v("outClub", s);
                        // Removes the member by id, since the list may have changed in between.
                        for (int i = 0; i < list.size(); i++) {
                            if (personid.equals(list.get(i).getId())) {
                                list.remove(i);
                                break;
                            }
                        }
                        // Refreshes even when no entry matched. When one entry is removed, the
                        // later rows shift up one position, and the redraw rewrites their tags to
                        // match.
                        notifyDataSetChanged();
                        // The toasts use the activity held statically in CheYouSettingsActivity,
                        // not the adapter's context.
                        Toast.makeText(CheYouSettingsActivity.activity,
                                "踢出车友会成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // A failed request leaves the list and the grid unchanged.
                        Log.v("outClub", "error");
                        Log.v("outClub", throwable.toString());
                        Toast.makeText(CheYouSettingsActivity.activity,
                                "踢出车友会失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    // 提升或取消车友会管理员
    private void DealManager(Long cludid, Long personid, final String action, final int pos) {
        // action is "TRUE" to promote and "FALSE" to demote, and it is passed through as the
        // action query parameter.
        String path = HttpAddress.DealManager + "?clubId=" + cludid + "&personId=" + personid
                + "&action=" + action;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.v("DealManager", s);
                        // Does not change the list or the rows itself. It posts what 1 for a
                        // demotion or what 2 for a promotion, with the row position in arg1. Any
                        // other action string sends no message and shows no toast.
                        Message msg = new Message();
                        msg.arg1 = pos;
                        if (action.equals("FALSE")) {
                            msg.what = 1;
                            MemberChildFragment.handler.sendMessage(msg);
                            Toast.makeText(CheYouSettingsActivity.activity,
                                    "取消管理员成功", Toast.LENGTH_SHORT).show();
                        } else if (action.equals("TRUE")) {
                            msg.what = 2;
                            MemberChildFragment.handler.sendMessage(msg);
                            Toast.makeText(CheYouSettingsActivity.activity,
                                    "提升管理员成功", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Log.v("cancelManager", "error");
                        Log.v("cancelManager", throwable.toString());
                        // The error toast matches the action, and the row keeps the buttons it
                        // had.
                        if (action.equals("FALSE")) {
                            Toast.makeText(CheYouSettingsActivity.activity,
                                    "取消管理员失败", Toast.LENGTH_SHORT).show();
                        } else if (action.equals("TRUE")) {
                            Toast.makeText(CheYouSettingsActivity.activity,
                                    "提升管理员失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Turns a visible row into a plain member's row through its holder, without a full refresh. It
     * then records MEMBER in the list. For an off-screen position neither step runs, so the list
     * keeps the old identity for the next draw.
     */
    public void CancelManager(final int pos, MyGridView gridView) {
        int visibleFirstPos = gridView.getFirstVisiblePosition();
        int visibleLastPos = gridView.getLastVisiblePosition();
        // 在看见范围内才更新，
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            // getChildAt takes an index among the grid's current children, which start at the
            // first visible position. For example, pos 7 with first visible 4 is child 3.
            View view = gridView.getChildAt(pos - visibleFirstPos);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.btn_up.setVisibility(View.VISIBLE);
            holder.btn_not_up.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_out.setVisibility(View.VISIBLE);
            holder.not_out.setVisibility(View.GONE);
            holder.id_icon.setVisibility(View.GONE);
            list.get(pos).setIdentity("MEMBER");
        }
    }

    /**
     * Works like CancelManager in reverse. It shows the demote and remove buttons with the manager
     * badge and records ADMINISTRATOR, again only for rows in the visible range.
     */
    public void UpManager(final int pos, MyGridView gridView) {
        int visibleFirstPos = gridView.getFirstVisiblePosition();
        int visibleLastPos = gridView.getLastVisiblePosition();
        // 在看见范围内才更新，
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = gridView.getChildAt(pos - visibleFirstPos);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.btn_up.setVisibility(View.GONE);
            holder.btn_not_up.setVisibility(View.GONE);
            holder.btn_out.setVisibility(View.VISIBLE);
            holder.id_icon.setVisibility(View.VISIBLE);
            holder.not_out.setVisibility(View.GONE);
            holder.id_icon.setBackgroundResource(R.drawable.manager_icon);
            list.get(pos).setIdentity("ADMINISTRATOR");
        }
    }

    /**
     * Builds the confirm dialog for type 1 (promote) or type 2 (demote). cd and pd are the club
     * and person ids, and pos is passed on into the handler message. Any other type gets no title,
     * and confirming it sends nothing.
     */
    private void CreateDialog(final Long cd, final Long pd, final int type, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        if (type == 1) {
            builder.setTitle("确定提升为车友会管理员？");
        } else if (type == 2) {
            builder.setTitle("确定取消管理员？");
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    DealManager(cd, pd, "TRUE", pos);
                } else if (type == 2) {
                    DealManager(cd, pd, "FALSE", pos);
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Caches a row's views. It is stored as the row's tag and is also read back by UpManager and
     * CancelManager to redraw a row in place.
     */
    class ViewHolder {

        CircleImageView img_head;
        TextView tv_name;
        ImageButton btn_cancel, btn_up, btn_out, btn_not_up, not_out;
        ImageView id_icon, prove_v;
    }

}
