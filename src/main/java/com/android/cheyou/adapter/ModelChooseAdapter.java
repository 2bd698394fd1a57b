/*
 * Lists the models of one brand as text rows and, on a tap, hands the chosen brand and model to
 * the screen that opened the brand chooser. The brand and model are captured when the row is
 * bound. Types 1 and 10 send a message with what 2 and obj "brand/model" to the static handler of
 * the circle fragment or of the event list. Type 2 writes the values straight into the create club
 * screen's static text views. Each handled type then finishes the brand chooser activity.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.EventListActivity;
import com.android.cheyou.bean.CarBean;
import com.android.cheyou.fragment.CircleFragment;

import java.util.List;

/**
 * The models of one brand inside a BrandChooseAdapter row. A tap sends "brand/model" back the same
 * way as a brand tap (type 1 circle page, 2 create-club screen, 10 event list) and closes the picker.
 */
public class ModelChooseAdapter extends BaseAdapter {

    private List<CarBean.DataBean> list;
    /**
     * Chooses the receiver of a tap: 1 the circle page, 2 the create club screen, 10 the event
     * list.
     */
    private int type;
    private LayoutInflater inflater;

    public ModelChooseAdapter(Context context, List<CarBean.DataBean> list, int type) {
        this.list = list;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.simple_list_item_1, parent, false));
        final String brand = list.get(position).getBrand();
        final String model = list.get(position).getModel();
        tv.setText(model);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                // Any other type matches no case, so the tap sends nothing and the chooser stays
                // open.
                switch (type) {
                    case 1:
                        message.what = 2;
                        message.obj = brand + "/" + model;
                        CircleFragment.handler.sendMessage(message);
                        BrandChooseActivity.activity.finish();
                        break;
                    case 2:
                        // Type 2 fills the brand and model fields directly instead of sending a
                        // message.
                        CreateClubActivity.tv_brand.setText(brand);
                        CreateClubActivity.tv_model.setText(model);
                        BrandChooseActivity.activity.finish();
                        break;
                    case 10:
                        // Same what and format as type 1; e.g. brand X and model Y give obj "X/Y".
                        message.what = 2;
                        message.obj = brand + "/" + model;
                        EventListActivity.handler.sendMessage(message);
                        BrandChooseActivity.activity.finish();
                        break;
                }
            }
        });
        return tv;
    }
}
