/*
 * Backs a ListView of club circle posts: getView binds each post's avatar, author, time, text,
 * praise names, comments and image grid into a recycled row, and one shared click listener routes
 * avatar, delete, comment and praise taps by view id, using the position stored in each tapped
 * view's tag. Network calls are HttpUtilsFacade GET requests; comment reloads and praise toggles
 * post Message codes 1, 2 and 3 with the row position to ChildFragmentCircle.handler, while
 * deletion updates the list in its own success callback. updatePraise, updateCancelPraise and
 * upComments each patch one on-screen row and its model without rebinding the list, and upComments
 * relies on getComments having stored newCommentList first. Several fields are static, so the
 * context, the post list and the last chosen circle, comment and person are shared by every
 * instance and by the static methods.
 */
package com.android.cheyou.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.ImagePagerActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.bean.CircleImage;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentBean;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.ChildFragmentCircle;
import com.android.cheyou.fragment.ClubCircleInputDialogFragment;
import com.android.cheyou.fragment.DeleteClubCommentFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.FlowLayout;
import com.android.cheyou.view.ImageGridView;
import com.android.cheyou.view.MyListView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 车友圈
 */
public class CheYouCirCleAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Static, so each constructor call replaces the context used by every instance of this
     * adapter.
     */
    private static Context context;
    private LayoutInflater inflater;
    /**
     * The backing post list, held statically; the constructor stores the caller's list reference
     * itself, so removals in deleteCircle and praise or comment edits change the caller's list as
     * well.
     */
    private static List<ClubCircleBean.DataBean> dataEntityList = new ArrayList<>();
    /**
     * Reassigned in getView to the comments of the row being bound, so after a bind it holds the
     * last bound row's comments.
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Replaced by getComments on a successful reply and read by upComments, so it only holds the
     * right post's comments after that reply has arrived.
     */
    private static List<Comment> newCommentList = new ArrayList<>();
    /**
     * Id of the post last chosen for a comment or reply; set in onClick and in the comment item
     * listener before the input or delete dialog is shown.
     */
    public static Long circle_id = null;
    private List<CircleImage> circleImageList;
    /**
     * Id of the comment last tapped in a row's comment list.
     */
    public static Long comment_id;
    /**
     * Current user's id; decides delete visibility, which praise button shows and which praise
     * entry is the user's own.
     */
    private Long userId;
    private String userName;
    /**
     * Selects which activity's fragmentManager hosts the dialogs; only "manager", "member" and
     * "tourist" are matched, and any other value shows no dialog.
     */
    private String type;
    /**
     * Author of the last tapped comment; compared with userId to choose between the delete dialog
     * and the reply dialog.
     */
    public static Long personId = null;
    /**
     * Name to reply to: set from a tapped comment before the reply dialog opens and reset to null
     * by the comment button.
     */
    public static String personName = null;
    /**
     * Index in the praise list of the current user's praise. updateCancelPraise looks it up again
     * in the row's own praise list before it removes this index from the model.
     */
    private int proPos;

    /**
     * Keeps the caller's list and context by reference; type must be one of the three roles the
     * click switches handle for any dialog to appear.
     */
    public CheYouCirCleAdapter(Context context, List<ClubCircleBean.DataBean> dataEntityList, Long userId, String userName, String type) {
        this.context = context;
        this.dataEntityList = dataEntityList;
        inflater = LayoutInflater.from(context);
        this.userId = userId;
        this.userName = userName;
        this.type = type;

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; stored as the row's tag and
     * read back by the update methods to reach a visible row.
     */
    public static class ViewHolder {
        CircleImageView img_person;//头像
        ImageButton btn_delete, btn_comment, btn_praise, btn_cancel_praise;
        TextView tv_release_person, tv_circle_comment, tv_time;
        FlowLayout praiseLayout;
        MyListView comment_list;
        View line;
        ImageGridView myGridView;
    }


    @Override
    public int getCount() {
        // Counts the shared static list, so it reflects removals made by deleteCircle.
        return dataEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataEntityList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift when a post is removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_circle_message, null);
            viewHolder.img_person = (CircleImageView) convertView.findViewById(R.id.img_person);
            viewHolder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            viewHolder.btn_comment = (ImageButton) convertView.findViewById(R.id.btn_comment);
            viewHolder.btn_praise = (ImageButton) convertView.findViewById(R.id.btn_praise);
            viewHolder.btn_cancel_praise = (ImageButton) convertView.findViewById(R.id.btn_cancel_praise);
            viewHolder.tv_release_person = (TextView) convertView.findViewById(R.id.tv_release_person);
            viewHolder.tv_circle_comment = (TextView) convertView.findViewById(R.id.tv_circle_comment);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.praiseLayout = (FlowLayout) convertView.findViewById(R.id.praise_layout);
            viewHolder.comment_list = (MyListView) convertView.findViewById(R.id.comment_list);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.myGridView = (ImageGridView) convertView.findViewById(R.id.comment_img);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tags are reset on every bind because a recycled row may now show another position;
        // onClick reads the tag to know which post was tapped.
        viewHolder.btn_delete.setTag(position);
        viewHolder.btn_comment.setTag(position);
        viewHolder.btn_praise.setTag(position);
        viewHolder.btn_cancel_praise.setTag(position);
        viewHolder.img_person.setTag(position);

        // The adapter itself is the single listener; onClick tells the views apart by id.
        viewHolder.btn_delete.setOnClickListener(this);
        viewHolder.btn_comment.setOnClickListener(this);
        viewHolder.btn_praise.setOnClickListener(this);
        viewHolder.btn_cancel_praise.setOnClickListener(this);
        viewHolder.img_person.setOnClickListener(this);

        if (dataEntityList.size() != 0) {
            if (dataEntityList.get(position).getPersonPic() != null) {
                // RGB_565 stores two bytes per pixel instead of four, halving the avatar bitmap's
                // memory; results are cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(dataEntityList.get(position).getPersonPic(),
                        viewHolder.img_person, options);
            }
            // Only the post's author sees the delete button; equals is called on getPersonId, so
            // that id must not be null.
            if (dataEntityList.get(position).getPersonId().equals(userId)) {
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_delete.setVisibility(View.GONE);
            }

            viewHolder.tv_time.setText(dataEntityList.get(position).getReleaseTime());
            viewHolder.tv_release_person.setText(dataEntityList.get(position).getPersonName());
            viewHolder.tv_circle_comment.setText(dataEntityList.get(position).getContent());
            // Cleared first because a recycled row may still hold the praise names of the post it
            // showed before.
            viewHolder.praiseLayout.removeAllViews();

            List<Praise> praiseList = dataEntityList.get(position).getClubCirclePraise();
            if (praiseList.size() != 0) {
                Log.v("praiseList", "" + praiseList.size());
                final List<Long> idList = new ArrayList<>();
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 2;
                lp.rightMargin = 2;
                lp.topMargin = 2;
                lp.bottomMargin = 2;
                // Runs one past the end: earlier indices add "♡name,", the last index adds its
                // name without a comma unless it is the user, and the extra index appends the
                // closing text; the user's entry is inserted at child 0. Example with praises A
                // then B, B being the user: i=0 appends ♡A, ; i=1 inserts ♡B, at 0; i=2 appends
                // the closing text, giving ♡B, ♡A, 觉得很赞!
                for (int i = 0; i < praiseList.size() + 1; i++) {
                    if (i < praiseList.size() - 1) {
                        TextView tv = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        if (praiseList.get(i).getPersonId().equals(userId)) {
                            proPos = i;
                            tv.setText("♡" + praiseList.get(i).getPersonName() + ",");
                            tv.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(tv, 0, lp);

                        } else {
                            Log.v("idList", "" + idList.get(i));
                            tv.setText("♡" + praiseList.get(i).getPersonName() + ",");
                            tv.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(tv, lp);
                        }

                    }
                    if (i == praiseList.size() - 1) {
                        TextView tv1 = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        Log.v("idList", "" + idList.get(i));
                        Log.v("userID", "" + userId);
                        if (praiseList.get(i).getPersonId().equals(userId)) {
                            proPos = i;
                            tv1.setText("♡" + praiseList.get(i).getPersonName() + ",");
                            tv1.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(tv1, 0, lp);
                        } else {
                            tv1.setText("♡" + praiseList.get(i).getPersonName());
                            tv1.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(tv1, lp);
                        }
                    }
                    if (i == praiseList.size()) {
                        TextView tv2 = new TextView(context);
                        tv2.setText(" 觉得很赞!");
                        tv2.setTextColor(Color.parseColor("#45a4fd"));
                        viewHolder.praiseLayout.addView(tv2, lp);
                    }
                }
                // idList holds every praiser's id, so membership decides which of the two praise
                // buttons shows.
                if (idList.contains(userId)) {
                    Log.v("userId", "contains");
                    viewHolder.btn_praise.setVisibility(View.GONE);
                    viewHolder.btn_cancel_praise.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btn_praise.setVisibility(View.VISIBLE);
                    viewHolder.btn_cancel_praise.setVisibility(View.GONE);
                }

            } else {
                // No praises leaves the layout empty with only the praise button shown, the
                // zero-child case updatePraise checks.
                viewHolder.btn_praise.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel_praise.setVisibility(View.GONE);
            }

            // A new CommentListAdapter is built on each bind over this row's own comment list.
            commentList = dataEntityList.get(position).getClubCircleComment();
            if (commentList.size() != 0) {
                viewHolder.comment_list.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.VISIBLE);
                CommentListAdapter commentListAdapter = new CommentListAdapter(convertView.getContext(), commentList);
                viewHolder.comment_list.setAdapter(commentListAdapter);
                viewHolder.comment_list.setFocusable(false);

                // The listener captures this bind's position and is set again on every bind, so a
                // recycled row does not keep an old position.
                viewHolder.comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int comPos, long id) {
                        // These static fields are set before any dialog opens, since the dialog's
                        // tag carries only the row position and, for replies, the role.
                        comment_id = dataEntityList.get(position).getClubCircleComment().get(comPos).getId();
                        circle_id = dataEntityList.get(position).getId();
                        personId = dataEntityList.get(position).getClubCircleComment().get(comPos).getPersonId();
                        // Tapping one's own comment offers deletion; tapping another person's
                        // opens the reply input with personName as the target.
                        if (personId.equals(userId)) {
                            switch (type) {
                                case "manager":
                                    new DeleteClubCommentFragment().show(CheYouClubManageActivity.fragmentManager, "" + position);
                                    break;
                                case "member":
                                    new DeleteClubCommentFragment().show(VipHomePageActivity.fragmentManager, "" + position);
                                    break;
                                case "tourist":
                                    new DeleteClubCommentFragment().show(TouristHomePageActivity.fragmentManager, "" + position);
                                    break;
                            }
                        } else {
                            switch (type) {
                                case "manager":
                                    personName = dataEntityList.get(position).getClubCircleComment().get(comPos).getPersonName();
                                    new ClubCircleInputDialogFragment().show(CheYouClubManageActivity.fragmentManager, "" + position + " " + "manager");
                                    break;
                                case "member":
                                    personName = dataEntityList.get(position).getClubCircleComment().get(comPos).getPersonName();
                                    new ClubCircleInputDialogFragment().show(VipHomePageActivity.fragmentManager, "" + position + " " + "member");
                                    break;
                                case "tourist":
                                    personName = dataEntityList.get(position).getClubCircleComment().get(comPos).getPersonName();
                                    new ClubCircleInputDialogFragment().show(TouristHomePageActivity.fragmentManager, "" + position + " " + "tourist");
                                    break;
                            }
                        }
                    }
                });

            } else {
                viewHolder.comment_list.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            }

        }

        circleImageList = dataEntityList.get(position).getCircleImage();
        if (circleImageList.size() > 0) {
            viewHolder.myGridView.setVisibility(View.VISIBLE);
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < circleImageList.size(); i++) {
                // Paths are copied in grid order, so the tapped grid position is also the index of
                // the URL passed to imageBrower.
                imageUrls.add(i, circleImageList.get(i).getPath());
            }
            ImageAdapter adapter = new ImageAdapter(context, circleImageList);
            viewHolder.myGridView.setAdapter(adapter);
            viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    imageBrower(pos, imageUrls);
                }
            });

        } else {
            viewHolder.myGridView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * 调用俱乐部圈子评论接口
     */
    public static void updateComments(final int pos) {
        final Long id = dataEntityList.get(pos).getId();
        getComments(id, pos);
    }

    /**
     * On success replaces newCommentList and posts what=1 with arg1 = pos; errors are only logged,
     * leaving newCommentList and the row unchanged.
     */
    private static void getComments(final Long id, final int pos) {
        final int p = pos;
        Log.v("p", "" + p);
        String path = HttpAddress.ThroughClubComment + "?circleId=" + id;
        Log.v("getComments", "" + id);
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getComments", result);
                Log.v("getComments", "success");
                Gson gson = new Gson();
                // Gson maps the reply into CommentBean, whose data list becomes the new comment
                // list.
                CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                newCommentList = commentBean.getData();
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = p;
                ChildFragmentCircle.handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getComments", "error");
                Log.v("getComments", throwable.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //刷新评论
    public void upComments(int pos, ListView listView) {
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            // Child indices count from the first visible row: with rows 3 to 7 visible, pos 5 is
            // child 2.
            View view = listView.getChildAt(pos - visibleFirstPos);
            ViewHolder holder = (ViewHolder) view.getTag();
            CommentListAdapter adapter = new CommentListAdapter(context, newCommentList);
            holder.comment_list.setAdapter(adapter);
            // Called after the new adapter is set so the height is computed from the new comments.
            LvHeightUtil.setListViewHeightBasedOnChildren(holder.comment_list);
            // The model is updated too, so a later rebind of this row shows the same comments.
            dataEntityList.get(pos).setClubCircleComment(newCommentList);
        }
    }

    /**
     * 点赞接口
     */
    private void DealClubPraise(final Long id, final int pos) {
        String path = HttpAddress.DealclubPraise + "?circleId=" + id;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("DealClubPraise", result);
                Log.v("DealClubPraise", "success");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString returns the nested data value as JSON text, which is then parsed a
                    // second time.
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String type = jsonObject1.getString("type");

                    Message msg = new Message();
                    if (type.equals("Y")) {
                        msg.what = 2;
                        msg.arg1 = pos;
                        ChildFragmentCircle.handler.sendMessage(msg);
                    } else if (type.equals("N")) {
                        msg.what = 3;
                        msg.arg1 = pos;
                        ChildFragmentCircle.handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("CancelPraise", "error");
                Log.v("CancelPraise", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 删除俱乐部圈子接口
     */
    private void deleteCircle(long id, final int pos) {
        String path = HttpAddress.DeleteClubCircle + "?id=" + id;

        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("deleteCircle", "success");
                dataEntityList.remove(pos);
                notifyDataSetChanged();
                // The circle list's height is recomputed after notifyDataSetChanged so it reflects
                // one row fewer.
                LvHeightUtil.setListViewHeightBasedOnChildren(ChildFragmentCircle.circle_list);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("111", "error");
                Log.v("111", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 点赞刷新
     */
    public void updatePraise(int pos, ListView listView) {
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = listView.getChildAt(pos - visibleFirstPos);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.btn_praise.setVisibility(View.GONE);
            holder.btn_cancel_praise.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 2;
            lp.rightMargin = 2;
            lp.topMargin = 2;
            lp.bottomMargin = 2;
            TextView tv_user = new TextView(context);
            tv_user.setText(userName + ",");
            tv_user.setTextColor(Color.parseColor("#45a4fd"));
            TextView tv_view1 = new TextView(context);
            tv_view1.setText(userName);
            tv_view1.setTextColor(Color.parseColor("#45a4fd"));
            TextView tv_view = new TextView(context);
            tv_view.setText(" 觉得很赞!");
            tv_view.setTextColor(Color.parseColor("#45a4fd"));
            Praise praise = new Praise();
            praise.setPersonId(userId);
            praise.setPersonName(userName);
            if (holder.praiseLayout.getChildCount() == 0) {
                holder.praiseLayout.addView(tv_view1, 0, lp);
                holder.praiseLayout.addView(tv_view, 1, lp);
                dataEntityList.get(pos).getClubCirclePraise().add(0, praise);
            } else {
                holder.praiseLayout.addView(tv_user, 0, lp);
                dataEntityList.get(pos).getClubCirclePraise().add(0, praise);

            }
        }

    }

    /**
     * 取消点赞刷新
     */
    public void updateCancelPraise(int pos, ListView listView) {
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = listView.getChildAt(pos - visibleFirstPos);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.btn_praise.setVisibility(View.VISIBLE);
            holder.btn_cancel_praise.setVisibility(View.GONE);
            Praise praise = new Praise();
            praise.setPersonId(userId);
            praise.setPersonName(userName);
            List<Praise> rowPraises = dataEntityList.get(pos).getClubCirclePraise();
            for (int i = 0; i < rowPraises.size(); i++) {
                if (rowPraises.get(i).getPersonId().equals(userId)) {
                    proPos = i;
                    break;
                }
            }
            if (holder.praiseLayout.getChildCount() == 2) {
                holder.praiseLayout.removeAllViews();
                dataEntityList.get(pos).getClubCirclePraise().remove(proPos);
            } else {
                holder.praiseLayout.removeViewAt(0);
                dataEntityList.get(pos).getClubCirclePraise().remove(proPos);

            }
        }

    }


    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Long circle_id_click;
        switch (v.getId()) {
            case R.id.img_person:
                Long personIdValue = dataEntityList.get(position).getPersonId();
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", personIdValue);
                context.startActivity(intent);
                break;
            case R.id.btn_delete:
                Log.v("111", "delete");
                circle_id_click = dataEntityList.get(position).getId();
                CreateDialog(circle_id_click, position);
                break;
            case R.id.btn_comment:
                Log.v("commentPosition", "" + position);
                // Cleared so no reply target from an earlier comment tap carries over to a new
                // comment.
                personName = null;
                circle_id = dataEntityList.get(position).getId();
                switch (type) {
                    case "manager":
                        new ClubCircleInputDialogFragment().show(CheYouClubManageActivity.fragmentManager, position + " " + "manager");
                        break;
                    case "member":
                        new ClubCircleInputDialogFragment().show(VipHomePageActivity.fragmentManager, position + " " + "member");
                        break;
                    case "tourist":
                        new ClubCircleInputDialogFragment().show(TouristHomePageActivity.fragmentManager, position + " " + "tourist");
                        break;
                }


                break;
            case R.id.btn_praise:
                Log.v("postion", "" + position);
                // This local shadows the static circle_id field, which a praise tap therefore
                // leaves unchanged.
                Long circle_id = dataEntityList.get(position).getId();
                DealClubPraise(circle_id, position);
                break;
            case R.id.btn_cancel_praise:
                Long circle_id1 = dataEntityList.get(position).getId();
                Log.v("postion", "" + position);
                DealClubPraise(circle_id1, position);
                break;
        }
    }


    /**
     * Only the positive button calls deleteCircle with the captured id and position; the negative
     * button just closes the dialog.
     */
    private void CreateDialog(final Long id, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确认删除该条圈子？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCircle(id, pos);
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
     * Starts ImagePagerActivity with every image URL of the post under image_urls and the tapped
     * index under image_index.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }


}
