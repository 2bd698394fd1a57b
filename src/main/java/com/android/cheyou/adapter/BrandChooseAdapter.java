/*
 * Builds a brand list in which each row shows a brand name and, under it, a nested ListView of
 * that brand's models served by a ModelChooseAdapter. The models for a row are found by filtering
 * the full modelList by brand name every time the row is drawn. A tap on the brand name reports
 * the choice according to type. For 1 and 10, a message whose obj is the brand followed by "/"
 * goes to the handler of CircleFragment or EventListActivity. For 2, the brand is written into
 * CreateClubActivity's fields. In each of these three cases BrandChooseActivity.activity is
 * finished.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.EventListActivity;
import com.android.cheyou.bean.CarBean;
import com.android.cheyou.fragment.CircleFragment;
import com.android.cheyou.utils.LvHeightUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandChooseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private List<CarBean.DataBean> modelList;
    /**
     * Replaced by a new list on each getView, so every nested ModelChooseAdapter keeps its own
     * list object.
     */
    List<CarBean.DataBean> modelNameList = new ArrayList<>();
    /**
     * Chooses where a brand tap is reported (1, 2 or 10) and is handed on to every nested
     * ModelChooseAdapter; for any other value a brand tap does nothing here.
     */
    private int type;

    public BrandChooseAdapter(Context context, List<String> list, List<CarBean.DataBean>
            modelList, int type) {
        this.context = context;
        this.list = list;
        this.modelList = modelList;
        this.type = type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        return list.size();

    }

    public Object getItem(int position) {

        return list.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_brand_list, parent, false);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.brand_list = (ListView) convertView.findViewById(R.id.brand_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String brand = list.get(position);
        // A new listener is made on every call to capture this row's brand, since a recycled row
        // may now show a different brand.
        viewHolder.tv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                switch (type) {
                    case 1:
                        message.what = 2;
                        message.obj = brand + "/";
                        CircleFragment.handler.sendMessage(message);
                        BrandChooseActivity.activity.finish();
                        break;
                    case 2:
                        BrandChooseActivity.activity.finish();
                        CreateClubActivity.tv_brand.setText(brand);
                        CreateClubActivity.tv_model.setText("");
                        break;
                    case 10:
                        message.what = 2;
                        message.obj = brand + "/";
                        EventListActivity.handler.sendMessage(message);
                        BrandChooseActivity.activity.finish();
                        break;
                }
            }
        });
        if (brand != null) {
            viewHolder.tv_brand.setText(brand);
            modelNameList = new ArrayList<>();
            int i = 0;
            // Keeps the models whose brand equals this row's brand exactly, in their original
            // order. Because i always equals the current size, add(i, ...) appends. E.g. models
            // (A,x), (B,y), (A,z) give [x, z] for brand A.
            for (int j = 0; j < modelList.size(); j++) {
                if (modelList.get(j).getBrand().equals(brand)) {
                    modelNameList.add(i, modelList.get(j));
                    i++;
                }
            }
            // Each row gets a fresh adapter over its own filtered list, and the nested ListView is
            // then given a height by LvHeightUtil from its children.
            ModelChooseAdapter cityAdapter = new ModelChooseAdapter(convertView.getContext(),
                    modelNameList, type);
            viewHolder.brand_list.setAdapter(cityAdapter);
            LvHeightUtil.setListViewHeightBasedOnChildren(viewHolder.brand_list);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_brand;
        private ListView brand_list;

    }

}
