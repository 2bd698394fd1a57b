package com.android.cheyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.NewCommentActivity;
import com.android.cheyou.adapter.SelfCircleAdapter;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.bean.Item;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.MyListView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Shows the user's circle feed, loaded a page at a time by the last id, plus a banner for new
 * messages. Most state is static so the request callback and other classes can reach it without an
 * instance, which means one screen's state is shared by every instance of this fragment.
 */
public class SelfCircleCommentFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {
    private SharedPreferences sharedPreferences;

    public static List<ClubCircleBean.DataBean> circleList;
    public static List<ClubCircleBean.DataBean> allList;
    public static MyListView listView;
    public static SelfCircleAdapter adapter = null;
    private static int selectedId;
    public static Boolean isSuccess = false;
    /**
     * Id of the last entry received so far. The next page is requested with it, and 0 asks for the
     * first page.
     */
    private static Long lastId = 0l;
    /**
     * Size of allList after the previous load. When a load leaves the size unchanged, no further
     * data exists.
     */
    private static int lastcount = 0;


    private static Context context;

    private static TextView tv_none;
    private static LinearLayout layout_cir;
    private List<Item> itemList;
    public static LinearLayout msg_layout;
    public static TextView msg_count;
    public static ImageView send_pic;

    private int visibleItemCount;
    private int visibleLastIndex = 0;
    static Button loadMoreButton;

    private String path = null;
    private Boolean isShow = null;

    public static Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);

        allList = new ArrayList<>();

        // Message codes run on the main thread and arg1 is the item position: 1 refreshes comments
        // and re-measures the list height, 2 adds a praise and 3 removes one. Each case uses
        // adapter and listView, so messages must not arrive before the first load has set them.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        int i = msg.arg1;
                        adapter.upComments(i, listView);
                        LvHeightUtil.setListViewHeightBasedOnChildren(listView);
                        break;
                    case 2:
                        int p = msg.arg1;
                        adapter.updatePraise(p, listView);
                        break;
                    case 3:
                        int j = msg.arg1;
                        adapter.updateCancelPraise(j, listView);
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_selfcircle, container, false);
        context = getActivity();
        layout_cir = (LinearLayout) view.findViewById(R.id.layout_cir);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        layout_cir = (LinearLayout) view.findViewById(R.id.layout_cir);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        listView = (MyListView) view.findViewById(R.id.circle_list);
        msg_layout = (LinearLayout)view.findViewById(R.id.msg_layout);
        msg_count = (TextView)view.findViewById(R.id.msg_num);
        send_pic = (ImageView)view.findViewById(R.id.send_pic);
        msg_layout.setOnClickListener(this);

        loadMoreButton = (Button) view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays unclickable until onSuccess or onError turns it back on, so a
                // second page request cannot start while one is in flight.
                loadMoreButton.setText("正在加载...");
                loadMoreButton.setClickable(false);
                getAllCircle(lastId);


            }
        });

        listView.setOnScrollListener(this);

        getAllCircle(0L);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        // Writes the visibility flag to "userInfo" so other components can tell whether this
        // screen is in front. onPause clears it.
        sharedPreferences.edit().putBoolean("isShow",isShow).apply();
        itemList = DataSupport.findAll(Item.class);
        Log.v("fragment", "resume");
        // Rows stored in the local Item table mean there is an unread message, so the banner is
        // shown.
        if (itemList.size() > 0) {
            msg_layout.setVisibility(View.VISIBLE);
            if (MainActivity.path != null) {
                Log.v("path", MainActivity.path);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(DensityUtil.dip2px(25), DensityUtil.dip2px(25))
                        .setRadius(DensityUtil.dip2px(5))
                        .setCrop(true)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.drawable.person_default_icon)
                        .setFailureDrawableId(R.drawable.person_default_icon)
                        .build();
                x.image().bind(send_pic, MainActivity.path, imageOptions);
            }
            msg_count.setText("您有一条新消息。");
        } else {
            msg_layout.setVisibility(View.GONE);
        }
        }

        @Override
        public void onPause () {
            super.onPause();
            isShow = false;
            sharedPreferences.edit().putBoolean("isShow",isShow).apply();
    }

    /**
     * Fetches one page after lastId1 and appends it to allList. The adapter is rebuilt over the
     * whole list each time, and setSelection restores the scroll position saved by onScroll, so
     * the list does not jump back to the top.
     */
    public static void getAllCircle(Long lastId1) {
        ProgressBarUtils.show(context, "正在加载朋友圈", true);
        String path = HttpAddress.AllCircle + "?lastId=" + lastId1;
        Log.v("path", path);
        RequestParams params = new RequestParams(path);
        HttpUtilsFacade facade = new HttpUtilsFacade();
        facade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                circleList = new ArrayList<ClubCircleBean.DataBean>();
                Log.v("getAllCircle", "success");
                Log.v("getAllCircle", result);
                Gson gson = new Gson();
                ClubCircleBean friendshipCircleBean = gson.fromJson(result, ClubCircleBean.class);
                circleList = friendshipCircleBean.getData();
                // A null data field means there is nothing to show, so the empty text replaces the
                // list. Processing goes on with a size of 0.
                if (circleList == null) {
                    tv_none.setVisibility(View.VISIBLE);
                    layout_cir.setVisibility(View.GONE);
                }
                int i;
                int size = circleList == null ? 0 : circleList.size();
                if (size > 0) {
                    // The last item's id becomes the cursor for the next page, which assumes the
                    // server returns items in id order.
                    lastId = circleList.get(size - 1).getId();
                }

                for (i = 0; i < size; i++) {
                    allList.add(circleList.get(i));
                }
                // If no items were added, the list is already complete. Example: lastcount 20, and
                // a page with 0 items leaves 20, so the toast is shown.
                if(allList.size()!=lastcount){
                    lastcount = allList.size();
                }
                else {
                    Toast.makeText(context,"已经没有更多数据了。",Toast.LENGTH_SHORT).show();
                }
                adapter = null;
                adapter = new SelfCircleAdapter(MainActivity.activity, allList, MyselfFragment.id, MyselfFragment.userName);
                listView.setAdapter(adapter);
                listView.setSelection(selectedId);
                ProgressBarUtils.dismissDialog();
                isSuccess = true;
                loadMoreButton.setClickable(true);
                loadMoreButton.setText("加载更多");
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("getAllCircle", "error");
                Log.e("getAllCircle", throwable.toString());
                ProgressBarUtils.dismissDialog();
                Toast.makeText(context,"圈子加载失败。",Toast.LENGTH_SHORT).show();
                isSuccess = false;
                loadMoreButton.setText("加载更多");
                loadMoreButton.setClickable(true);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.msg_layout:
                Intent intent = new Intent(getActivity(),NewCommentActivity.class);
                (getActivity()).startActivity(intent);
                // Lowers the stored unread counter by one each time the banner is opened. Nothing
                // here stops it going below zero.
                sharedPreferences.edit().putLong("allcount",sharedPreferences.getLong("allcount",0)-1).apply();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // The first visible row is remembered so the next adapter rebuild can scroll back to it.
        selectedId = firstVisibleItem;
    }
}
