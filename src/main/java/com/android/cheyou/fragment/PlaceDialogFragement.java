/*
 * Lets the user pick a province and a city from two spinners filled from a city list fetched over
 * HTTP, then writes "province city" into a static text view of one of two activities. The fetch
 * starts in onCreateView. Its success handler builds the province list and attaches the first
 * listener. That listener fills the city spinner for the chosen province and attaches a second
 * listener, which records the city. The fragment tag picks the target: 1 for
 * PersonSettingActivity, 2 for CreateClubActivity.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.android.cheyou.R;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.PersonSettingActivity;
import com.android.cheyou.bean.CityAndProvinceAdapter;
import com.android.cheyou.bean.CityBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class PlaceDialogFragement extends DialogFragment implements View.OnClickListener {
    private Spinner spin_province;
    private Spinner spin_city;
    private Button btn_cancel;
    private Button btn_sure;
    /**
     * Rows from the server, each with a province and a city; replaced by each successful fetch.
     */
    private List<CityBean.DataBean> cityList = new ArrayList<>();
    private List<String> provinceList = new ArrayList<>();
    private List<String> cityNameList = new ArrayList<>();
    private String province;
    private String city;
    /**
     * Target chosen from the tag; values other than 1 and 2 make confirm only close the dialog.
     */
    private int type = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        int theme = 0;
        setStyle(style,theme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialogfragment_place, container, false);
        String tag = getTag();
        // The tag must be a decimal integer, or parseInt throws and no view is returned.
        type = Integer.parseInt(tag);
        spin_province = (Spinner) inflate.findViewById(R.id.spin_province);
        spin_city = (Spinner) inflate.findViewById(R.id.spin_city);
        btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
        btn_sure = (Button) inflate.findViewById(R.id.btn_sure);
        // The spinners stay empty until the request answers; before that, province and city are
        // null and concatenation would show the text null.
        getAllCities();
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        return inflate;
    }

    private void getAllCities() {
        RequestParams params = new RequestParams(HttpAddress.GetAllCitis);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getAllCities","success");
                Log.v("getAllCities",result);
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(result, CityBean.class);
                cityList = cityBean.getData();
               // k is the next free slot in provinceList, so each new province is appended at the
               // end.
               int k = 0;
                for (int i = 0; i < cityList.size(); i++) {
                    if (i == 0) {
                        provinceList.add(k,cityList.get(i).getProvince());
                        k++;
                    }
                    // A province is added only when it differs from the row before it, so
                    // duplicates are dropped only when one province's rows are adjacent: provinces
                    // A, A, B, A give [A, B, A].
                    if (i > 0 && !cityList.get(i).getProvince().equals(cityList.get(i - 1).getProvince())) {
                        provinceList.add(k,cityList.get(i).getProvince());
                        k++;
                    }
                }
                Log.v("getCarBrand",provinceList.toString());
                CityAndProvinceAdapter branAdapter = new CityAndProvinceAdapter(getActivity(),provinceList);
                spin_province.setAdapter(branAdapter);
                // Spinner reports its initial selection to the listener, so the city spinner is
                // filled for the first province without a tap.
                spin_province.setOnItemSelectedListener(spinnerSelectedListener);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("getCarBrand","error");
                Log.v("getCarBrand",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private AdapterView.OnItemSelectedListener spinnerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Clearing cityNameList first means only the newly chosen province's cities remain.
            province = (String) spin_province.getSelectedItem();
            cityNameList.clear();
            Log.v("getCarBrandId",province);
            int j=0;
            // j stays 0, so each match is inserted at the front: rows (P, X) then (P, Y) give [Y,
            // X], the reverse of their order in cityList.
            for (int i=0;i<cityList.size();i++){
                if (cityList.get(i).getProvince().equals(province)){
                    cityNameList.add(j,cityList.get(i).getCity());
                }
            }
            CityAndProvinceAdapter adapter = new CityAndProvinceAdapter(getActivity(),cityNameList);
            spin_city.setAdapter(adapter);
            // A new adapter means the city spinner reports its first item again, so city is reset
            // for each province change.
            spin_city.setOnItemSelectedListener(spinnerSelectedListener1);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private AdapterView.OnItemSelectedListener spinnerSelectedListener1 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            city = (String) spin_city.getSelectedItem();
            Log.v("getCarBrandId",city);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // The dialog is dismissed first, but the text is still written afterward using the
                // last selected province and city.
                this.dismiss();
                if (type==1) {
                    // Writes into a static view held by the activity, so that activity's view must
                    // exist before confirm is pressed.
                    PersonSettingActivity.tv_place.setText(province + " " + city);
                }else if (type==2){
                    CreateClubActivity.tv_place.setText(province + " " + city);
                }
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
