/*
 * Shows one row per province name, each holding a nested ListView of that province's cities. For
 * every bind, getView scans the full city list and collects the cities whose province equals the
 * row's name. It then puts them in a new CityAdapter, passing the type value given to this
 * adapter, and hands the nested list to LvHeightUtil.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.CityBean;
import com.android.cheyou.utils.LvHeightUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Province names; the row count and getItem both come from this list.
     */
    private List<String> list;
    /**
     * Every city; getView filters it by province for each row.
     */
    private List<CityBean.DataBean> cityList;
    /**
     * A new list instance is created and filled on every getView. Each new CityAdapter gets its
     * own instance.
     */
    List<CityBean.DataBean> cityNameList = new ArrayList<>();
    private String TAG = PlaceAdapter.class.getSimpleName();
    private int mType;
    private LayoutInflater inflater;

    public PlaceAdapter(Context context, List<String> list, List<CityBean.DataBean> cityList, int type) {
        this.context = context;
        this.list = list;
        this.cityList = cityList;
        this.mType = type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching, so the row root's layout parameters
            // apply inside the list.
            convertView = inflater.inflate(R.layout.item_province_list, parent, false);
            viewHolder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            viewHolder.city_list = (ListView) convertView.findViewById(R.id.city_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String province = list.get(position);
        Log.v("province", province);
        // A null province skips binding, so a recycled row keeps its previous province and cities.
        if (province != null) {
            viewHolder.tv_province.setText(province);

            // i counts matches, so add(i, ...) appends them in cityList order; three matching
            // cities land at 0, 1 and 2.
            int i = 0;
            // Must be a new list before filling, or adapters of earlier rows would share it and
            // show the cities of the province bound last.
            cityNameList = new ArrayList<>();
            //将相应的省份里面的城市添加到一个集合，再显示出来
            for (int j = 0; j < cityList.size(); j++) {
                // The text compared is what setText just stored, so it matches the province string
                // from list.
                if (cityList.get(j).getProvince().equals(viewHolder.tv_province.getText().toString())) {
                    cityNameList.add(i, cityList.get(j));
                    i++;
                }
            }
            Log.d(TAG, "mType: " + mType);

            // A new CityAdapter is built on every bind, even when the view is reused.
            CityAdapter cityAdapter = new CityAdapter(convertView.getContext(), cityNameList, mType);
            viewHolder.city_list.setAdapter(cityAdapter);
            // Called after setAdapter so it works on the newly bound city rows.
            LvHeightUtil.setListViewHeightBasedOnChildren(viewHolder.city_list);

        }


        return convertView;
    }

    class ViewHolder {
        TextView tv_province;//省份
        ListView city_list;
    }


}
