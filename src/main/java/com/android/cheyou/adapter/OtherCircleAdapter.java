/*
 * Adapts a feed of club circle posts to a ListView. getView fills each row from dataEntityList:
 * avatar, delete button for the user's own posts, praise names in a FlowLayout, a nested comment
 * list and an image grid. One listener handles the row buttons, reading the row position from each
 * button's tag. Praise and comment changes arrive asynchronously: the request callbacks post
 * messages to OtherCircleFragment.handler with the row position in arg1, and updatePraise,
 * updateCancelPraise and upComments patch a visible row in place. Static fields carry the clicked
 * post and comment to the dialog fragments, and the latest click overwrites them.
 */
package com.android.cheyou.adapter;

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
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.ImagePagerActivity;
import com.android.cheyou.bean.CircleImage;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentBean;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.DeleteOtherCommentDialogFragment;
import com.android.cheyou.fragment.OtherCircleFragment;
import com.android.cheyou.fragment.OtherInputDialongFragment;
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
 * 邦友状态的广场页面的适配器
 */
public class OtherCircleAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * These five fields are static, so every adapter instance shares one value. onClick and the
     * comment-row listener write them just before opening a dialog fragment.
     */
    public static Long circle_id;//广场中某条状态的id
    public static Long personId = null;//评论信息的对象
    public static Long comment_id;
    public static Long clubId;
    public static String personName = null;//被评论人的名字
    private LayoutInflater inflater;
    /**
     * Static and reassigned by each constructor call, so the static updateComments always works on
     * the list of the most recently built adapter.
     */
    private static List<ClubCircleBean.DataBean> dataEntityList = new ArrayList();
    private List<Comment> commentList = new ArrayList<Comment>();
    /**
     * Holds the comments from the last getComments response until upComments puts them into a row
     * and into the post data.
     */
    private static List<Comment> newCommentList = new ArrayList();
    private List<CircleImage> circleImageList;
    /**
     * Static, so it keeps the context of the last adapter that was built.
     */
    private static Context context;
    private Long userId;
    private String userName;
    /**
     * Index in a post's praise list where getView last found the current user. It is shared by all
     * rows, and updateCancelPraise uses it only when its own search finds nothing.
     */
    private int proPos;

    public OtherCircleAdapter(Context context, List<ClubCircleBean.DataBean> dataEntityList, Long userId, String userName) {
        this.context = context;
        this.dataEntityList = dataEntityList;
        this.inflater = LayoutInflater.from(context);
        this.userId = userId;
        this.userName = userName;

    }


    @Override
    public int getCount() {
        return dataEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when a post is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row root's layout params from the XML are not
            // applied. A new holder is built only for fresh rows; recycled rows reuse the tagged
            // holder.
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
            viewHolder.line = (View) convertView.findViewById(R.id.line);
            viewHolder.myGridView = (ImageGridView) convertView.findViewById(R.id.comment_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Tags are reset on every bind because a recycled row's buttons still carry the position
        // of the post they showed before. onClick reads these tags to know which post was hit.
        viewHolder.btn_delete.setTag(position);
        viewHolder.btn_comment.setTag(position);
        viewHolder.btn_praise.setTag(position);
        viewHolder.btn_cancel_praise.setTag(position);
        viewHolder.btn_delete.setOnClickListener(this);
        viewHolder.btn_comment.setOnClickListener(this);
        viewHolder.btn_praise.setOnClickListener(this);
        viewHolder.btn_cancel_praise.setOnClickListener(this);

        // getView is only called for positions below getCount, so the list is non-empty here and
        // this guard always passes.
        if (dataEntityList.size() != 0) {

            if (dataEntityList.get(position).getPersonPic() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(dataEntityList.get(position).getPersonPic(), viewHolder.img_person, options);
            }
            // The delete button shows only when the post's author id equals the logged-in user's
            // id.
            if (dataEntityList.get(position).getPersonId().equals(userId)) {
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_delete.setVisibility(View.GONE);
            }
            viewHolder.tv_time.setText(dataEntityList.get(position).getReleaseTime());
            viewHolder.tv_release_person.setText(dataEntityList.get(position).getPersonName());
            viewHolder.tv_circle_comment.setText(dataEntityList.get(position).getContent());
            // A recycled row still holds the praise views of its previous post. Clearing them
            // first stops names from piling up.
            viewHolder.praiseLayout.removeAllViews();
            List<Praise> praiseList = dataEntityList.get(position).getClubCirclePraise();
            if (praiseList.size() != 0) {
                Log.v("praiseList", praiseList.size() + "");
                // Collects every praiser's id so the praise or cancel button can be chosen after
                // the loop.
                List<Long> idList = new ArrayList();
                //设置间距
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Raw margin values are pixels, not dp.
                lp.leftMargin = 2;
                lp.rightMargin = 2;
                lp.topMargin = 2;
                lp.bottomMargin = 2;
                // Runs one step past the last praise so that step (i == size) can append the
                // suffix text. Example with praises A, B, C: i=0 and i=1 add "♡A," and "♡B,", i=2
                // adds "♡C" with no comma, and i=3 adds " 觉得很赞!".
                for (int i = 0; i < praiseList.size() + 1; i++) {
                    if (i < praiseList.size() - 1) {
                        TextView view = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        // The current user's name is inserted at child index 0, so it always shows
                        // first. updateCancelPraise relies on that when it removes child 0.
                        if (praiseList.get(i).getPersonId().equals(userId)) {
                            proPos = i;
                            view.setText("\u2661" + praiseList.get(i).getPersonName() + ",");
                            view.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view, 0, lp);
                        } else {
                            Log.v("idList", String.valueOf(idList.get(i)));
                            view.setText("\u2661" + praiseList.get(i).getPersonName() + ",");
                            view.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view, lp);
                        }

                    }
                    // Last praise. Other users' names get no trailing comma here. The current
                    // user's name keeps the comma because it moves to the front, where other names
                    // follow it.
                    if (i == praiseList.size() - 1) {
                        TextView view1 = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        Log.v("idList", String.valueOf(idList.get(i)));
                        Log.v("userID", userId + "");
                        if (praiseList.get(i).getPersonId().equals(userId)) {
                            proPos = i;
                            view1.setText("\u2661" + praiseList.get(i).getPersonName() + ",");
                            view1.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view1, 0, lp);
                        } else {
                            view1.setText("\u2661" + praiseList.get(i).getPersonName());
                            view1.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view1, lp);
                        }

                    }
                    if (i == praiseList.size()) {
                        TextView view2 = new TextView(context);

                        view2.setText(" 觉得很赞!");
                        view2.setTextColor(Color.parseColor("#45a4fd"));
                        viewHolder.praiseLayout.addView(view2, lp);
                    }
                }
                // If the user is among the praisers, only the cancel button shows; otherwise only
                // the praise button shows.
                if (idList.contains(userId)) {
                    Log.v("userId", "contains");
                    viewHolder.btn_praise.setVisibility(View.GONE);
                    viewHolder.btn_cancel_praise.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btn_praise.setVisibility(View.VISIBLE);
                    viewHolder.btn_cancel_praise.setVisibility(View.GONE);
                }

            } else {
                viewHolder.btn_praise.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel_praise.setVisibility(View.GONE);

            }
            // Overwrites the field on every bind; the nested list gets a fresh adapter over this
            // post's comments.
            commentList = dataEntityList.get(position).getClubCircleComment();
            if (commentList.size() > 0) {
                viewHolder.comment_list.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.VISIBLE);

                CommentListAdapter commentListAdapter = new CommentListAdapter(convertView.getContext(), commentList);

                viewHolder.comment_list.setAdapter(commentListAdapter);
                // Keeps the nested comment list from taking focus from the outer row.
                viewHolder.comment_list.setFocusable(false);
                viewHolder.comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // Values are read again from dataEntityList at click time, not captured at
                        // bind time, so comments swapped in later by upComments are the ones used.
                        comment_id = dataEntityList.get(position).getClubCircleComment().get(pos).getId();
                        circle_id = dataEntityList.get(position).getId();
                        personId = dataEntityList.get(position).getClubCircleComment().get(pos).getPersonId();
                        clubId = dataEntityList.get(position).getClubId();
                        // Tapping one's own comment opens the delete dialog. Tapping anyone else's
                        // sets personName and opens the input dialog as a reply to that person.
                        // Both are tagged with the row position.
                        if (personId.equals(userId)) {
                            new DeleteOtherCommentDialogFragment().show(FriendShipActivity.fragmentManager, position + "");
                        } else {
                            personName = dataEntityList.get(position).getClubCircleComment().get(pos).getPersonName();
                            new OtherInputDialongFragment().show(FriendShipActivity.fragmentManager, position + "");
                        }
                    }
                });
            } else {
                viewHolder.comment_list.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);

            }

        }
        // This image section is outside the size guard above and expects getCircleImage to return
        // a list.
        circleImageList = dataEntityList.get(position).getCircleImage();
        if (circleImageList.size() > 0) {
            viewHolder.myGridView.setVisibility(View.VISIBLE);
            // URLs are added in the same order as circleImageList, so grid index p maps to the
            // same image in the pager.
            final ArrayList imageUrls = new ArrayList();
            for (int i = 0; i < circleImageList.size(); i++) {
                imageUrls.add(i, circleImageList.get(i).getPath());
            }
            ImageAdapter adapter = new ImageAdapter(context, circleImageList);
            viewHolder.myGridView.setAdapter(adapter);
            viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    imageBrower(p, imageUrls);
                }
            });

        } else {
            viewHolder.myGridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Static entry point: it looks up the post id at pos and starts a fetch. The result reaches
     * the row only through the handler message and a later upComments call.
     */
    public static void updateComments(int pos) {
        Long id = dataEntityList.get(pos).getId();
        getComments(id, pos);

    }

    //更新评论
    private static void getComments(Long id, final int pos) {
        final int p = pos;
        Log.v("p", p + "");
        // The post id is sent as the circleId query parameter.
        String path = HttpAddress.ThroughClubComment + "?circleId=" + id;
        Log.v("getComments", id + "");
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getComments", result);
                Log.v("getComments", "success");
                Gson gson = new Gson();
                // Parses the whole body with Gson and keeps only its data list in the static
                // newCommentList, replacing the one from the previous fetch.
                CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                newCommentList = commentBean.getData();
                // what=1 means fresh comments are ready, and arg1 carries the row position they
                // belong to.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = p;
                OtherCircleFragment.handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures are only logged. No message is sent, so the row keeps its old comments.
                Log.v("getComments", "error");
                Log.v("getComments", throwable.toString());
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
     * Uses the list stored by the last getComments success, so it should run after the what=1
     * message for the same pos. If the row is off screen, it changes neither the view nor
     * dataEntityList.
     */
    public void upComments(int pos, ListView listView) {
        // 获取当前可以看到的最小视图和最大视图
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            // 获取视图
            View view = listView.getChildAt(pos - visibleFirstPos);

            // Relies on getView having stored a ViewHolder as the row's tag.
            ViewHolder holder = (ViewHolder) view.getTag();
            CommentListAdapter adapter = new CommentListAdapter(context, newCommentList);
            holder.comment_list.setAdapter(adapter);
            // Resizes the nested list to fit its new rows.
            LvHeightUtil.setListViewHeightBasedOnChildren(holder.comment_list);
            // Stores the new comments on the post so later rebinds of this row show them too.
            dataEntityList.get(pos).setClubCircleComment(newCommentList);
        }



    }


    //获取点赞状态
    private void DealClubPraise(Long id, final int pos) {
        // Both the praise and the cancel buttons send this same request. The type in the reply,
        // not the button pressed, decides which message is sent.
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
                    // Reads data as a string and parses it again, which works whether data is a
                    // nested object or a string holding JSON.
                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                    String type = jsonData.getString("type");
                    Message msg = new Message();
                    // "Y" sends what=2 and "N" sends what=3, both with the row position. Any other
                    // type sends nothing.
                    if (type.equals("Y")) {
                        msg.what = 2;
                        msg.arg1 = pos;
                        OtherCircleFragment.handler.sendMessage(msg);

                    } else if (type.equals("N")) {
                        msg.what = 3;
                        msg.arg1 = pos;
                        OtherCircleFragment.handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and no message is sent.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("CancelPraise", "error");
                Log.v("CancelPraise", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void deleteCircle(long id) {
        // Deletes by post id in the query. Only the outcome is logged; the row was already removed
        // locally by CreateDialog.
        String path = HttpAddress.DeleteClubCircle + "?id=" + id;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("deleteCircle", "success");

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("111", "error");
                Log.v("111", throwable.toString());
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
     * Handles a successful praise on a visible row. It swaps the buttons and adds the user's name
     * at the front, both in the FlowLayout and as the first Praise in the post data, to match the
     * order getView uses.
     */
    public void updatePraise(int pos, ListView listView) {
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = listView.getChildAt(pos - visibleFirstPos);

            ViewHolder holder = (ViewHolder) view.getTag();
            holder.btn_praise.setVisibility(View.GONE);
            holder.btn_cancel_praise.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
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
            // With no praises yet, the layout gets the bare name and then the suffix. Otherwise
            // "name," is put before the existing entries, for example "name,", "♡A", " 觉得很赞!".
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
     * Reverses updatePraise on a visible row. It swaps the buttons back and removes the user's
     * view and Praise entry.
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
            // 在本条状态的点赞列表中查找当前用户的位置
            List<Praise> praiseList = dataEntityList.get(pos).getClubCirclePraise();
            int ownPos = proPos;
            // Searches this post's own praise list first, because proPos may have been set while
            // binding some other row.
            for (int k = 0; k < praiseList.size(); k++) {
                if (userId != null && userId.equals(praiseList.get(k).getPersonId())) {
                    ownPos = k;
                    break;
                }
            }
            // Two children means only the user's name and the suffix are left, so the whole line
            // is cleared. Otherwise the user's name is expected at child 0, where getView and
            // updatePraise put it. remove(int) drops the entry by index.
            if (holder.praiseLayout.getChildCount() == 2) {
                holder.praiseLayout.removeAllViews();
                praiseList.remove(ownPos);
            } else {
                holder.praiseLayout.removeViewAt(0);
                praiseList.remove(ownPos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position that getView stored on the button.
        int i = (int) v.getTag();
        switch (v.getId()) {
            case R.id.btn_delete:
                Log.v("111", "delete");
                CreateDialog(dataEntityList.get(i).getId(), i);
                break;
            case R.id.btn_comment:
                Log.v("commentPosition", i + "");
                // Clearing the reply target means the input dialog opened from this button has no
                // comment to answer, unlike the one opened from a comment row.
                personName = null;
                personId = null;
                circle_id = dataEntityList.get(i).getId();
                clubId = dataEntityList.get(i).getClubId();
                new OtherInputDialongFragment().show(FriendShipActivity.fragmentManager, i + "");
                break;
            case R.id.btn_praise:
                Log.v("postion", "" + i);
                Long circle_id = dataEntityList.get(i).getId();
                // The praise and cancel branches do the same thing. DealClubPraise's reply decides
                // which UI update follows.
                DealClubPraise(circle_id, i);
                break;
            case R.id.btn_cancel_praise:
                Long circle_id1 = dataEntityList.get(i).getId();
                Log.v("postion", "" + i);
                DealClubPraise(circle_id1, i);
                break;
        }


    }

    /**
     * Caches a row's child views. It is stored as the row's tag, which getView and the update
     * methods cast back, so the tag must stay a ViewHolder.
     */
    public static class ViewHolder {
        View line;
        CircleImageView img_person;
        ImageButton btn_delete, btn_comment, btn_praise, btn_cancel_praise;
        TextView tv_release_person, tv_circle_comment, tv_time;
        ImageGridView myGridView;
        FlowLayout praiseLayout;
        MyListView comment_list;


    }

    /**
     * Asks for confirmation before deleting a post. On confirm, the server request starts and the
     * post is removed from the list and the screen at once, without waiting for the reply. Cancel
     * does nothing more.
     */
    private void CreateDialog(final Long id, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("确认删除该条圈子？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCircle(id);
                // Removing shifts every later post down by one, and notifyDataSetChanged rebinds
                // the rows so their button tags get the new positions.
                dataEntityList.remove(pos);
                notifyDataSetChanged();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Opens ImagePagerActivity with the post's full URL list and the index of the tapped image,
     * under the extras "image_urls" and "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
