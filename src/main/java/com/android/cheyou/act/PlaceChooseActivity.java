/*
 * Lets the user pick a city and hands the choice back as a "province-city" string in a Message
 * with what = 3. The user can type into a search box that queries the server, tap the city found
 * by a one-shot AMap location, or use the province list built by PlaceAdapter. onCreate starts
 * loading all cities, reads the intent extras, wires the search box and starts locating. The
 * isSearch flag makes the text set by tapping a search result skip one search. The extra
 * "eventCityList" chooses whether EventListActivity.handler or CircleFragment.handler receives the
 * result, and the activity then finishes.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.cheyou.R;
import com.android.cheyou.adapter.PlaceAdapter;
import com.android.cheyou.bean.CityBean;
import com.android.cheyou.fragment.CircleFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class PlaceChooseActivity extends Activity implements View.OnClickListener,AMapLocationListener {
    private TextView tv_gps;
    private ListView province_list;
    private EditText tv_place;
    private ListView search_list;
    private ImageView btn_search;

    /**
     * Provinces in list order, one entry per run of consecutive cities with the same province;
     * filled by getAllCities and shown through PlaceAdapter.
     */
    private List<String> provinceList=new ArrayList<>();
    /** The cities as loaded (each with its province); the GPS row looks its city up here. */
    private List<CityBean.DataBean> cityList=new ArrayList<>();
    /**
     * Static reference set in onCreate; the network callbacks and click handlers here use it as
     * their Context and to finish the screen.
     */
    public static Activity activity;
    /**
     * True while typed text should trigger a search; cleared just before a search result is copied
     * into the box, and set again in afterTextChanged.
     */
    private boolean isSearch=true;
    private String TAG = PlaceChooseActivity.class.getSimpleName();
    /**
     * Read from the "type" extra (default 0) and passed unchanged to PlaceAdapter.
     */
    private int mType;
    /**
     * When this extra equals "eventCityList", results go to EventListActivity.handler; any other
     * value, including null, sends them to CircleFragment.handler.
     */
    private String mEventCityList;
    Message message = new Message();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_choose);
        activity=this;
        // Shows the loading dialog and requests the full city list; the province list fills only
        // when the response arrives.
        getAllCities();

        Intent intent=getIntent();
        mEventCityList=intent.getStringExtra("eventCityList");
        mType = intent.getIntExtra("type", 0);
        Log.d(TAG,"mType: "+mType);

        tv_gps=findViewById(R.id.tv_gps);
        LinearLayout ll_GPS=findViewById(R.id.ll_GPS);
        ll_GPS.setOnClickListener(this);

        province_list=findViewById(R.id.province_list);
        tv_place=findViewById(R.id.tv_place);
        search_list=findViewById(R.id.search_list);

        // One-shot high-accuracy location; the city arrives later in onLocationChanged and is
        // written to tv_gps.
        initGps();// 高德地图获取GPS当前所在城市信息

        btn_search=findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_place.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s==null&&s.toString().isEmpty()) {
                    search_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isSearch is false only for the change caused by tapping a result, so that text
                // hides the list instead of starting a new search.
                if(isSearch)
                {
                    if(s!=null&&!s.toString().isEmpty())
                    {
                        String keyword=s.toString();
                        try {
                            // Each non-empty change sends its own request, and every response
                            // replaces the search list's adapter with its own results.
                            getSearchCities(keyword);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        search_list.setVisibility(View.GONE);
                    }
                }
                else{
                    search_list.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit, so a false flag suppresses exactly
                // one change and the user's next keystroke searches again.
                isSearch=true;
            }
        });


    }
    private void getAllCities(){
        // The dialog is dismissed in both onSuccess and onError.
        ProgressBarUtils.show(activity, "正在加载城市列表...", true);/*显示提示效果*/
        RequestParams requestParams=new RequestParams(HttpAddress.GetAllCitis);
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getAllCities","success");
                Log.v("getAllCities",s);
                Gson gson=new Gson();
                CityBean cityBean=gson.fromJson(s,CityBean.class);
                cityList=cityBean.getData();

                // k is the next insert position in provinceList, so it always equals the list size
                // and each add appends.
                int k=0;
                for(int i=0;i<cityList.size();i++) {
                    if(i==0) {
                        provinceList.add(k, cityList.get(i).getProvince());
                        k = k+1;
                    }

                    // A province is added when it differs from the one before it. Example:
                    // provinces A, A, B, A give [A, B, A], so a province repeats if its cities are
                    // not adjacent.
                    if(i>0&&!cityList.get(i).getProvince().equals(cityList.get(i-1).getProvince())){
                        provinceList.add(k, cityList.get(i).getProvince());
                        k=k+1;
                    }
                }

                // The adapter receives both the province list and the full city list, plus mType.
                PlaceAdapter adapter = new PlaceAdapter(activity, provinceList,cityList,mType);
                province_list.setAdapter(adapter);

                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getCarBrand","error");
                Log.v("getCarBrand",throwable.toString());
                // On failure the dialog closes with no adapter set, so the province list stays
                // empty.
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void getSearchCities(String key) throws UnsupportedEncodingException {
        // The keyword is URL-encoded for the query string, e.g. "a b" becomes "a+b".
        final String  str= URLEncoder.encode(key,"UTF-8");
        String path=HttpAddress.GetSearchCitis+"?cityName="+str;
        Log.v("path",path);
        RequestParams requestParams=new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getSearchCities","success");
                Log.v("getSearchCities",s);
                final List<String> pro_city_list=new ArrayList<>();
                Gson gson=new Gson();
                CityBean cityBean=gson.fromJson(s,CityBean.class);
                List<CityBean.DataBean> searchCityList=cityBean.getData();
                for(int i=0;i<searchCityList.size();i++)
                {
                    // Each entry is "province-city". The search button later requires a "-", which
                    // entries built here contain.
                    String str = searchCityList.get(i).getProvince() + "-" + searchCityList.get(i).getCity();
                    pro_city_list.add(i,str);
                }
                // The list is made visible only when results exist; an empty result keeps the
                // visibility as it was, but the adapter is still replaced with the empty list.
                if(pro_city_list.size()>0)
                {
                    search_list.setVisibility(View.VISIBLE);
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_1,
                        pro_city_list);
                search_list.setAdapter(arrayAdapter);
                search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Cleared before setText so the text change it causes hides the list
                        // instead of searching for the chosen entry.
                        isSearch=false;
                        String selectCity=search_list.getItemAtPosition(position).toString();
                        tv_place.setText(selectCity);

                    }
                });

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getCarBrand","error");
                Log.v("getCarBrand",throwable.toString());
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
        // A fresh Message for each click, so a message already handed to a handler is never
        // reused.
        Message message = new Message();
        switch (v.getId())
        {
            case R.id.btn_search:
                String place=tv_place.getText().toString();
                // Requires non-empty text containing "-", the shape of a chosen search result.
                // Plain typed text such as "city" only shows a toast.
                if(tv_place.getText()==null||place.equals("")||place.length()==0||!place.contains("-"))
                {
                    Toast.makeText(activity, "请选择您要搜索的城市!", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Both receivers get what = 3 with the "province-city" string as obj.
                    message.what = 3;
                    message.obj = place;
                    if ("eventCityList".equals(mEventCityList)) {
                        EventListActivity.handler.sendMessage(message);
                    } else {
                        CircleFragment.handler.sendMessage(message);
                    }
                    activity.finish();
                }
                break;

            case  R.id.ll_GPS:
                String gpsStr=tv_gps.getText().toString();
                // Nothing is sent while the label still reads "--".
                if(!gpsStr.equals("--")) {
                    message.what = 3;
                    // The province is the located city's own, from the loaded city list, so the
                    // message keeps the "province-city" shape the receivers get from the search
                    // path.
                    String province = "";
                    // The loop keeps the last match. If no loaded city has this name, including
                    // when the list has not loaded, province stays "" and obj becomes "-" plus the
                    // city.
                    for (CityBean.DataBean city : cityList) {
                        if (city.getCity().equals(gpsStr)) {
                            province = city.getProvince();
                        }
                    }
                    message.obj = province + "-" + gpsStr;
                    if ("eventCityList".equals(mEventCityList)) {
                        EventListActivity.handler.sendMessage(message);
                    } else {
                        CircleFragment.handler.sendMessage(message);
                    }

                    activity.finish();
                }
                break;

            default:
                break;
        }

    }


    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Creates the client with the application context, sets high-accuracy single-shot mode with
     * this activity as listener, and starts it; the option must be set before startLocation.
     */
    private void initGps(){
        //初始化定位
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //设置使用单次定位
        locationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 updates the label. Any other code is just logged, so the label keeps
        // its text and a GPS-row tap still sends nothing if it reads "--".
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getAccuracy();//获取精度信息
                aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                aMapLocation.getCountry();//国家信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                // This name is what the GPS row click later matches against each city's getCity()
                // in cityList.
                tv_gps.setText(aMapLocation.getCity());
                Log.v("city",aMapLocation.getCity());

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.i("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
