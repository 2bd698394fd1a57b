/*
 * Shows one club circle post loaded from the server by the id in the "circleId" extra: its author,
 * text, images, likes and comments. It also lets the signed-in user like, unlike, comment on or
 * delete the post. getLookCircle sends a GET and rebuilds every view from the parsed response;
 * onCreate and pull-to-refresh call it, and getComments calls it again after reloading the
 * comments. Like and unlike requests change the like row in place through updatePraise and
 * updateCancelPraise, without a reload. Static fields hold the post id, the signed-in user and the
 * comment tapped before a dialog fragment opens, so the static getComments can reach the most
 * recently created instance.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CommentListAdapter;
import com.android.cheyou.adapter.ImageAdapter;
import com.android.cheyou.bean.CircleImage;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentBean;
import com.android.cheyou.bean.OneCircleBean;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.DeleteNewMessageComment;
import com.android.cheyou.fragment.InputNewMessageDialogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.FlowLayout;
import com.android.cheyou.view.ImageGridView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MessageViewActivity extends FragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Static so the static getComments can swap the adapter; they point at the views of the
     * instance created last.
     */
    private static ListView comment_list;
    private static CommentListAdapter commentListAdapter;
    private ImageButton img_person,btn_delete,btn_comment,btn_praise,btn_cancel_praise;
    private TextView tv_release_person,tv_circle_comment,tv_time;
    private List<Comment> commentList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Three states: null before any load has finished, true after the last load succeeded, false
     * after it failed. onRefresh resets it and the load's onFinished reads it.
     */
    private Boolean isSuccess = null;
    /**
     * circleId comes from the launching intent; clubId and comment_id are set just before a
     * comment dialog is shown.
     */
    public static Long circleId,clubId;
    public static Long comment_id;
    /**
     * personId and personName hold the author of the tapped comment; a press on the comment button
     * sets both back to null.
     */
    public static Long userId,personId=null;                   //用户ID
    public static String userName,personName=null;          //用户昵称
    private FlowLayout praiseLayout;
    /**
     * Set by onCreate; callbacks use it as the Context, and getComments casts it back to
     * MessageViewActivity.
     */
    private static Activity activity;
    /**
     * Index in the loaded praise list of the current user's like, set while the like row is built
     * and used by updateCancelPraise to remove that entry.
     */
    private int proPos;
    private View line;
    /**
     * Null until the first successful load; the comment, like and unlike handlers read it.
     */
    private OneCircleBean.DataBean circleList;
    private List<CircleImage> circleImageList;
    private ImageGridView myGridView;
    /**
     * Holds the latest list fetched by getComments; static because getComments is static.
     */
    private static List<Comment> newCommentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);
        activity = MessageViewActivity.this;
        // Falls back to 0 when the launching intent has no "circleId" extra.
        circleId = getIntent().getLongExtra("circleId",0);
        SharedPreferences loginsp = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        // The id is stored as a string, and "0" is used when none is saved; Long.parseLong throws
        // NumberFormatException on a non-numeric value.
        userId = Long.parseLong(loginsp.getString("id","0"));
        userName = loginsp.getString("nickName","");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        img_person = (ImageButton) findViewById(R.id.img_person);
        btn_delete = (ImageButton) findViewById(R.id.btn_delete);
        btn_comment = (ImageButton) findViewById(R.id.btn_comment);
        btn_praise = (ImageButton) findViewById(R.id.btn_praise);
        btn_cancel_praise = (ImageButton) findViewById(R.id.btn_cancel_praise);

        tv_release_person = (TextView) findViewById(R.id.tv_release_person);
        tv_circle_comment = (TextView) findViewById(R.id.tv_circle_comment);
        tv_time = (TextView) findViewById(R.id.tv_time);

        praiseLayout = (FlowLayout) findViewById(R.id.praise_layout);
        comment_list = (ListView) findViewById(R.id.comment_list);
        line = findViewById(R.id.line);
        myGridView=(ImageGridView) findViewById(R.id.comment_img);

        btn_delete.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_praise.setOnClickListener(this);
        btn_cancel_praise.setOnClickListener(this);

        getLookCircle(circleId);

    }

    private void getLookCircle(Long id) {
        // The circle id is sent as a query parameter on a GET, with no request body.
        String url = HttpAddress.LookCircle+"?circleId="+id;
        RequestParams params = new RequestParams(url);
        HttpUtilsFacade utils = new HttpUtilsFacade();
        utils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getLookCircle", s);
                Log.v("getLookCircle", "success");
                Log.v("getLookCircle", s);
                Gson gson = new Gson();
                // The steps below call methods on the data object and on its praise, comment and
                // image lists without null checks, so the response must contain all of them.
                OneCircleBean circleBean = gson.fromJson(s, OneCircleBean.class);
                circleList = circleBean.getData();

                // The avatar is loaded only when a picture URL is present. It is scaled to a 30dp
                // square with a 30dp corner radius, and person_default_icon shows while it loads
                // or if it fails.
                if (circleList.getPersonPic()!=null){
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setSize(DensityUtil.dip2px(30), DensityUtil.dip2px(30))
                            .setRadius(DensityUtil.dip2px(30))
                            .setCrop(true)
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setLoadingDrawableId(R.drawable.person_default_icon)
                            .setFailureDrawableId(R.drawable.person_default_icon)
                            .build();
                    x.image().bind(img_person,circleList.getPersonPic(),imageOptions);
                }
                // The delete button shows only when the post author's id equals the signed-in
                // user's id.
                if (circleList.getPersonId().equals(userId))
                    btn_delete.setVisibility(View.VISIBLE);
                else
                    btn_delete.setVisibility(View.GONE);
                tv_time.setText(circleList.getReleaseTime());
                tv_release_person.setText(circleList.getPersonName());
                tv_circle_comment.setText(circleList.getContent());
                // Cleared first because every load rebuilds the like row from scratch.
                praiseLayout.removeAllViews();

                List<Praise> praiseList = circleList.getClubCirclePraise();
                // With no likes the row stays empty and only the like button is shown.
                if (praiseList.size()!=0) {
                    Log.v("praiseList",""+praiseList.size());
                    List<Long> idList = new ArrayList<>();
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 2;
                    lp.rightMargin = 2;
                    lp.topMargin = 2;
                    lp.bottomMargin = 2;
                    // Runs one step past the last like (i == size) to add the trailing text. Each
                    // name is shown as "♡name,"; the current user's entry is inserted at position
                    // 0 and the others are appended in order. Example with likes A, U (current
                    // user), B: i=0 appends "♡A,"; i=1 inserts "♡U," at the front and sets proPos
                    // to 1; i=2 appends "♡B" with no comma; i=3 appends " 觉得很赞!". The row reads
                    // "♡U, ♡A, ♡B 觉得很赞!".
                    for (int i = 0; i < praiseList.size() + 1; i++) {
                        // Every like except the last.
                        if (i < praiseList.size() - 1) {
                            TextView tv = new TextView(activity);
                            idList.add(i, praiseList.get(i).getPersonId());
                            if (praiseList.get(i).getPersonId().equals(userId)) {
                                proPos = i;
                                tv.setText("♡" + praiseList.get(i).getPersonName() + ",");
                                tv.setTextColor(Color.parseColor("#45a4fd"));
                                praiseLayout.addView(tv, 0, lp);
                            }
                            else {
                                Log.v("idList",""+String.valueOf(idList.get(i)));
                                tv.setText("♡" + praiseList.get(i).getPersonName() + ",");
                                tv.setTextColor(Color.parseColor("#45a4fd"));
                                praiseLayout.addView(tv, lp);
                            }
                        }
                        // The last like has no comma, unless it belongs to the current user, whose
                        // entry moves to the front.
                        if (i == praiseList.size() - 1) {
                            TextView tv1 = new TextView(activity);
                            idList.add(i, praiseList.get(i).getPersonId());
                            Log.v("idList",""+String.valueOf(idList.get(i)));
                            Log.v("userID", "" + userId);
                            if (praiseList.get(i).getPersonId().equals(userId)){
                                proPos = i;
                                tv1.setText("♡" + praiseList.get(i).getPersonName() + ",");
                                tv1.setTextColor(Color.parseColor("#45a4fd"));
                                praiseLayout.addView(tv1,0,lp);
                            }
                            else {
                                tv1.setText("♡" + praiseList.get(i).getPersonName());
                                tv1.setTextColor(Color.parseColor("#45a4fd"));
                                praiseLayout.addView(tv1, lp);
                            }
                        }
                        // Reached once, after all the names, so this text always ends the row.
                        if (i == praiseList.size()) {
                            TextView tv2 = new TextView(activity);
                            tv2.setText(" 觉得很赞!");
                            tv2.setTextColor(Color.parseColor("#45a4fd"));
                            praiseLayout.addView(tv2, lp);
                        }
                    }
                    // Exactly one of the like and unlike buttons is shown, depending on whether
                    // the user's id is among the likers.
                    if (idList.contains(userId)) {
                        Log.v("userId", "contains");
                        btn_praise.setVisibility(View.GONE);
                        btn_cancel_praise.setVisibility(View.VISIBLE);
                    } else {
                        btn_praise.setVisibility(View.VISIBLE);
                        btn_cancel_praise.setVisibility(View.GONE);
                    }
                }
                else {
                    btn_praise.setVisibility(View.VISIBLE);
                    btn_cancel_praise.setVisibility(View.GONE);
                }

                // Takes the server's list and builds a new adapter on each load; the list and its
                // divider line are hidden when there are no comments.
                commentList = circleList.getClubCircleComment();
                if (commentList.size()!=0){
                    comment_list.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    commentListAdapter = new CommentListAdapter(activity, commentList);
                    comment_list.setAdapter(commentListAdapter);
                    comment_list.setFocusable(false);
                    // Tapping your own comment opens the delete dialog; tapping someone else's
                    // stores their name and opens the input dialog. comment_id, personId and
                    // clubId are set before either dialog is shown.
                    comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            comment_id=circleList.getClubCircleComment().get(position).getId();
                            personId = circleList.getClubCircleComment().get(position).getPersonId();
                            clubId=circleList.getClubId();
                            if (personId.equals(userId))
                                new DeleteNewMessageComment().show(getSupportFragmentManager(),"0");
                            else {
                                personName = circleList.getClubCircleComment().get(position).getPersonName();
                                new InputNewMessageDialogment().show(getSupportFragmentManager(), "0");
                            }
                        }
                    });
                }
                else {
                    comment_list.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

                circleImageList = circleList.getCircleImage();
                // The grid is hidden when the post has no images.
                if (circleImageList.size()>0){
                    myGridView.setVisibility(View.VISIBLE);
                    // Only the path strings are collected, for the full-screen viewer; the grid
                    // adapter gets the CircleImage objects.
                    final ArrayList<String> imageUrls = new ArrayList<>();
                    for (int i=0;i<circleImageList.size();i++){
                        imageUrls.add(i,circleImageList.get(i).getPath());
                    }
                    ImageAdapter adapter =new ImageAdapter(activity,circleImageList);
                    myGridView.setAdapter(adapter);

                    myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            imageBrower(position, imageUrls);
                        }
                    });
                }
                else {
                    myGridView.setVisibility(View.GONE);
                }
                // Reached only after all the view updates above.
                isSuccess = true;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("getLookCircle", "error");
                Log.e("getLookCircle", throwable.toString());
                isSuccess = false;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // A toast appears only when the refresh spinner is running, so the load from
                // onCreate ends without one. onFinished runs after onSuccess or onError, so
                // isSuccess already holds this load's result; a cancelled load leaves it null and
                // reports failure.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (isSuccess!=null && isSuccess)
                        Toast.makeText(activity, "圈子刷新成功!", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity, "网络超时，刷新失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // Asks for confirmation before the delete request is sent.
                CreateDialog();
                break;
            case R.id.btn_comment:
                // Clears any comment author left over from an earlier tap on a comment.
                personName = null;
                personId = null;
                // circleList is assigned only by a finished load, so pressing this before the
                // first successful response does nothing.
                if (circleList == null)
                    break;
                clubId=circleList.getClubId();
                new InputNewMessageDialogment().show(getSupportFragmentManager(),"new");        // 输入评论内容
                break;
            case R.id.btn_praise:
                // 1 and 2 only choose the local UI update; both send the same request.
                DealClubPraise(circleId,1);                //发布点赞 参数circleId
                break;
            case R.id.btn_cancel_praise:
                DealClubPraise(circleId, 2);         //取消点赞 参数circleId
                break;
            default:
                break;
        }
    }


    /**
     * Only the positive button sends the delete request; the negative one just closes the dialog.
     */
    private void CreateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认删除该条圈子？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteCircle(circleId);         //删除圈子 参数CircleId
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
     * The request carries only the circle id and is the same for both types; type only chooses
     * which in-place update runs on success. Failures are only logged, and the buttons and like
     * row stay as they were.
     */
    private void DealClubPraise(Long id, final int type) {
        String url = HttpAddress.DealclubPraise+"?circleId="+id;
        RequestParams params = new RequestParams(url);
        HttpUtilsFacade utils = new HttpUtilsFacade();
        utils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("DealClubPraise", s);
                Log.v("DealClubPraise", "success");
                // Any type other than 1 or 2 changes nothing on screen.
                if (type==1)
                    updatePraise();
                else if (type==2)
                    updateCancelPraise();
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


    //获取某一条圈子评论的数据
    public static void getComments(){
        // Reads the static circleId and updates views through the static fields, so it works only
        // after onCreate has run.
        String url = HttpAddress.ThroughClubComment+"?circleId="+circleId;
        Log.v("getComments", ""+circleId);
        RequestParams params = new RequestParams(url);
        HttpUtilsFacade utils = new HttpUtilsFacade();
        utils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getComments", s);
                Log.v("getComments", "success");

                Gson gson = new Gson();
                CommentBean bean = gson.fromJson(s, CommentBean.class);
                // A new adapter is built over the fresh list and replaces the old one.
                newCommentList = bean.getData();
                commentListAdapter = new CommentListAdapter(activity, newCommentList);
                comment_list.setAdapter(commentListAdapter);
                commentListAdapter.notifyDataSetChanged();
                // Reloads the post too, so the list shows (also for its first comment) and the
                // item click handler indexes the new comments.
                ((MessageViewActivity) activity).getLookCircle(circleId);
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
     * The parameter shadows the static circleId; CreateDialog passes that same static value. On
     * failure the screen stays open and shows a toast.
     */
    private void deleteCircle(long circleId) {
        String url = HttpAddress.DeleteClubCircle+"?id="+circleId;
        RequestParams params = new RequestParams(url);
        HttpUtilsFacade utils = new HttpUtilsFacade();
        utils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("deleteCircle", "success");
                Toast.makeText(activity, "圈子删除成功!", Toast.LENGTH_SHORT).show();
                // Sends NewCommentActivity's static handler an empty message with what = 1 before
                // this screen closes.
                NewCommentActivity.handler.sendEmptyMessage(1);
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("111", "error");
                Log.v("111", throwable.toString());
                Toast.makeText(activity, "圈子删除失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // The request is asynchronous, so the spinner is stopped and the result reported in the
        // load's onFinished.
        swipeRefreshLayout.setRefreshing(true);
        // Reset so the result reported is that of the load just started.
        isSuccess=null;
        getLookCircle(circleId);

    }

    /**
     * 更新点赞信息
     */
    public void updatePraise(){
        // Updates the screen without a reload: swaps the buttons, adds the like to circleList's
        // praise list at index 0, and adds a name view to the row. Needs circleList from a
        // finished load.
        btn_praise.setVisibility(View.GONE);
        btn_cancel_praise.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 2;
        lp.rightMargin = 2;
        lp.topMargin = 2;
        lp.bottomMargin = 2;
        TextView tv_user = new TextView(activity);
        tv_user.setText("♡" + userName + ",");
        tv_user.setTextColor(Color.parseColor("#45a4fd"));
        TextView tv_view1 = new TextView(activity);
        tv_view1.setText(userName);
        tv_view1.setTextColor(Color.parseColor("#45a4fd"));
        TextView tv_view = new TextView(activity);
        tv_view.setText(" 觉得很赞!");
        tv_view.setTextColor(Color.parseColor("#45a4fd"));

        Praise praise = new Praise();
        praise.setPersonId(userId);
        praise.setPersonName(userName);

        // An empty row gets the bare name, with no heart or comma, plus the trailing text (two
        // children in all). Otherwise "♡name," is inserted first, where a load puts the current
        // user's entry.
        if (praiseLayout.getChildCount()==0) {
            praiseLayout.addView(tv_view1,0,lp);
            praiseLayout.addView(tv_view,1,lp);
            circleList.getClubCirclePraise().add(0, praise);
        }
        else{
            praiseLayout.addView(tv_user,0,lp);
            circleList.getClubCirclePraise().add(0,praise);
        }

    }

    /**
     * 更新取消点赞信息
     */
    public void updateCancelPraise(){
        // Reverses updatePraise locally. A row with exactly two children is taken to hold only
        // this user's name and the trailing text, so it is cleared; otherwise the first child,
        // where this user's entry is put, is removed. In both cases the praise list entry at
        // proPos is removed.
        btn_praise.setVisibility(View.VISIBLE);
        btn_cancel_praise.setVisibility(View.GONE);
        Praise praise = new Praise();
        praise.setPersonId(userId);
        praise.setPersonName(userName);
        if (praiseLayout.getChildCount()==2) {
            praiseLayout.removeAllViews();
            circleList.getClubCirclePraise().remove(proPos);
        }
        else {
            praiseLayout.removeViewAt(0);
            circleList.getClubCirclePraise().remove(proPos);
        }
    }

    /**
     * 跳转到查看大图界面，查看大图
     *
     * @param position
     * @param imageUrls
     */
    protected void imageBrower(int position, ArrayList<String> imageUrls) {
        // The full URL list and the tapped index go as the "image_urls" and "image_index" extras.
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first back-key event finishes the screen; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


}
