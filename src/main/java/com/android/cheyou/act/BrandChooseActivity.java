/*
 * Lets the user pick a car brand and model, either from a full brand list or by typing a keyword
 * that fetches brand-model suggestions. Typing calls getSearchBrands on each change, and choosing
 * a suggestion writes a "brand-model" string into the text field. The search button validates that
 * string and hands it back to the screen that opened this one, chosen from the eventList and type
 * extras. The isSearch flag suppresses the search that setting the text would otherwise trigger.
 */
package com.android.cheyou.act;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.BrandChooseAdapter;
import com.android.cheyou.bean.CarBean;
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

/**
 * 选择品牌界面
 */
public class BrandChooseActivity extends Activity implements View.OnClickListener{

    /**
     * Static reference to the current instance, reassigned in every onCreate.
     */
    public static Activity activity;
    private ListView brand_list,search_list;
    private EditText tv_model;
    private List<String> brandList = new ArrayList<>();
    private int type;
    private String mEventList;
    /**
     * False only between choosing a suggestion and the end of the resulting text change, so the
     * programmatic setText does not start a new search.
     */
    private boolean isSearch = true;
    private ImageView btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_choose);
		activity=this;
		type = getIntent().getIntExtra("type", 0);
		mEventList = getIntent().getStringExtra("eventList");
		getAllBrands();
		brand_list=(ListView)findViewById(R.id.brand_list);
		search_list=(ListView)findViewById(R.id.search_list);
        tv_model=(EditText)findViewById(R.id.tv_model);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_model.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence == null && charSequence.toString().isEmpty()) {
                    search_list.setVisibility(View.GONE);
                }
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty change fires a request; empty text, or text set from a chosen
                // suggestion, hides the suggestion list instead.
                if(isSearch && charSequence != null && !charSequence.toString().isEmpty()) {
                    String keyword = charSequence.toString();
                    try {
                        getSearchBrands(keyword);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    search_list.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Restores searching after every change, so after a suggestion is chosen the next
                // keystroke searches again.
                isSearch = true;
            }
        });

	}

    /**
	 * 获取全部品牌
	 */
	private void getAllBrands(){
        // The progress dialog is dismissed in both onSuccess and onError.
        ProgressBarUtils.show(activity, "正在加载品牌列表...", true);
        RequestParams requestParams=new RequestParams(HttpAddress.GetCarBrand);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				Log.v("getAllBrands", "success");
                Log.v("getAllBrands", s);
                Gson gson = new Gson();
                CarBean carBean = gson.fromJson(s, CarBean.class);
                List<CarBean.DataBean> modelList = carBean.getData();
                Log.v("getAllBrands", "" + modelList.size());
                int k = 0;
                // Collapses runs of the same brand into one entry, comparing each item only with
                // the one before it, so the server list must be grouped by brand; for example,
                // brands A, A, B, A give A, B, A. Since brandList starts empty and k counts every
                // insertion, add(k, ...) always appends.
                for (int i = 0; i < modelList.size(); i++) {
                    if (i == 0) {
                        brandList.add(k, modelList.get(i).getBrand());
                        k++;
                    }
                    if (i > 0) {
                        if (!modelList.get(i).getBrand().equals(modelList.get(i - 1).getBrand())) {
                            brandList.add(k, modelList.get(i).getBrand());
                            k++;
                        }
                    }
                }
                // The adapter receives both the distinct brands and the full model list, along
                // with the caller's type.
                BrandChooseAdapter adapter = new BrandChooseAdapter(activity, brandList, modelList,type);
                brand_list.setAdapter(adapter);
                ProgressBarUtils.dismissDialog();
            }

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.v("getCarBrand", "error");
				Log.v("getCarBrand", throwable.toString());
                ProgressBarUtils.dismissDialog();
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
     * 按关键字搜索品牌
     */
    private void getSearchBrands(String key) throws UnsupportedEncodingException {
        String name = URLEncoder.encode(key, "UTF-8");
        String param = HttpAddress.GetSearchBrands + "?name="+name;
        RequestParams requestParams=new RequestParams(param);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getSearchBrands", "success");
                Log.v("getSearchBrands", s);
                List<String> brn_mod_list = new ArrayList<>();
                Gson gson = new Gson();
                CarBean carBean = gson.fromJson(s, CarBean.class);
                List<CarBean.DataBean> searchBrandList = carBean.getData();
                for (int i = 0; i < searchBrandList.size(); i++) {
                    // Each suggestion is shown as brand and model joined by a hyphen, the format
                    // onClick later requires and splits.
                    String s1 = searchBrandList.get(i).getBrand() + "-" + searchBrandList.get(i).getModel();
                    brn_mod_list.add(i, s1);
                }
                // An empty result leaves the suggestion list's visibility as it was.
                if(brn_mod_list.size()>0){
                    search_list.setVisibility(View.VISIBLE);
                }

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, brn_mod_list);
                search_list.setAdapter(arrayAdapter);
                search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Cleared before setText so the text watcher treats the new text as a
                        // selection rather than a query.
                        isSearch = false;
                        String selectCity = search_list.getItemAtPosition(position).toString();
                        tv_model.setText(selectCity);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getCarBrand", "error");
                Log.v("getCarBrand", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        String model = tv_model.getText().toString();
        // Requires non-empty text containing a hyphen, the brand-model form produced by the
        // suggestions.
        if(tv_model.getText() == null || model.equals("") || tv_model.getText().length() == 0 || !model.contains("-")){
            Toast.makeText(activity,"请选择您要搜索的品牌!",Toast.LENGTH_SHORT).show();
        } else {
            Message message = new Message();
            // The message carries the whole brand-model string as obj, with what set to 4 for the
            // receiving handler.
            message.what = 4;
            message.obj = model;
            // Destinations are tried in order: the eventList extra wins over type, type 1 goes to
            // the circle fragment's handler, and type 2 writes directly into the club creation
            // screen's fields; any other type sends nothing but still finishes.
            if ("eventList".equals(mEventList)) {
                EventListActivity.handler.sendMessage(message);
            } else if (type == 1) {
                CircleFragment.handler.sendMessage(message);
            } else if (type ==2){
                String str = tv_model.getText().toString();
                // Splits at the first hyphen, so abc-x1 gives brand abc and model x1, and a-b-c
                // gives brand a and model b-c.
                int n = str.indexOf("-");
                String sBrand = str.substring(0, n);
                String sModel = str.substring(n + 1, str.length());
                CreateClubActivity.tv_brand.setText(sBrand);
                CreateClubActivity.tv_model.setText(sModel);
            }
            activity.finish();
        }
    }
}
