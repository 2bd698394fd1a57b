/*
 * Shows a paged list of events fetched over HTTP, which can be filtered by search code, by city,
 * or by brand and model. onCreate shows a progress dialog, binds the views, and sets up the static
 * handler, footer button, list listeners and adapter before loading the first page. The adapter
 * and every parse method share one list: parseData and parseNumData replace it, and parseLotData
 * appends to it. mBrand and mCity choose the paging mode, brand first, then city, else unfiltered.
 * Handler messages change the filter and reset firstBrand or firstCity, so the next response
 * replaces the list and later pages are appended.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.adapter.EventListAdapter;
import com.android.cheyou.bean.EventListBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class EventListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing data for mAdapter. The parse methods change it in place, so each change must be
     * followed by notifyDataSetChanged to keep the ListView in step.
     */
    private List<EventListBean.DataBean> list = new ArrayList<>();
    private EventListAdapter mAdapter;
    private String TAG = "EventListActivity";


    /**
     * view的引用
     */
    private Context mContext;
    @Bind(R.id.iv_search)
    ImageView mIvSearch;    //搜索框ImageView
    @Bind(R.id.tv_cancel)
    TextView mTvCancel;
    @Bind(R.id.search_et_input)
    EditText mSearchEtInput;

    @Bind(R.id.lv_event_search_item)
    ListView listView;


    /**
     * Public and static, and reassigned on each onCreate, so it refers to the newest instance's
     * handler. The no-argument constructor ties it to the Looper of the thread running onCreate,
     * which is the main thread.
     */
    public static Handler handler;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Three-state refresh result: null means no parsed response yet, and true means parseData or
     * parseLotData stored data. onFinished of the unpaged request reads it and resets it to null.
     */
    private Boolean isSuccess = null;

    @Bind(R.id.ll_event_opend)
    LinearLayout mLlEventOpend;
    @Bind(R.id.ll_event_open)
    LinearLayout mLlEventOpen;

    /**
     * In plain paging this holds the count of loaded items, not an id, and it is sent as the
     * lastId query value.
     */
    public long lastId;//分页获取数据时，会传来一个lastId


    private boolean firstBrand = true;//品牌的第一条数据
    private boolean firstCity = true;//城市的的第一条数据
    private long lastCityId;//城市：分页用的最后一项的id
    private long lastBrandId;//品牌：分页用的最后一项的id

    /**
     * 点击加载更多
     */
    private Button loadMoreButton;
    /**
     * A non-null mBrand selects brand paging; otherwise a non-null mCity selects city paging.
     * mModel travels with mBrand.
     */
    private String mCity;
    private String mBrand;
    private String mModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        ButterKnife.bind(this);
        mContext = this;
        // The dialog stays up until the unpaged request in getNetData() succeeds or fails.
        ProgressBarUtils.show(mContext, "正在加载...", true);

        // The handler is created inside onCreate so it can read and write this instance's filter
        // fields. Each case then sends a fresh first-page request with lastId 0.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages 1 and 3 switch to city filtering and clear mBrand. Messages 2 and 4
                // switch to brand filtering but leave mCity set, which has no effect because brand
                // mode wins. Each obj must be a String containing the separator: otherwise indexOf
                // returns -1 and substring(0, -1) throws.
                switch (msg.what) {
                    case 1:
                        firstCity = true;
                        mBrand = null;
                        //用/来区分省市，后边是城市
                        String pc = (String) msg.obj;//拿到数据
                        int index1 = pc.indexOf("/");
                        String province1 = pc.substring(0, index1); //拿到省
                        // For "Hebei/Baoding", index1 is 5, so province1 is "Hebei" and mCity is
                        // "Baoding"; the province is not used further.
                        mCity = pc.substring(index1 + 1, pc.length());//拿到城市
                        Log.d(TAG, "handleMessage: 1");
                        Log.d(TAG, "city: " + mCity);
                        //去服务器请求数据
                        CityListNet("", mCity, 0);
                        break;
                    case 2:
                        firstBrand = true;
                        //用/来区分品牌型号，先是品牌，后是型号
                        String bm = (String) msg.obj;
                        int index2 = bm.indexOf("/");
                        mBrand = bm.substring(0, index2);//拿到品牌
                        // Everything after the first slash is the model, so "A/B/C" gives brand
                        // "A" and model "B/C".
                        mModel = bm.substring(index2 + 1, bm.length());//拿到型号

                        Log.d(TAG, "handleMessage: 2");
                        Log.d(TAG, "brand: " + mBrand);

                        //去服务器请求数据
                        BrandListNet(mBrand, mModel, 0);

                        break;
                    case 3:
                        firstCity = true;
                        mBrand = null;
                        String msgText = (String) msg.obj;
                        String sProvince = null;
                        String sCity = null;
                        // Same split as case 1 but on a hyphen. Only the first hyphen counts, so a
                        // city name with its own hyphen stays whole after it.
                        int N = msgText.indexOf("-");
                        sProvince = msgText.substring(0, N);
                        sCity = msgText.substring(N + 1, msgText.length());
                        mCity = sCity;
                        Log.d(TAG, "handleMessage: 3");
                        Log.d(TAG, "sCity: " + sCity);
                        //去服务器请求数据
                        CityListNet("", sCity, 0);
                        break;
                    case 4:
                        firstBrand = true;
                        String msgText2 = (String) msg.obj;
                        String sBrand = null;
                        String sModel = null;
                        // The brand is the text before the first hyphen and the model is
                        // everything after it. Because firstBrand was just reset, the first
                        // response replaces the list.
                        int M = msgText2.indexOf("-");
                        sBrand = msgText2.substring(0, M);
                        sModel = msgText2.substring(M + 1, msgText2.length());
                        mBrand = sBrand;
                        mModel = sModel;
                        Log.d(TAG, "handleMessage: 4");
                        Log.d(TAG, "sBrand: " + sBrand);
                        //去服务器请求数据
                        BrandListNet(sBrand, sModel, 0);

                        break;
                }
            }
        };


        /**
         * 下拉刷新监听
         */
        mSwipeRefreshLayout.setOnRefreshListener(this);
        /*
        *
        *  滑动加载更多
        *
        * */
        //添加footerview，不要放在前边显示，放到后边，让别人手动去加载更多
        View footerView = View.inflate(this, R.layout.footer_view, null);
        // The footer button works both as a manual load-more trigger and as a status label that
        // the parse methods rewrite.
        loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
        //给加载更多添加点击事件
        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMoreButton.setText("正在加载...");//加载数据的时候加个提示
                loadMoreButton.setClickable(false);
                // Brand mode takes priority over city mode, and plain paging is the fallback.
                // Brand and city paging send the last item's id as the cursor, or 0 when the
                // list is empty.
                if (mBrand != null) {
                    lastBrandId = list.isEmpty() ? 0 : list.get(list.size() - 1).getId();
                    BrandListNet(mBrand, mModel, lastBrandId);

                } else if (mCity != null) {
                    lastCityId = list.isEmpty() ? 0 : list.get(list.size() - 1).getId();

                    CityListNet("", mCity, lastCityId);
                } else {
                    // Unlike the other two modes, this sends the item count: with 20 items loaded,
                    // the request carries lastId=20.
                    lastId = list.size();
                    getNetData(lastId);//请求下页数据
                }


            }
        });
        //加到页脚，此时listview会显示两个item，要判断
        listView.addFooterView(footerView);

        /*
        *
        * listView的item监听 -> 进入行程详情
        *
        * */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TripDetailsActivity.class);

                // The footer row's position is list.size(). A tap on it is skipped.
                if (position >= list.size()) {
                    return;
                }
                // The Long id is narrowed to int before it is passed to TripDetailsActivity as the
                // int extra "id".
                int teamId = list.get(position).getId().intValue();
                intent.putExtra("id", teamId);
                startActivity(intent);
            }
        });


        /*
        *
        *  listView 的滑动监听,到最后一行加载更多
        *
        * */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // All work happens when scrolling stops. The last step enables pull-to-refresh only
            // while position 0 is the first visible row, so a downward pull mid-list scrolls
            // instead of refreshing.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /*
                * SCROLL_STATE_IDLE:空闲状态
                * SCROLL_STATE_FLING:滚动状态
                * */
                if (scrollState == SCROLL_STATE_IDLE) {

                    /*
                    * getLastVisiblePosition 显示界面最后一条view的下标
                    * getCount()得到数据集合的长度
                    * */
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {// 如果最后一个可见条目的下标等于数据集合长度-1，说明已经显示了最后一个条目,-1是因为索引从0开始
                        loadMoreButton.setText("正在加载..."); //让加载更多的button显示正在加载
                        loadMoreButton.setClickable(false);
                        //加载更多数据-》最好分页加载

                        if (mBrand != null) {
                            // Each time scrolling stops with the footer visible, a new request
                            // goes out using the same cursor rules as the footer button.
                            lastBrandId = list.isEmpty() ? 0 : list.get(list.size() - 1).getId();
                            BrandListNet(mBrand, mModel, lastBrandId);

                        } else if (mCity != null) {
                            lastCityId = list.isEmpty() ? 0 : list.get(list.size() - 1).getId();
                            CityListNet("", mCity, lastCityId);
                        } else {
                            lastId = list.size();
                            getNetData(lastId);//请求下页数据
                        }
                    }

                    //界面不可见了。要禁用掉
                    mSwipeRefreshLayout.setEnabled(view.getFirstVisiblePosition() == 0);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        /*
        *
        * 监听搜索框的变化
        *
        * */
        mSearchEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入内容变化后，去服务器请求
                if (!TextUtils.isEmpty(s)) {
                    // Every non-empty edit sends a search with the trimmed text, and parseNumData
                    // then replaces the list. Clearing the box sends nothing, so the last results
                    // stay.
                    String tuanId = s.toString().trim();
                    tuanNumSearch(tuanId);

                }

            }
        });
        /*
        * 初始化adapter，初始化之前，先把数据加载进来
        *
        * */
        mAdapter = new EventListAdapter(this, list);
        // The adapter is attached before the first request so the parse callbacks can notify it.
        listView.setAdapter(mAdapter);
        getNetData();//开始解析

    }


    /**
     * 按钮的点击事件
     */
    @OnClick({R.id.iv_search, R.id.tv_cancel, R.id.ll_event_opend, R.id.ll_event_open})
    public void onClick(View view) {
        Intent intent = new Intent();
        // iv_search is bound to this method but has no case, so its taps do nothing here. The two
        // chooser screens are opened with type 11 for place and 10 for brand.
        switch (view.getId()) {

            case R.id.tv_cancel:
                finish();
                break;

            case R.id.ll_event_opend:
                intent.setClass(this, PlaceChooseActivity.class);
                intent.putExtra("type", 11);
                intent.putExtra("eventCityList", "eventCityList");//表示是选择的活动的地点
                startActivity(intent);
                break;
            case R.id.ll_event_open:
                intent.setClass(this, BrandChooseActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("eventList", "eventList");//表示是活动的品牌
                startActivity(intent);
                break;

        }

    }


    /**
     * 全部活动的数据获取
     */
    private void getNetData() {
        // Unpaged request. Its response replaces the list through parseData, and it is the only
        // request that closes the progress dialog and ends a pull-to-refresh.
        String EventSearchAdress = HttpAddress.EventSearch;//查询活动的借口
        final RequestParams params = new RequestParams(EventSearchAdress);

        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressBarUtils.dismissDialog();

                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after onSuccess or onError, so isSuccess already reflects this
                // response. A toast appears unless parseData stored data.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    //停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (isSuccess == null || !isSuccess) {
                        Toast.makeText(mContext, "刷新失败!", Toast.LENGTH_SHORT).show();
                    }
                    isSuccess = null;
                }
            }
        });
    }

    /**
     * @param lastId: 最后一条id
     *                全部活动的数据获取(分页加载数据)
     */
    private void getNetData(long lastId) {
        // Appends the next page via parseLotData. Failures are only logged, and the dialog and
        // refresh state are left alone.
        String EventSearchAdress = HttpAddress.EventSearch + "?lastId=" + lastId;
        final RequestParams params = new RequestParams(EventSearchAdress);

        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d(TAG, "onSuccess: " + result);
                parseLotData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.d(TAG, "onError: " + ex);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * @param id:根据活动唯一编号查询
     *               查询车友活动/自由行
     */
    private void tuanNumSearch(String id) {
        // The code is appended as typed. Results go through parseNumData, which replaces the list.
        String EventSearchAdress = HttpAddress.EventSearch + "?type=id&code=" + id;
        RequestParams params = new RequestParams(EventSearchAdress);

        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: tuanNumSearch" + result);
                parseNumData(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d(TAG, "onError: " + throwable.toString());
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
     * 按照城市查询
     *
     * @param type     编码后不使用
     * @param cityName 城市名
     * @param lastId   分页用的最后一项的id
     */
    private void CityListNet(String type, String cityName, long lastId) {

        // Both stay null if encoding fails, but every Java platform must support UTF-8, so the
        // catch is not expected to run.
        String type2 = null;
        String name = null;
        try {
            //URL编码
            type2 = URLEncoder.encode(type, "UTF-8");
            // cityName comes from mCity or from a handler split, and both are non-null here.
            name = URLEncoder.encode(cityName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //城市要按照服务器车友活动查询
        String EventSearchByTitle = HttpAddress.EventSearch + "?type=city&code=" + name + "&lastId=" + lastId;

        // For city "Baoding" and lastId 0 the query is ?type=city&code=Baoding&lastId=0; non-ASCII
        // names arrive percent-encoded.
        final RequestParams params = new RequestParams(EventSearchByTitle);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: CityListNet" + s);
                // The first successful response after a filter change replaces the list and clears
                // firstCity. Every later response, such as a load-more page, is appended.
                if (firstCity == true) {
                    parseData(s);
                    firstCity = false;
                } else {
                    parseLotData(s);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d(TAG, "onError: CityListNet" + throwable.toString());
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
     * 品牌-》车系查询
     *
     * @param brandName 品牌
     * @param modelName 车系
     * @param lastId    分页用的最后一项的id
     */
    private void BrandListNet(String brandName, String modelName, long lastId) {

        String brand = null;
        String model = null;
        try {
            //URL编码

            brand = URLEncoder.encode(brandName, "UTF-8");
            model = URLEncoder.encode(modelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //按照品牌和车系查询车友活动
        String EventSearchByTitle = HttpAddress.EventSearch + "?type=brand&code=" + brand + "&lastId=" + lastId + "&model=" + model;
        // The query order is code, lastId, then model, for example
        // ?type=brand&code=A&lastId=0&model=B.
        final RequestParams params = new RequestParams(EventSearchByTitle);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess:BrandListNet " + s);
                // Same rule as CityListNet, replace first and then append, driven by firstBrand.
                if (firstBrand == true) {
                    parseData(s);
                    firstBrand = false;
                } else {
                    parseLotData(s);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d(TAG, "onError: BrandListNet" + throwable.toString());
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
     * 解析服务器返回的数据
     *
     * @param json
     */
    private void parseData(String json) {
        // The list is cleared before the response is checked. isSuccess becomes true whenever data
        // is non-null, even when it is empty.
        list.clear();
        GsonTools gsonTools = new GsonTools();
        EventListBean eventListBean = gsonTools.changeGsonToBean(json, EventListBean.class);
        if (eventListBean.getData() == null) { //先做判空处理，看看服务器能否请求到数据
            Toast.makeText(mContext, "请求网络没数据据", Toast.LENGTH_SHORT).show();
        } else {

            if (eventListBean.getData().size() == 0) {
                // Only the empty case posts through runOnUiThread; it shows the toast and redraws
                // the now-empty list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "暂无活动", Toast.LENGTH_SHORT).show();
                        mAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                list.addAll(eventListBean.getData());
                mAdapter.notifyDataSetChanged();
            }
            isSuccess = true;
        }
    }

    /**
     * @param json
     * @ 处理搜索内容
     */
    private void parseNumData(String json) {
        // Search results always replace the list, and the footer button's text reports whether the
        // code matched any event.
        list.clear();
        GsonTools gsonTools = new GsonTools();
        EventListBean eventListBean = gsonTools.changeGsonToBean(json, EventListBean.class);
        if (eventListBean == null) { //先做判空处理，看看服务器能否请求到数据
            Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
        } else if (eventListBean.getData().size() == 0) {
            loadMoreButton.setText("没有对应的活动");
            mAdapter.notifyDataSetChanged();
        } else {
            loadMoreButton.setText("该团号对应的活动已找到");
            list.addAll(eventListBean.getData());
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 用于分页加载的数据
     */
    private void parseLotData(String json) {
        // Appends without clearing. An empty page leaves the list as it is and changes the footer
        // text to say there is no more data.
        GsonTools gsonTools = new GsonTools();
        EventListBean eventListBean = gsonTools.changeGsonToBean(json, EventListBean.class);
        if (eventListBean == null) { //先做判空处理，看看服务器能否请求到数据
            Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
        } else if (eventListBean.getData().size() == 0) {
            loadMoreButton.setText("已经没有更多数据了...");
        } else {
            list.addAll(eventListBean.getData());
            mAdapter.notifyDataSetChanged();
            isSuccess = true;
        }


    }


    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {


        //加载最新数据
        // The refresh result is checked in the request's onFinished, after its response arrives.
        isSuccess = null;
        // mBrand and mCity are not cleared. After a refresh, load-more still pages by brand or
        // city if one was chosen earlier, even though this first page is unfiltered.
        getNetData();

    }
}
