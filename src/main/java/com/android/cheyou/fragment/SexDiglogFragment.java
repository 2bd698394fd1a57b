/*
 * A title-less dialog listing two sex options. Tapping one writes its text into
 * PersonSettingActivity's static tv_sex view and closes the dialog. The order in which entries are
 * added decides which tapped position maps to which text.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.act.PersonSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class SexDiglogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private ListView sex_list;
    private List<String> sexList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_sex, container, false);
        Log.v("sex", "onCreate");
        sex_list = (ListView) view.findViewById(R.id.sex_list);
        // The list is rebuilt on each view creation. Position 0 is the first entry added and
        // position 1 the second, matching the adapter rows.
        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, sexList);
        sex_list.setAdapter(adapter);
        sex_list.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // tv_sex is a static view on PersonSettingActivity and must already be bound when a row is
        // tapped, or this call throws a NullPointerException.
        PersonSettingActivity.tv_sex.setText(sexList.get(position));
        dismiss();
    }
}
