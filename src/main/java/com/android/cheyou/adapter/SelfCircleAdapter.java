/*
 * Binds a list of club circle posts into rows showing avatar, author, text, time, an image grid,
 * the names of those who praised it and its comments, and turns taps into network requests and
 * dialogs. getView fills a cached ViewHolder per row and tags each button with its row position;
 * onClick reads that tag to open a profile, confirm a delete, open a comment dialog or toggle a
 * praise. The comment and praise callbacks post Messages to SelfCircleCommentFragment.handler with
 * the row position in arg1. upComments, updatePraise and updateCancelPraise patch only the visible
 * row and its backing data, without a full rebind. Static fields carry the list, freshly fetched
 * comments and the target of the latest comment tap between these steps.
 */
package com.android.cheyou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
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
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.bean.CircleImage;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentBean;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.DeleteSelfCommentDialogFragment;
import com.android.cheyou.fragment.SelfCircleCommentFragment;
import com.android.cheyou.fragment.SelfInputDialogFragment;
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

public class SelfCircleAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Static so that the static updateComments path can reach the list; each new adapter
     * overwrites both the context and the list for every instance.
     */
    private static Context context;
    private static List<ClubCircleBean.DataBean> dataEntityList = new ArrayList<>();
    private LayoutInflater inflater;
    private List<Comment> commentList = new ArrayList<>();
    private Long userId;
    private String userName;
    public static Long clubId = null;
    public static Long circle_id = null;
    /**
     * Written by the getComments success callback and read later by upComments, so a refresh must
     * finish fetching before the row is patched.
     */
    private static List<Comment> newCommentList = new ArrayList<>();
    /**
     * These four statics, together with clubId and circle_id, are overwritten on every comment tap
     * or comment-button tap, so they always describe the most recent target.
     */
    public static Long comment_id = null;
    public static Long personId = null;
    public static String personName = null;
    private List<CircleImage> circleImageList;
    /**
     * Index of the current user's praise within the praise list of whichever row was bound most
     * recently.
     */
    private int proPos ;


    public SelfCircleAdapter(Context context, List<ClubCircleBean.DataBean> dataEntityList, Long userId, String userName) {
        this.context = context;
        this.dataEntityList = dataEntityList;
        inflater = LayoutInflater.from(context);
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
        // The row position doubles as the id; posts carry their own server ids separately.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the views only for a new row; recycled rows reuse the ViewHolder
        // stored as the view's tag, which the update methods also rely on.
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
        //记录下标
        viewHolder.btn_delete.setTag(position);
        // Tags and listeners are reset on every bind, because a recycled view may now show a
        // different position and onClick reads the position from the tag.
        viewHolder.btn_comment.setTag(position);
        viewHolder.btn_praise.setTag(position);
        viewHolder.btn_cancel_praise.setTag(position);
        viewHolder.img_person.setTag(position);
        viewHolder.btn_delete.setOnClickListener(this);
        viewHolder.btn_comment.setOnClickListener(this);
        viewHolder.btn_praise.setOnClickListener(this);
        viewHolder.btn_cancel_praise.setOnClickListener(this);
        viewHolder.img_person.setOnClickListener(this);

        if (dataEntityList.size() != 0) {
            if (dataEntityList.get(position).getPersonPic() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(dataEntityList.get(position).getPersonPic(), viewHolder.img_person, options);
            }
            // Only the author's own posts show the delete button.
            if (dataEntityList.get(position).getPersonId().equals(userId)) {
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_delete.setVisibility(View.GONE);
            }
            viewHolder.tv_time.setText(dataEntityList.get(position).getReleaseTime());
            viewHolder.tv_release_person.setText(dataEntityList.get(position).getPersonName());
            viewHolder.tv_circle_comment.setText(dataEntityList.get(position).getContent());

            // Cleared first because a recycled row still holds the praise views of its previous
            // post.
            viewHolder.praiseLayout.removeAllViews();
            List<Praise> praiseList = dataEntityList.get(position).getClubCirclePraise();
            if (praiseList.size() != 0) {
                android.util.Log.v("praiseList", "" + praiseList.size());
                List<Long> idList = new ArrayList<>();
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.leftMargin = 2;
                lp.rightMargin = 2;
                lp.topMargin = 2;
                lp.bottomMargin = 2;
                // Runs one step past the list to append the trailing phrase. Middle names get a
                // trailing comma, and the last name gets none unless it is the current user's. The
                // user's entry is always inserted at index 0 rather than appended. Example with
                // names A, U (the user) and C: i=0 appends "♡A,", i=1 inserts "♡U," first, i=2
                // appends "♡C", i=3 appends the phrase, giving U, A, C, phrase.
                for (int i = 0; i < praiseList.size() + 1; i++) {

                    if (i < praiseList.size() - 1) {
                        TextView view = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        if (praiseList.get(i).getPersonId().equals(userId)){
                            proPos = i;
                            view.setText("♡" + praiseList.get(i).getPersonName() + ",");
                            view.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view, 0,lp);
                        }else {
                            android.util.Log.v("idList", "" + String.valueOf(idList.get(i)));
                            view.setText("♡" + praiseList.get(i).getPersonName() + ",");
                            view.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view, lp);
                        }

                    }
                    if (i == praiseList.size() - 1) {
                        TextView view = new TextView(context);
                        idList.add(i, praiseList.get(i).getPersonId());
                        android.util.Log.v("idList", "" + String.valueOf(idList.get(i)));
                        android.util.Log.v("userID", "" + userId);
                        if (praiseList.get(i).getPersonId().equals(userId)){
                            proPos = i;
                            view.setText("♡" + praiseList.get(i).getPersonName() + ",");
                            view.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view,0,lp);
                        }else {
                            view.setText("♡" + praiseList.get(i).getPersonName());
                            view.setTextColor(Color.parseColor("#45a4fd"));
                            viewHolder.praiseLayout.addView(view, lp);
                        }

                    }
                    if (i == praiseList.size()) {
                        TextView view = new TextView(context);
                        view.setText(" 觉得很赞!");
                        view.setTextColor(Color.parseColor("#45a4fd"));
                        viewHolder.praiseLayout.addView(view, lp);
                    }
                }
                // idList holds every praiser's id; if the user is among them, only the cancel
                // button is shown, otherwise only the praise button.
                if (idList.contains(userId)) {
                    android.util.Log.v("userId", "contains");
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

            // A fresh CommentListAdapter is built on each bind so that the nested list always
            // matches this row's comments.
            commentList = dataEntityList.get(position).getClubCircleComment();
            if (commentList.size() > 0) {
                viewHolder.comment_list.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.VISIBLE);
                CommentListAdapter commentListAdapter = new CommentListAdapter(convertView.getContext(), commentList);
                viewHolder.comment_list.setAdapter(commentListAdapter);
                viewHolder.comment_list.setFocusable(false);
                viewHolder.comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // Looks the comment up through the captured row position and the tapped
                        // index, then records the post, club and commenter before choosing a
                        // dialog. Tapping one's own comment offers deletion; tapping someone
                        // else's opens the input dialog with that commenter's name as the reply
                        // target.
                        comment_id = dataEntityList.get(position).getClubCircleComment().get(pos).getId();
                        circle_id = dataEntityList.get(position).getId();
                        personId = dataEntityList.get(position).getClubCircleComment().get(pos).getPersonId();
                        clubId = dataEntityList.get(position).getClubId();
                        if (personId.equals(userId)) {
                            new DeleteSelfCommentDialogFragment().show(MainActivity.fragmentManager, "" + position);
                        } else {
                            personName = dataEntityList.get(position).getClubCircleComment().get(pos).getPersonName();
                            new SelfInputDialogFragment().show(MainActivity.fragmentManager, "" + position);
                        }
                    }
                });


            } else {
                viewHolder.comment_list.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            }

        }
        // This block runs outside the size check above; it collects the image paths in grid order
        // so that a tapped index p maps directly to the same URL in the image viewer.
        circleImageList = dataEntityList.get(position).getCircleImage();
        if (circleImageList.size() > 0) {
            viewHolder.myGridView.setVisibility(View.VISIBLE);
            final ArrayList<String> imageUrls =new ArrayList<>();
            for (int i = 0; i < circleImageList.size(); i++) {
                imageUrls.add(i,circleImageList.get(i).getPath());
            }
            ImageAdapter adapter = new ImageAdapter(context,circleImageList);
            viewHolder.myGridView.setAdapter(adapter);
            viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    imageBrower(p, imageUrls);
                }
            });
        }else {
            viewHolder.myGridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Re-fetches the comments of the post at pos, using its server id.
     */
    public static void updateComments(int pos) {
        Long id = dataEntityList.get(pos).getId();
        getComments(id, pos);
    }

    private static void getComments(final Long id, final int p) {
        android.util.Log.v("p", "" + p);
        // GET request with the post id as the circleId query parameter.
        String path = HttpAddress.ThroughClubComment + "?circleId=" + id;
        android.util.Log.v("getComments", "" + id);
        RequestParams requestParams = new RequestParams(path);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                android.util.Log.v("getComments", result);
                android.util.Log.v("getComments", "success");
                Gson gson = new Gson();
                CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                // Stores the parsed comments statically and posts message 1 with the row position;
                // nothing is applied to the row here.
                newCommentList = commentBean.getData();
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = p;
                SelfCircleCommentFragment.handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure, only a log entry is written; no message is sent, so the row keeps
                // its old comments.
                android.util.Log.v("getComments", "error");
                android.util.Log.v("getComments", "" + throwable.toString());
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
     * Patches a row with newCommentList only if it is on screen: the child index is pos minus the
     * first visible position, for example pos 5 with first visible 3 gives child 2. The data is
     * updated too, so a later rebind shows the same comments; off-screen rows are left unchanged.
     */
    public void upComments(int pos, ListView listView) {
        int visibleFirstPos = listView.getFirstVisiblePosition();
        int visibleLastPos = listView.getLastVisiblePosition();

        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = listView.getChildAt(pos - visibleFirstPos);
            ViewHolder holder = (ViewHolder) view.getTag();
            CommentListAdapter adapter = new CommentListAdapter(context, newCommentList);
            holder.comment_list.setAdapter(adapter);
            // Recomputes the nested list's height so that the added comments are not clipped.
            LvHeightUtil.setListViewHeightBasedOnChildren(holder.comment_list);
            dataEntityList.get(pos).setClubCircleComment(newCommentList);
        }

    }

    /**
     * Used for both praise and cancel; the server's reply decides which. The "data" field is read
     * as a string and parsed again as JSON. Type "Y" posts message 2 and "N" posts message 3, both
     * with the position in arg1; any other type, or a parse failure, posts nothing.
     */
    private void DealClubPraise(Long id, final int pos) {
        String path = HttpAddress.DealclubPraise + "?circleId=" + id;
        RequestParams requestParams = new RequestParams(path);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                android.util.Log.v("DealClubPraise", result);
                android.util.Log.v("DealClubPraise", "success");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resCode = jsonObject.getString("data");
                    JSONObject object1 = new JSONObject(resCode);
                    String type = object1.getString("type");
                    Message msg = new Message();
                    if (type.equals("Y")) {
                        msg.what = 2;
                        msg.arg1 = pos;
                        SelfCircleCommentFragment.handler.sendMessage(msg);
                    } else if (type.equals("N")) {
                        msg.what = 3;
                        msg.arg1 = pos;
                        SelfCircleCommentFragment.handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                android.util.Log.v("CancelPraise", "error");
                android.util.Log.v("CancelPraise", throwable.toString());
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
     * On success the item is removed by the position captured when the button was tapped, the list
     * is refreshed, and the fragment's list view is resized to fit the shorter content.
     */
    private void deleteCircle(long id, final int pos) {
        String path = HttpAddress.DeleteClubCircle + "?id=" + id;
        RequestParams requestParams = new RequestParams(path);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                android.util.Log.v("deleteCircle", "success");
                dataEntityList.remove(pos);
                notifyDataSetChanged();
                LvHeightUtil.setListViewHeightBasedOnChildren(SelfCircleCommentFragment.listView);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                android.util.Log.v("111", "error");
                android.util.Log.v("111", "" + throwable.toString());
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
     * Mirrors a successful praise on a visible row: it swaps the buttons, shows the user's name
     * first and puts a Praise with the user's id and name at index 0 of the data list, matching
     * where getView places the user. An empty layout gets the bare name plus the trailing phrase;
     * otherwise the name with a comma is inserted ahead of the existing names.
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
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.leftMargin = 2;
            lp.rightMargin = 2;
            lp.topMargin = 2;
            lp.bottomMargin = 2;
            final TextView tv_user = new TextView(context);
            tv_user.setText(userName + ",");
            tv_user.setTextColor(Color.parseColor("#45a4fd"));
            final TextView tv_view1 = new TextView(context);
            tv_view1.setText(userName);
            tv_view1.setTextColor(Color.parseColor("#45a4fd"));
            final TextView tv_view = new TextView(context);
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
            // The user's praise in this row (proPos was left by whichever row was bound last).
            for (int k = 0; k < dataEntityList.get(pos).getClubCirclePraise().size(); k++) {
                if (userId.equals(dataEntityList.get(pos).getClubCirclePraise().get(k).getPersonId())) {
                    proPos = k;
                }
            }
            // Two children means only the user's name and the trailing phrase, so the whole line
            // is cleared. Otherwise the user's entry is child 0, because getView and updatePraise
            // both put it there.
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
        // The tag is the row position set in getView; the view id selects the action.
        int i = (int) v.getTag();
        switch (v.getId()) {
            case R.id.img_person:
                Long pd = dataEntityList.get(i).getPersonId();
                Intent intent = new Intent(context, FriendShipActivity.class);
                intent.putExtra("id", pd);
                context.startActivity(intent);
                break;
            case R.id.btn_delete:
                android.util.Log.v("111", "delete");
                CreateDialog(dataEntityList.get(i).getId(), i);

                break;
            case R.id.btn_comment: {
                android.util.Log.v("commentPosition", "" + i);
                circle_id = dataEntityList.get(i).getId();
                clubId = dataEntityList.get(i).getClubId();
                // A plain comment: no reply target left from an earlier comment tap.
                personId = null;
                personName = null;
                new SelfInputDialogFragment().show(MainActivity.fragmentManager, "" + i);
                break;
            }
            case R.id.btn_praise: {
                android.util.Log.v("postion", "" + i);
                // Both praise buttons send the same request; the server's reply, not the button
                // tapped, picks the row update.
                Long circle_id = dataEntityList.get(i).getId();
                DealClubPraise(circle_id, i);
                break;
            }

            case R.id.btn_cancel_praise: {
                Long circle_id = dataEntityList.get(i).getId();
                android.util.Log.v("postion", "" + i);
                DealClubPraise(circle_id, i);
                break;
            }
        }
    }

    /**
     * Asks for confirmation before deleting; only the positive button sends the request, and the
     * negative button just dismisses.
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
     * Cached child views of one row, stored as that row's tag so that rebinding and the update
     * methods avoid repeated findViewById calls.
     */
    public static class ViewHolder {
        FlowLayout praiseLayout;
        MyListView comment_list;
        CircleImageView img_person;
        ImageButton btn_delete;
        ImageButton btn_comment;
        ImageButton btn_praise;
        ImageButton btn_cancel_praise;
        TextView tv_release_person;
        TextView tv_circle_comment;
        TextView tv_time;
        View line;
        ImageGridView myGridView;
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The viewer receives the full URL list and the index to open at.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);

    }


}
