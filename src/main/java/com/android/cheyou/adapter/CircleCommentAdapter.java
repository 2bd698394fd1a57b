/*
 * Binds friendship-circle posts to list rows and turns taps on a row into server requests. getView
 * fills a recycled row from the shared static post list: avatar, text, time, a flow of praise
 * names, a nested comment list and an image grid. Row buttons and comment items either open a
 * dialog through the host screen's static fragment manager or send an HTTP GET. Success callbacks
 * post a Message with a code in what and the row position in arg1 to a handler picked by type or
 * by a status string. updatePraise, updateCancelPraise and upComments patch a visible row and its
 * post model in place.
 */
package com.android.cheyou.adapter;

import android.content.Context;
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
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.NewStatusActivity;
import com.android.cheyou.bean.CircleImage;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentBean;
import com.android.cheyou.bean.FriendshipCircleBean;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.DeleteDialogFragment;
import com.android.cheyou.fragment.InputIDialogFragment;
import com.android.cheyou.fragment.OtherCircleFragment;
import com.android.cheyou.fragment.SelfCircleCommentFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.FlowLayout;
import com.android.cheyou.view.ImageGridView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CircleCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    /**
     * Static, so the context, post list, fetched comments and type are shared by every instance of
     * this adapter; the last constructor run sets them for all.
     */
    private static Context context;
    private static List<FriendshipCircleBean.DataEntity> dataEntityList = new ArrayList<>();
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Written by getComments' success callback and read by upComments, so it holds the comment
     * list most recently fetched for any single post.
     */
    private static List<Comment> newCommentList = new ArrayList<>();
    private List<CircleImage> circleImageList;
    /**
     * Public statics set just before a dialog is shown, from the tapped post; comment_id and
     * personId are set only when a comment item is clicked.
     */
    public static Long circle_id;
    public static Long clubId;
    public static Long personId = null;
    public static Long comment_id;
    /**
     * 1, 2 or 3 picks the host: MainActivity with SelfCircleCommentFragment, FriendShipActivity
     * with OtherCircleFragment, or NewStatusActivity for both dialogs and handler; other values
     * open nothing and notify nobody.
     */
    private static int type;
    private Long userId;
    private String userName;
    /**
     * Index in a post's praise list where getView last found the current user's praise;
     * updateCancelPraise removes the model entry at this index.
     */
    private int proPos;

    /**
     * Leaves the static list and type as earlier instances set them; userId and userName stay null
     * here.
     */
    public CircleCommentAdapter(Context mContext) {
        context = mContext;
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list reference, so removals in onClick and insertions in updatePraise
     * also change the caller's list.
     */
    public CircleCommentAdapter(Context mContext, List<FriendshipCircleBean.DataEntity> data, int circleType, Long id, String name) {
        context = mContext;
        type = circleType;
        dataEntityList = data;
        userId = id;
        userName = name;
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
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
        // The row id is simply the position, so ids shift when a post is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_circle_message, null);
            holder.img_person = (CircleImageView) convertView.findViewById(R.id.img_person);
            holder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            holder.btn_comment = (ImageButton) convertView.findViewById(R.id.btn_comment);
            holder.btn_praise = (ImageButton) convertView.findViewById(R.id.btn_praise);
            holder.btn_cancel_praise = (ImageButton) convertView.findViewById(R.id.btn_cancel_praise);
            holder.tv_release_person = (TextView) convertView.findViewById(R.id.tv_release_person);
            holder.tv_circle_comment = (TextView) convertView.findViewById(R.id.tv_circle_comment);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.praiseLayout = (FlowLayout) convertView.findViewById(R.id.praise_layout);
            holder.comment_list = (ListView) convertView.findViewById(R.id.comment_list);
            holder.line = (View) convertView.findViewById(R.id.line);
            holder.myGridView = (ImageGridView) convertView.findViewById(R.id.comment_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();


        }
        // Each bind must reset these tags because rows are recycled; the shared onClick reads them
        // to know which post was tapped.
        holder.btn_delete.setTag(position);
        holder.btn_comment.setTag(position);
        holder.btn_praise.setTag(position);
        holder.btn_cancel_praise.setTag(position);


        holder.btn_delete.setOnClickListener(this);
        holder.btn_comment.setOnClickListener(this);
        holder.btn_praise.setOnClickListener(this);
        holder.btn_cancel_praise.setOnClickListener(this);
        // Hides delete first for types 2 and 3, but the ownership check below sets its visibility
        // again whenever the list has rows.
        if (type == 2 || type == 3) {
            holder.btn_delete.setVisibility(View.GONE);
        }

        if (dataEntityList.size() != 0) {
            if (dataEntityList.get(position).getPersonPic() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(dataEntityList.get(position).getPersonPic(), holder.img_person, options);
            }
            holder.tv_time.setText(dataEntityList.get(position).getReleaseTime());
            holder.tv_release_person.setText(dataEntityList.get(position).getPersonName());
            holder.tv_circle_comment.setText(dataEntityList.get(position).getContent());
            // Clears names left from the post this recycled row showed before, since names are
            // added rather than replaced.
            holder.praiseLayout.removeAllViews();
            List<Praise> praiseList = dataEntityList.get(position).getPraises();

            // Delete is shown only on posts whose author id equals the current userId.
            if (dataEntityList.get(position).getPersonId().equals(userId)) {
                holder.btn_delete.setVisibility(View.VISIBLE);
            } else {
                holder.btn_delete.setVisibility(View.GONE);
            }
            Log.v("praiseList", "" + praiseList.size());
            if (praiseList.size() != 0) {
                Log.v("praiseList", "" + praiseList.size());
                List<Long> idList = new ArrayList<>();
                // One set of 2-pixel margins is shared by every praise TextView added to the flow
                // layout.
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mlp.leftMargin = 2;  // 左间距
                mlp.rightMargin = 2;  //右间距
                mlp.topMargin = 2;  // 上间距
                mlp.bottomMargin = 2;  // 下间距
                // Runs size+1 times: indexes before the last add a name with a comma, the last
                // index adds the final name, and index size appends the closing phrase. The
                // current user's name is inserted at 0 so it leads. For praises [A, B(user), C]: A
                // appended, B put in front, C appended without comma, giving B, A, C then the
                // phrase, with proPos = 1.
                for (int i = 0; i < praiseList.size() + 1; i++) {
                    if (i < praiseList.size() - 1) {
                        TextView tv_user = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        if (praiseList.get(i).getPersonId().equals(userId)) {
                            proPos = i;
                            tv_user.setText("\u2661" + praiseList.get(i).getPersonName() + ",");
                            tv_user.setTextColor(Color.parseColor("#45a4fd"));
                            holder.praiseLayout.addView(tv_user, 0, mlp);
                        } else {
                            Log.v("idList", "" + String.valueOf(idList.get(i)));
                            tv_user.setText("\u2661" + praiseList.get(i).getPersonName() + ",");
                            tv_user.setTextColor(Color.parseColor("#45a4fd"));
                            holder.praiseLayout.addView(tv_user, mlp);
                        }

                    }
                    // The last name keeps its comma only when it is the current user's, because it
                    // then moves to the front with other names after it.
                    if (i == praiseList.size() - 1) {
                        TextView tv_user1 = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        Log.v("idList", "" + String.valueOf(idList.get(i)));
                        Log.v("userID", "" + userId);
                        if (praiseList.get(i).getPersonId().equals(userId)) {
                            proPos = i;
                            tv_user1.setText("\u2661" + praiseList.get(i).getPersonName() + ",");
                            tv_user1.setTextColor(Color.parseColor("#45a4fd"));
                            holder.praiseLayout.addView(tv_user1, 0, mlp);
                        } else {
                            tv_user1.setText("\u2661" + praiseList.get(i).getPersonName());
                            tv_user1.setTextColor(Color.parseColor("#45a4fd"));
                            holder.praiseLayout.addView(tv_user1, mlp);
                        }

                    }
                    if (i == praiseList.size()) {
                        TextView tv_view = new TextView(context);
                        tv_view.setText(" 觉得很赞!");
                        tv_view.setTextColor(Color.parseColor("#45a4fd"));
                        holder.praiseLayout.addView(tv_view, mlp);
                    }
                }
                // idList holds every praiser's id, so the praise and cancel buttons switch on
                // whether the current user is among them.
                if (idList.contains(userId)) {
                    Log.v("userId", "contains");
                    holder.btn_praise.setVisibility(View.GONE);
                    holder.btn_cancel_praise.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_praise.setVisibility(View.VISIBLE);
                    holder.btn_cancel_praise.setVisibility(View.GONE);
                }
            } else {
                holder.btn_praise.setVisibility(View.VISIBLE);
                holder.btn_cancel_praise.setVisibility(View.GONE);
            }

            // Overwrites the commentList field on every bind; the field only ever holds the
            // comments of the row bound last.
            commentList = dataEntityList.get(position).getComments();
            if (commentList.size() != 0) {
                holder.comment_list.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // A fresh adapter is built on every bind, so a recycled row's nested list always
                // matches its current post.
                final CommentListAdapter commentListAdapter = new CommentListAdapter(convertView.getContext(), commentList);
                holder.comment_list.setAdapter(commentListAdapter);
                LvHeightUtil.setListViewHeightBasedOnChildren(holder.comment_list);
                // Keeps the nested list from taking focus, so taps on the outer row and its
                // buttons still work.
                holder.comment_list.setFocusable(false);
                holder.comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // Reads through the position captured at this bind rather than the
                        // commentList field, which later binds overwrite.
                        comment_id = dataEntityList.get(position).getComments().get(pos).getId();
                        personId = dataEntityList.get(position).getComments().get(pos).getPersonId();
                        circle_id = dataEntityList.get(position).getId();
                        clubId = dataEntityList.get(position).getClubId();
                        // In type 1 only the user's own comments open a dialog; in types 2 and 3
                        // others' comments open the input dialog instead. Each dialog tag is a
                        // screen prefix plus the post position.
                        if (type == 1) {
                            if (personId.equals(userId)) {
                                DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment();
                                deleteDialogFragment.show(MainActivity.fragmentManager, "my " + position);
                            }
                        } else if (type == 2) {
                            if (personId.equals(userId)) {
                                DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment();
                                deleteDialogFragment.show(FriendShipActivity.fragmentManager, "other " + position);
                            } else {
                                InputIDialogFragment inputIDialogFragment = new InputIDialogFragment();
                                inputIDialogFragment.show(FriendShipActivity.fragmentManager, "status " + position);
                            }
                        } else if (type == 3) {
                            if (personId.equals(userId)) {
                                DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment();
                                deleteDialogFragment.show(NewStatusActivity.fragmentManager, "status " + position);
                            } else {
                                InputIDialogFragment inputIDialogFragment = new InputIDialogFragment();
                                inputIDialogFragment.show(NewStatusActivity.fragmentManager, "status " + position);
                            }
                        }
                    }
                });
            } else {
                // a recycled row must not keep the previous item's comments
                holder.comment_list.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
        }
        Log.v("2222", holder.btn_praise.toString());

        // Read outside the size check; the grid gets an adapter only when the post has at least
        // one image.
        circleImageList = dataEntityList.get(position).getCircleImage();
        if (circleImageList.size() > 0) {
            final ImageAdapter imageAdapter = new ImageAdapter(context, circleImageList);
            holder.myGridView.setAdapter(imageAdapter);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView, and the view id tells which of the four
        // buttons was tapped.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.btn_delete:
                Log.v("111", "delete");
                // The post leaves the local list at once, without waiting for the server reply; a
                // failed request is only logged.
                deleteCircle(dataEntityList.get(position).getId());
                dataEntityList.remove(position);
                notifyDataSetChanged();
                break;
            case R.id.btn_comment:
                Log.v("commentPosition", "" + position);
                // Stores clubId and circle_id before the input dialog opens, whose tag carries the
                // prefix "my", "other" or "status" plus the position.
                clubId = dataEntityList.get(position).getClubId();
                circle_id = dataEntityList.get(position).getId();
                if (type == 1) {
                    InputIDialogFragment inputIDialogFragment = new InputIDialogFragment();
                    inputIDialogFragment.show(MainActivity.fragmentManager, "my " + position);
                } else if (type == 2) {
                    InputIDialogFragment inputIDialogFragment = new InputIDialogFragment();
                    inputIDialogFragment.show(FriendShipActivity.fragmentManager, "other " + position);
                } else if (type == 3) {
                    InputIDialogFragment inputIDialogFragment = new InputIDialogFragment();
                    inputIDialogFragment.show(NewStatusActivity.fragmentManager, "status " + position);
                }

                break;
            case R.id.btn_praise:
                Log.v("postion", "" + position);
                // This local circle_id hides the static field of the same name, so the static is
                // not changed by a praise tap.
                final Long circle_id = dataEntityList.get(position).getId();
                Praise(circle_id, position);
                break;
            case R.id.btn_cancel_praise:
                Long circle_id1 = dataEntityList.get(position).getId();
                Log.v("postion", "" + position);
                CancelPraise(circle_id1, position);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with the post id as circleId. On success posts what=2 with the row position in
     * arg1 to the handler picked by type; on error it only logs, so the screen does not change.
     */
    private void Praise(Long circle_id, final int pos) {
        String requestStr = HttpAddress.CreatePraise + "?circleId=" + circle_id;
        RequestParams requestParams = new RequestParams(requestStr);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("Praise", "praise");
                Log.v("Praise", "success");
                Message message = new Message();
                message.what = 2;
                message.arg1 = pos;
                switch (type) {
                    case 1:
                        SelfCircleCommentFragment.handler.sendMessage(message);
                        break;
                    case 2:
                        OtherCircleFragment.handler.sendMessage(message);
                        break;
                    case 3:
                        NewStatusActivity.handler.sendMessage(message);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("Praise", "error");
                Log.v("Praise", throwable.toString());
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
     * Same flow as Praise against the cancel address, but the success message carries what=3.
     */
    private void CancelPraise(Long circle_id, final int pos) {
        String requestStr = HttpAddress.CancelPraise + "?circleId=" + circle_id;
        RequestParams requestParams = new RequestParams(requestStr);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("CancelPraise", s);
                Log.v("CancelPraise", "success");
                Message message = new Message();
                message.what = 3;
                message.arg1 = pos;
                switch (type) {
                    case 1:
                        SelfCircleCommentFragment.handler.sendMessage(message);
                        break;
                    case 2:
                        OtherCircleFragment.handler.sendMessage(message);
                        break;
                    case 3:
                        NewStatusActivity.handler.sendMessage(message);
                        break;
                    default:
                        break;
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

    /**
     * Fires the delete request for one post id; success and error are only logged, and nothing
     * else here reacts to the result.
     */
    private void deleteCircle(long circle_id) {
        String requestStr = HttpAddress.DeleteCircle + "?id=" + circle_id;
        RequestParams requestParams = new RequestParams(requestStr);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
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
     * Static entry point: looks up the post id at Pos in the shared list, which must still hold
     * that position, then fetches its comments.
     */
    public static void updateComments(int Pos, String status) {
        Long circle_id = dataEntityList.get(Pos).getId();
        getComments(circle_id, Pos, status);
    }

    /**
     * Copies status and pos into finals for the callback. On success parses the reply into
     * CommentBean, replaces newCommentList and posts what=1 with arg1 = pos. The status strings
     * "my", "other" and "status" match the dialog tag prefixes; any other status sends no message.
     */
    private static void getComments(Long circle_id, int pos, String status) {
        final String Status = status;
        final int p = pos;
        Log.v("p", "" + p);
        String requestStr = HttpAddress.ThroughTheComment + "?circleId=" + circle_id;
        Log.v("getComments", "" + circle_id);
        RequestParams requestParams = new RequestParams(requestStr);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getComments", s);
                Log.v("getComments", "success");
                Gson gson = new Gson();
                CommentBean circleBean1 = gson.fromJson(s, CommentBean.class);
                newCommentList = circleBean1.getData();
                Message message = new Message();
                message.what = 1;
                message.arg1 = p;
                switch (Status) {
                    case "my":
                        SelfCircleCommentFragment.handler.sendMessage(message);
                        break;
                    case "other":
                        OtherCircleFragment.handler.sendMessage(message);
                        break;
                    case "status":
                        NewStatusActivity.handler.sendMessage(message);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * Works only on a row that is on screen: with first visible 4 and position 6, offset 2 picks
     * child 2, while position 3 or one past the last visible returns at once.
     */
    public void updatePraise(int position, ListView listView) {
        int visiblePos = listView.getFirstVisiblePosition();
        int offset = position - visiblePos;
        if (position < visiblePos || position > listView.getLastVisiblePosition()) {
            return;
        }
        final View view = listView.getChildAt(offset);
        ViewHolder holder1 = (ViewHolder) view.getTag();
        holder1.btn_praise.setVisibility(View.GONE);
        holder1.btn_cancel_praise.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.leftMargin = 2;  // 左间距
        mlp.rightMargin = 2;  //右间距
        mlp.topMargin = 2;  // 上间距
        mlp.bottomMargin = 2;  // 下间距
        TextView tv_user = new TextView(context);
        // The comma form leads an existing list of names; the plain form stands alone before the
        // closing phrase.
        tv_user.setText(userName + ",");
        tv_user.setTextColor(Color.parseColor("#45a4fd"));
        TextView tv_user1 = new TextView(context);
        tv_user1.setText(userName);
        tv_user1.setTextColor(Color.parseColor("#45a4fd"));
        TextView tv_view = new TextView(context);
        tv_view.setText(" 觉得很赞!");
        tv_view.setTextColor(Color.parseColor("#45a4fd"));
        Praise praise = new Praise();
        praise.setPersonId(userId);
        praise.setPersonName(userName);
        // An empty layout means no praises yet, so the name goes in without comma and the closing
        // phrase follows; otherwise "name," goes to the front. The praise also goes to index 0 of
        // the model, matching where getView puts the current user.
        if (holder1.praiseLayout.getChildCount() == 0) {
            holder1.praiseLayout.addView(tv_user1, 0, mlp);
            holder1.praiseLayout.addView(tv_view, 1, mlp);
            dataEntityList.get(position).getPraises().add(0, praise);
        } else {
            holder1.praiseLayout.addView(tv_user, 0, mlp);
            dataEntityList.get(position).getPraises().add(0, praise);
        }

    }

    /**
     * Same visibility check as updatePraise, then shows the praise button again and takes the
     * user's entry out of the row and the model.
     */
    public void updateCancelPraise(int position, ListView listView) {
        int visiblePos = listView.getFirstVisiblePosition();
        int offset = position - visiblePos;
        if (position < visiblePos || position > listView.getLastVisiblePosition()) {
            return;
        }
        final View view = listView.getChildAt(offset);
        ViewHolder holder1 = (ViewHolder) view.getTag();
        holder1.btn_praise.setVisibility(View.VISIBLE);
        holder1.btn_cancel_praise.setVisibility(View.GONE);
        Praise praise = new Praise();
        praise.setPersonId(userId);
        praise.setPersonName(userName);
        // Two children mean only the user's name and the closing phrase, so the whole layout is
        // cleared. Otherwise the first child is removed, since getView and updatePraise both place
        // the user's name at index 0.
        if (holder1.praiseLayout.getChildCount() == 2) {
            holder1.praiseLayout.removeAllViews();
            dataEntityList.get(position).getPraises().remove(proPos);
        } else {
            holder1.praiseLayout.removeViewAt(0);
            dataEntityList.get(position).getPraises().remove(proPos);
        }

    }

    /**
     * Uses newCommentList as last set by getComments, so it shows fresh comments only after that
     * request's success; the list also replaces the post's comments in the model.
     */
    public void upComments(int position, ListView listView) {
        int visiblePos = listView.getFirstVisiblePosition();
        int offset = position - visiblePos;
        if (position < visiblePos || position > listView.getLastVisiblePosition()) {
            return;
        }
        final View view = listView.getChildAt(offset);
        ViewHolder holder1 = (ViewHolder) view.getTag();
        CommentListAdapter commentListAdapter = new CommentListAdapter(context, newCommentList);
        holder1.comment_list.setAdapter(commentListAdapter);
        LvHeightUtil.setListViewHeightBasedOnChildren(holder1.comment_list);
        dataEntityList.get(position).setComments(newCommentList);
    }

    /**
     * Caches the child views of one row; updatePraise, updateCancelPraise and upComments read it
     * back from the row's tag.
     */
    public static class ViewHolder {
        CircleImageView img_person;
        ImageButton btn_delete, btn_comment, btn_praise, btn_cancel_praise;
        TextView tv_release_person, tv_circle_comment;
        FlowLayout praiseLayout;
        TextView tv_time;
        ListView comment_list;
        View line;
        ImageGridView myGridView;
    }
}
