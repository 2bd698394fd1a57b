/*
 * Lists the cars of one person, whose id arrives in the intent, by fetching them from the server
 * and binding them to a list. The intent's type decides the top bar's right button: 1 makes it
 * open owner certification and close this screen, 2 hides it, and any other value leaves it
 * visible without a listener set here. The request runs asynchronously, and its callback fills the
 * list adapter.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CarListAdapter;
import com.android.cheyou.bean.Model;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 已有爱车列表界面
 */
public class AlreadyHaveCarActivity extends Activity{

    private ListView car_list;
    private List<Model.DataBean> carList = new ArrayList<>();
    private TopBar topBar;
    private Activity activity;
    private Long personId;
    private int type;//1显示右侧按钮进入车主认证,2隐藏右侧按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_car);
        activity=this;
        // Missing extras default to 0, so an absent id is requested as id=0 and an absent type
        // leaves the right button untouched.
        personId=getIntent().getLongExtra("id",0);
        type = getIntent().getIntExtra("type", 0);
        topBar=(TopBar)findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlreadyHaveCarActivity.this.finish();
            }
        });
        if (type == 1) {
            topBar.rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OwnerCertificationActivity.class);
                    intent.putExtra("type", 2);
                    activity.startActivity(intent);
                    // Finishing here removes this list from the back stack, so leaving
                    // certification does not return to it.
                    AlreadyHaveCarActivity.this.finish();
                }
            });
        } else if (type == 2) {
            topBar.rightBtn.setVisibility(View.GONE);
        }
        getAllCarModel(personId);
        // The callback in getAllCarModel reads car_list, so it must be assigned in onCreate even
        // though the request is started first.
        car_list=(ListView)findViewById(R.id.car_list);
    }

    private void getAllCarModel(Long id){
        // The person id is concatenated straight into the query string; a null Long would be sent
        // as the text null.
        String url=HttpAddress.GetAllCarModel+"?id=" +id;
        RequestParams requestParams=new RequestParams(url);
        Log.v("requestParams",requestParams.toString());
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                Log.v("GetAllCarModel","success");
                Log.v("GetAllCarModel", s);
                Gson gson=new Gson();
                Model modelbean=gson.fromJson(s,Model.class);
                // The adapter is built from the parsed data list of the response; an error only
                // logs, leaving the list empty.
                carList =modelbean.getData();
                Log.v("GetAllCarModel",""+carList.size());
                CarListAdapter adapter=new CarListAdapter(activity,carList);
                car_list.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("GetAllCarModel","error");
                Log.v("GetAllCarModel", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
