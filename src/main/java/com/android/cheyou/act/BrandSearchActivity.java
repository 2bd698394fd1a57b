/*
 * Shows a list screen from its layout whose rows come from a SortAdapter built with this activity.
 */
package com.android.cheyou.act;

import android.app.ListActivity;
import android.os.Bundle;

import com.android.cheyou.R;
import com.android.cheyou.adapter.SortAdapter;

public class BrandSearchActivity extends ListActivity {

    private SortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search);

        adapter = new SortAdapter(this);
        setListAdapter(adapter);

    }


}
