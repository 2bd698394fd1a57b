/*
 * Fragment with a comment list whose height is fixed to four rows before the adapter is attached.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CircleCommentAdapter;

public class ChildCircleCommentFragment extends Fragment {
    private ListView comment_list;
    private CircleCommentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_circle_comment, container, false);
        comment_list = (ListView) view.findViewById(R.id.comment_list);
        adapter = new CircleCommentAdapter(getActivity());
        ViewGroup.LayoutParams layoutParams = comment_list.getLayoutParams();
        // Builds row 0 off-screen to learn a row's height; measure(0,0) passes UNSPECIFIED specs,
        // so the row reports its natural size.
        View view1 = adapter.getView(0, null, comment_list);
        view1.measure(0,0);
        // Four rows plus four dividers: a 100 px row with 2 px dividers gives 4*100 + 4*2 = 408
        // px.
        layoutParams.height = view1.getMeasuredHeight() * 4 + comment_list.getDividerHeight() * 4;
        comment_list.setLayoutParams(layoutParams);
        comment_list.setAdapter(adapter);
        return view;
    }
}
