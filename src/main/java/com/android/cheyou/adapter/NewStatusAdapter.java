/*
 * Binds club-circle posts to list rows, each showing the author's avatar, name, time, text, a flow
 * of praise names, a nested comment list and an image grid. Every row button uses this adapter's
 * single click handler, which reads the row position from the clicked view's tag. Network calls
 * for praise toggling and comment refetching do not touch views directly; they post a Message
 * carrying the row position to NewStatusActivity.handler, and updatePraise, updateCancelPraise and
 * upComments then patch only the on-screen row and its backing data. The post list, context and
 * the comment target fields are static, so they are shared by every instance and are read from the
 * static methods and by other classes.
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
import com.android.cheyou.act.NewStatusActivity;
import com.android.cheyou.bean.CircleImage;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentBean;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.DeleteNewCommentDialogFragment;
import com.android.cheyou.fragment.NewCircleInputDialogFragment;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class NewStatusAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * Overwritten with the comments of whichever row getView bound last, so it never belongs to
     * one row for long.
     */
    private List<Comment> commentList = new ArrayList<Comment>();
    /**
     * Holds the result of the most recent getComments fetch, whichever row asked for it;
     * upComments reads it after the activity handler receives message 1.
     */
    private static List<Comment> newCommentList = new ArrayList<Comment>();
    private List<CircleImage> circleImageList;

    private static Context context;
    /**
     * The constructor replaces this with the caller's own list reference, so the removals and
     * praise edits below change the caller's list too, and a newer adapter replaces the list for
     * all instances.
     */
    private static List<ClubCircleBean.DataBean> dataEntityList = new ArrayList<ClubCircleBean.DataBean>();
    private LayoutInflater inflater;

    /**
     * Id of the signed-in user, compared against post, praise and comment person ids to decide
     * delete buttons, praise state and reply versus delete.
     */
    private Long userId;
    private String userName;
    /**
     * Index of the current user's praise in a row's praise list; getView writes it while binding
     * and updateCancelPraise recomputes it for its own row before removing.
     */
    private int proPos;

    public static Long comment_id ;//本条评论(回复)的id值。
    public static Long circle_id;//因为要知道针对那一条圈子进行，评论（回复）所以赋予圈子的id值
    public static Long personId = null;//评论人Id默认为空，在评论时赋值
    public static String personName = null;
    /**
     * Set together with circle_id when a comment or reply dialog is opened.
     */
    public static Long clubId;

    public NewStatusAdapter(Context context, List<ClubCircleBean.DataBean> dataEntityList, Long userId, String userName)
    {
        NewStatusAdapter.context = context;
        NewStatusAdapter.dataEntityList = dataEntityList;
        this.inflater = LayoutInflater.from(context);

        this.userId = userId;
        this.userName = userName;
    }

    // 下面四个方法需要重写，这样适配器才知道数据的多少
    @Override
    public int getCount()
    {
        return dataEntityList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return dataEntityList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Returns the position itself, so ids are not stable across inserts or removals.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final ViewHolder ViewHolder;

        if (view == null)
        {
            ViewHolder = new ViewHolder();
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // ignored.
            view = inflater.inflate(R.layout.item_circle_message, null);
            ViewHolder.img_person = (CircleImageView) view.findViewById(R.id.img_person);
            ViewHolder.btn_delete = (ImageButton) view.findViewById(R.id.btn_delete);
            ViewHolder.btn_comment = (ImageButton) view.findViewById(R.id.btn_comment);
            ViewHolder.btn_praise = (ImageButton) view.findViewById(R.id.btn_praise);
            ViewHolder.btn_cancel_praise = (ImageButton) view.findViewById(R.id.btn_cancel_praise);
            ViewHolder.tv_release_person = (TextView) view.findViewById(R.id.tv_release_person);
            ViewHolder.tv_circle_comment = (TextView) view.findViewById(R.id.tv_circle_comment);
            ViewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            ViewHolder.praiseLayout = (FlowLayout) view.findViewById(R.id.praise_layout);
            ViewHolder.comment_list = (ListView) view.findViewById(R.id.comment_list);
            ViewHolder.line = (View) view.findViewById(R.id.line);
            ViewHolder.myGridView = (ImageGridView)view.findViewById(R.id.comment_img);
            view.setTag(ViewHolder);
        }

        else
        {
            ViewHolder = (ViewHolder)view.getTag();
        }

        // Tags are reset on every bind, not only on first inflation, because onClick reads the
        // position from the tag and a recycled row would otherwise report the position it was
        // first bound to.
        ViewHolder.btn_delete.setTag(position);
        ViewHolder.btn_comment.setTag(position);
        ViewHolder.btn_praise.setTag(position);
        ViewHolder.btn_cancel_praise.setTag(position);
        ViewHolder.img_person.setTag(position);

        // All five views share this adapter as listener; onClick tells them apart by view id.
        ViewHolder.btn_delete.setOnClickListener(this);
        ViewHolder.btn_comment.setOnClickListener(this);
        ViewHolder.btn_praise.setOnClickListener(this);
        ViewHolder.btn_cancel_praise.setOnClickListener(this);
        ViewHolder.img_person.setOnClickListener(this);

        if (dataEntityList.size() != 0)
        {
            if (dataEntityList.get(position).getPersonPic() != null)
            {
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving avatar
                // memory, and the image is cached both in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(dataEntityList.get(position).getPersonPic(), ViewHolder.img_person, options);
            }



             // The delete button appears only on posts whose author id equals the signed-in user's
             // id.
             if (dataEntityList.get(position).getPersonId().equals(userId))
            {
                ViewHolder.btn_delete.setVisibility(View.VISIBLE);
            }
             else
             {
                ViewHolder.btn_delete.setVisibility(View.GONE);
            }


            ViewHolder.tv_time.setText(dataEntityList.get(position).getReleaseTime());
            ViewHolder.tv_release_person.setText(dataEntityList.get(position).getPersonName());
            ViewHolder.tv_circle_comment.setText(dataEntityList.get(position).getContent());
            // Needed because a recycled row still holds the praise views of the post it showed
            // before.
            ViewHolder.praiseLayout.removeAllViews();//清除父视图中所有的子视图

            final List<Praise> praiseList = dataEntityList.get(position).getClubCirclePraise();
            if (praiseList.size() != 0)
            {
                Log.v("praiseList", "" + praiseList.size());
                final List<Long> idList = new ArrayList<Long>();
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                params.leftMargin = 2;
                params.rightMargin = 2;
                params.topMargin = 2;
                params.bottomMargin = 2;

                // Runs size+1 times: indexes below size-1 are non-last names with a trailing
                // comma, size-1 is the last name, and size appends the closing phrase. With
                // praises [A, me]: i=0 appends "♡A,", i=1 inserts "♡me," at index 0, i=2 appends
                // the phrase, giving "♡me, ♡A, 觉得很赞!". With one praise, i=0 falls straight to the
                // last-name branch.
                for(int i=0;i<praiseList.size()+1;i++)
                {
                    if (i<praiseList.size()-1)
                    {
                        //不是最后一个赞
                        TextView tv_view = new TextView(context);
                        // Inserting at i equals appending, since idList holds exactly i entries at
                        // this point.
                        idList.add(i,praiseList.get(i).getPersonId());

                        if (praiseList.get(i).getPersonId().equals(userId))
                        {
                            // proPos remembers where the current user's praise sits in this row's
                            // praise list (updateCancelPraise looks it up again for its own row).
                            proPos = i;
                            tv_view.setText("♡"+praiseList.get(i).getPersonName() + ",");
                            tv_view.setTextColor(Color.parseColor("#45a4fd"));
                            // The current user's name goes to the front; updateCancelPraise relies
                            // on it being child 0.
                            ViewHolder.praiseLayout.addView(tv_view,0,params);//添加到列表第一个
                        }

                        else
                        {
                            Log.v("idList",""+String.valueOf(idList.get(i)));
                            tv_view.setText("♡"+praiseList.get(i).getPersonName() + ",");
                            tv_view.setTextColor(Color.parseColor("#45a4fd"));
                            ViewHolder.praiseLayout.addView(tv_view,params);//添加到列表默认添加最后一个
                        }
                    }

                    // For the last name the comma is dropped unless it is the current user's,
                    // which moves to the front and so still needs a separator before the others.
                    if (i==praiseList.size()-1)
                    {
                        //最后一个赞
                        TextView tv_view1 = new TextView(context);
                        idList.add(i,praiseList.get(i).getPersonId());
                        Log.v("idList",""+String.valueOf(idList.get(i)));
                        Log.v("userID",""+userId);
                        if (praiseList.get(i).getPersonId().equals(userId))
                        {
                            proPos = i;
                            tv_view1.setText("♡"+praiseList.get(i).getPersonName() + ",");
                            tv_view1.setTextColor(Color.parseColor("#45a4fd"));
                            ViewHolder.praiseLayout.addView(tv_view1,0,params);//添加到列表第一个
                        }

                        else
                        {
                            tv_view1.setText("♡"+praiseList.get(i).getPersonName());
                            tv_view1.setTextColor(Color.parseColor("#45a4fd"));
                            ViewHolder.praiseLayout.addView(tv_view1,params);//添加到列表默认添加最后一个
                        }
                    }

                    if (i==praiseList.size())
                    {
                        //显示（觉得很赞）
                        TextView tv_view2 = new TextView(context);
                        tv_view2.setText(" 觉得很赞!");
                        tv_view2.setTextColor(Color.parseColor("#45a4fd"));
                        ViewHolder.praiseLayout.addView(tv_view2,params);//添加到列表最后一个
                    }
                }

                // Whether the user's id appears among the praisers picks which of the praise and
                // cancel buttons is visible.
                if (idList.contains(userId))
                {
                    Log.v("userId", "contains");
                    ViewHolder.btn_praise.setVisibility(View.GONE);
                    ViewHolder.btn_cancel_praise.setVisibility(View.VISIBLE);
                }

                else
                {
                    ViewHolder.btn_praise.setVisibility(View.VISIBLE);
                    ViewHolder.btn_cancel_praise.setVisibility(View.GONE);
                }
            }

            else
            {
                ViewHolder.btn_praise.setVisibility(View.VISIBLE);
                ViewHolder.btn_cancel_praise.setVisibility(View.GONE);
            }

            commentList = dataEntityList.get(position).getClubCircleComment();
            if (commentList.size() != 0)
            {
                ViewHolder.comment_list.setVisibility(View.VISIBLE);
                ViewHolder.line.setVisibility(View.VISIBLE);
                // A fresh nested adapter is made on every bind, so the comment list always matches
                // the post now bound to this row.
                final CommentListAdapter commentListAdapter = new CommentListAdapter(view.getContext(), commentList);
                ViewHolder.comment_list.setAdapter(commentListAdapter);
                LvHeightUtil.setListViewHeightBasedOnChildren(ViewHolder.comment_list);//设置高度
                // Keeps the nested list from taking focus away from the outer row.
                ViewHolder.comment_list.setFocusable(false);

                //进行评论，跟人对话。
                ViewHolder.comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
                    {
                        // Reads from dataEntityList at click time rather than from the captured
                        // commentList, so it sees comments replaced later by upComments.
                        comment_id = dataEntityList.get(position).getClubCircleComment().get(pos).getId();
                        circle_id = dataEntityList.get(position).getId();
                        personId = dataEntityList.get(position).getClubCircleComment().get(pos).getPersonId();
                        clubId = dataEntityList.get(position).getClubId();

                        // Tapping one's own comment offers deletion; tapping someone else's opens
                        // a reply dialog with that person as target. The fragment tag is the row
                        // position as text.
                        if(personId.equals(userId))
                        {
                            //删除该条评论
                            DeleteNewCommentDialogFragment dfdnc = new DeleteNewCommentDialogFragment();
                            dfdnc.show(NewStatusActivity.fragmentManager, "" + position);
                        }

                        else
                        {
                            //进行回复
                            personName = dataEntityList.get(position).getClubCircleComment().get(pos).getPersonName();
                            NewCircleInputDialogFragment dfnid = new NewCircleInputDialogFragment();
                            dfnid.show(NewStatusActivity.fragmentManager, "" + position);
                        }
                    }
                });
            }

            else
            {
                ViewHolder.comment_list.setVisibility(View.GONE);
                ViewHolder.line.setVisibility(View.GONE);
            }
        }

        // Runs outside the size check above; getView is called only for positions below getCount,
        // so the list has this entry.
        circleImageList = dataEntityList.get(position).getCircleImage();
        if (circleImageList.size()>0)
        {
            ViewHolder.myGridView.setVisibility(View.VISIBLE);
            // The URL list is built in the same order as the grid, so a tapped grid index points
            // to the same image in the pager.
            final ArrayList<String> imageUrls = new ArrayList<String>();
            for (int i=0;i<circleImageList.size();i++)
            {
                imageUrls.add(i, circleImageList.get(i).getPath());
            }

            ImageAdapter imageAdapter = new ImageAdapter(context,circleImageList);
            ViewHolder.myGridView.setAdapter(imageAdapter);

            ViewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    imageBrower(p, imageUrls);
                }
            });
        }

        else
        {
            ViewHolder.myGridView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById calls,
     * and lets the update methods reach a visible row's views.
     */
    public static class ViewHolder
    {
        CircleImageView img_person;
        ImageButton btn_delete;
        ImageButton btn_comment;
        ImageButton btn_praise;
        ImageButton btn_cancel_praise;
        TextView tv_release_person;
        TextView tv_circle_comment;
        TextView tv_time;
        FlowLayout praiseLayout;
        ListView comment_list;
        View line;
        ImageGridView myGridView;
    }

    /**
     * Refetches the comments of the post at this position from the server; the result arrives
     * later through the activity handler.
     */
    public static void updateComments(int position)
    {
        Long id = dataEntityList.get(position).getId();
        getComments(id,position);
    }

    /**
     * Sends a GET with the circle id as query; on success parses the body as CommentBean, stores
     * its data in newCommentList and posts message 1 with the row position in arg1. Errors are
     * only logged and post no message, so the row keeps its old comments.
     */
    private static void getComments(Long id, final int p) {

        Log.v("p",""+p);
        String getUrl = HttpAddress.ThroughClubComment + "?circleId=" + id;
        Log.v("getComments",""+id);
        RequestParams params = new RequestParams(getUrl);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getComments", s);
                Log.v("getComments", "success");
                Gson gson1 = new Gson();
                CommentBean commentBean1 = gson1.fromJson(s, CommentBean.class);
                newCommentList = commentBean1.getData();
                Message message = new Message();
                message.what = 1;
                message.arg1 = p;
                NewStatusActivity.handler.sendMessage(message);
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

    //更新评论显示。(用于进行评论之后进行更新评论列表显示)
    public void upComments(int position, ListView circle_list)
    {
        int visibleFirstPos = circle_list.getFirstVisiblePosition();// 得到第一个可用位置
        int visibleLastPos = circle_list.getLastVisiblePosition();//得到最后一个可用位置

        if (position >= visibleFirstPos && position <= visibleLastPos)// 如果该position在可见范围内
        {
            //只有可见范围内的item才有对应的child view，
            //childIndex为0时对应visibleFirstPos位置的item
            View view = circle_list.getChildAt(position - visibleFirstPos);

            ViewHolder ViewHolder = (ViewHolder)view.getTag();
            final CommentListAdapter commentListAdapter0 = new CommentListAdapter(context, newCommentList);
            ViewHolder.comment_list.setAdapter(commentListAdapter0);
            LvHeightUtil.setListViewHeightBasedOnChildren(ViewHolder.comment_list);//设置高度
            // Stores the same list object the nested adapter now shows, so the item-click listener
            // and later binds agree with the display.
            dataEntityList.get(position).setClubCircleComment(newCommentList);//进行数组更新获得更新之后数据。
        }
    }

    //赞（进行网络访问）

    private void DealClubPraise(Long id, final int position) {

        String PraiseUrl = HttpAddress.DealclubPraise + "?circleId=" + id;

        RequestParams params = new RequestParams(PraiseUrl);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("DealClubPraise", result);
                Log.v("DealClubPraise", "success");

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString coerces a nested object to its JSON text, so the re-parse below
                    // works whether data is an object or a JSON string.
                    String dataString = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(dataString);

                    String type = jsonObject1.getString("type");
                    // A single Message serves both branches, since at most one of them sends it.
                    Message message = new Message();

                    if (type.equals("Y")) {
                        message.what = 2;
                        message.arg1 = position;
                        NewStatusActivity.handler.sendMessage(message);
                    } else if (type.equals("N")) {
                        message.what = 3;
                        message.arg1 = position;
                        NewStatusActivity.handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable throwable, boolean b) {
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

    //删除圈子
    private void deleteCircle(long id,final int position)
    {
        String deleteCircleUrl = HttpAddress.DeleteClubCircle+"?id="+id;
        RequestParams params = new RequestParams(deleteCircleUrl);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("deleteCircle", "success");
                dataEntityList.remove(position);
                NewStatusAdapter.this.notifyDataSetChanged();
                LvHeightUtil.setListViewHeightBasedOnChildren(NewStatusActivity.circle_list);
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
     * Marks the row as praised by the current user in place. With no praise views yet it adds the
     * name without a comma plus the closing phrase ("me 觉得很赞!"); otherwise it prepends "me,"
     * before the existing names. The new Praise goes to index 0 of the backing list, matching
     * getView, which also shows the user first.
     */
    public void updatePraise(int position, ListView circle_list) {
        int visibleFirstPos = circle_list.getFirstVisiblePosition();// 得到第一个可用位置
        int visibleLastPos = circle_list.getLastVisiblePosition();//得到最后一个可用位置

        if (position >= visibleFirstPos && position <= visibleLastPos)// 如果该position在可见范围内
        {
            View view = circle_list.getChildAt(position - visibleFirstPos);

            ViewHolder ViewHolder = (NewStatusAdapter.ViewHolder)view.getTag();
            ViewHolder.btn_praise.setVisibility(View.GONE);
            ViewHolder.btn_cancel_praise.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.leftMargin = 2;
            params.rightMargin = 2;
            params.topMargin = 2;
            params.bottomMargin = 2;

            TextView tv_user = new TextView(context);
            tv_user.setText(userName + ",");
            tv_user.setTextColor(Color.parseColor("#45a4fd"));

            TextView tv_view1 = new TextView(context);
            tv_view1.setText(userName);
            tv_view1.setTextColor(Color.parseColor("#45a4fd"));

            TextView tv_view = new TextView(context);
            tv_view.setText(" 觉得很赞!");
            tv_view.setTextColor(Color.parseColor("#45a4fd"));

            Praise p = new Praise();
            p.setPersonId(userId);
            p.setPersonName(userName);
            // An empty layout means the post had no praises, so the closing phrase is not there
            // yet and must be added.
            if(ViewHolder.praiseLayout.getChildCount() == 0)
            {
                ViewHolder.praiseLayout.addView(tv_view1,0,params);
                ViewHolder.praiseLayout.addView(tv_view,1,params);
                dataEntityList.get(position).getClubCirclePraise().add(0,p);
            }

            else
            {
                ViewHolder.praiseLayout.addView(tv_user,0,params);
                dataEntityList.get(position).getClubCirclePraise().add(0,p);
            }
        }
    }

    //圈子取消赞（进行刷新界面）
    public void updateCancelPraise(int position, ListView circle_list)
    {
        int visibleFirstPos = circle_list.getFirstVisiblePosition();// 得到第一个可用位置
        int visibleLastPos = circle_list.getLastVisiblePosition();//得到最后一个可用位置

        if (position >= visibleFirstPos && position <= visibleLastPos)// 如果该position在可见范围内
        {
            View view = circle_list.getChildAt(position - visibleFirstPos);

            ViewHolder ViewHolder = (NewStatusAdapter.ViewHolder)view.getTag();
            ViewHolder.btn_praise.setVisibility(View.VISIBLE);
            ViewHolder.btn_cancel_praise.setVisibility(View.GONE);

            Praise p = new Praise();
            p.setPersonId(userId);
            p.setPersonName(userName);
            // The user's praise in this row (proPos was left by whichever row was bound last).
            for (int k = 0; k < dataEntityList.get(position).getClubCirclePraise().size(); k++) {
                if (userId.equals(dataEntityList.get(position).getClubCirclePraise().get(k).getPersonId())) {
                    proPos = k;
                }
            }

            // Two children means only the user's name and the closing phrase remain, so everything
            // is cleared; otherwise child 0 is the user's name, which getView and updatePraise
            // place first.
            if(ViewHolder.praiseLayout.getChildCount() == 2)
            {
                ViewHolder.praiseLayout.removeAllViews();
               dataEntityList.get(position).getClubCirclePraise().remove(proPos);
            }

            else
            {
                ViewHolder.praiseLayout.removeViewAt(0);
                dataEntityList.get(position).getClubCirclePraise().remove(proPos);
            }
        }
    }



    @Override
    public void onClick(View v) {

        // The tag set in getView is an Integer; the cast unboxes it to the row position.
        int position = (int) v.getTag();
        switch (v.getId()) {

            case R.id.img_person://发送这个人的ID进行跳转

                Long pd = dataEntityList.get(position).getPersonId();
                // Opens the tapped author's profile, passing the person id under the extra "id".
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", pd);
                context.startActivity(intent);
                break;

            case R.id.btn_delete://删除圈子
                Log.v("111", "delete");
                CreateDialog(dataEntityList.get(position).getId(), position);
                break;

            case R.id.btn_comment: {
                Log.v("commentPosition", "" + position);
                // Cleared so no reply target left from an earlier comment-list tap carries over
                // into a new top-level comment.
                personName = null;//恢复为空
                personId = null;
                circle_id = dataEntityList.get(position).getId();
                clubId = dataEntityList.get(position).getClubId();
                NewCircleInputDialogFragment dfnid = new NewCircleInputDialogFragment();
                dfnid.show(NewStatusActivity.fragmentManager, "" + position);
                break;
            }

            // Praise and cancel send the same request; the server's reply type decides which
            // update the row gets.
            case R.id.btn_praise: {

                Log.v("postion", "" + position);
                Long circle_id = dataEntityList.get(position).getId();
                DealClubPraise(circle_id, position);
                break;
            }

            case R.id.btn_cancel_praise: {
                Long circle_id = dataEntityList.get(position).getId();
                Log.v("postion", "" + position);
                DealClubPraise(circle_id, position);
                break;
            }
        }
    }

    /**
     * Asks for confirmation before deleting; only the positive button calls deleteCircle, and the
     * negative button just closes the dialog.
     */
    private void CreateDialog(final Long id,final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);// 创建对话框

        builder.setTitle("确认删除该条圈子？");// 设置标题
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCircle(id,position);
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
     * Opens the image pager with the whole URL list of a post and the index of the tapped image as
     * extras.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
