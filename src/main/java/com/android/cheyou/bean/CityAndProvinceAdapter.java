package com.android.cheyou.bean;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner rows of plain names (provinces or cities); getItem returns the name.
 */
public class CityAndProvinceAdapter extends ArrayAdapter<String> {

    public CityAndProvinceAdapter(Context context, List<String> names) {
        // ArrayAdapter keeps this list as its backing data, so changes to it need
        // notifyDataSetChanged.
        super(context, android.R.layout.simple_spinner_item, names);
        // The closed spinner uses simple_spinner_item; the open list uses this drop-down layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
