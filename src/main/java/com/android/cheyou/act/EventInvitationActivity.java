/*
 * Builds a pager of two or three invitation fragments and keeps a row of tab labels and underline
 * views in step with the page shown. onCreate adds each fragment together with its tab through
 * addTab, so the fragment list and the tab lists share indexes. A tab click moves the pager, and a
 * page change recolours the tabs through selectTab. When clubId is 0, the club fragment and its
 * tab are left out and the club tab's container is hidden.
 */
package com.android.cheyou.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ViewPagerAdapter;
import com.android.cheyou.fragment.InviteClubChildFragment;
import com.android.cheyou.fragment.MyfriendChildFragment;
import com.android.cheyou.fragment.SearchUserChildFragment;
import com.android.cheyou.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites people to the event being created: tabs for my friends, my club's members (only for a
 * club event, extra clubId != 0) and a user search. The tabs add the picked people to
 * FinishCreateEventActivity.mFriendList.
 */
public class EventInvitationActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private List<TextView> mTabs = new ArrayList<>();
    private List<View> mLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_invitation);
        long clubId = getIntent().getLongExtra("clubId", 0);
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The back button finishes on ACTION_DOWN and consumes that event, without waiting for the
        // finger to lift; it returns false for every other action.
        topbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        topbar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyfriendChildFragment());
        addTab(R.id.tv_friend, R.id.v_friend_line);
        // A club id of 0, which is also the default when the extra is absent, drops the club page,
        // so the search page moves from index 2 to index 1.
        if (clubId != 0) {
            fragments.add(new InviteClubChildFragment());
            addTab(R.id.tv_club, R.id.v_club_line);
        } else {
            findViewById(R.id.ll_club).setVisibility(View.GONE);
        }
        fragments.add(new SearchUserChildFragment());
        addTab(R.id.tv_search, R.id.v_search_line);

        // Keeps every page except the current one alive: three fragments give a limit of 2 and two
        // fragments give 1, so no tab's fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, this));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the page shown at start, so the first tab is
        // highlighted here by hand.
        selectTab(0);
    }

    private void addTab(int tabId, int lineId) {
        // The index is taken before the tab is added, so it equals the position of the fragment
        // added just before this call; each addTab must follow its fragments.add in the same
        // order.
        final int index = mTabs.size();
        TextView tab = (TextView) findViewById(tabId);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        mTabs.add(tab);
        mLines.add(findViewById(lineId));
    }

    /**
     * addTab fills mTabs and mLines together, so both lists have the same size and index i names
     * one tab: the selected tab gets blue text and a visible line, and the others get black text
     * and a hidden line.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(Color.parseColor(i == position ? "#45a4fd" : "#000000"));
            mLines.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
