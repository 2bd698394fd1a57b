/*
 * Hosts a fragment of invited people in a fixed container and, below it, a two-page pager of
 * pickers under two text tabs. Clicks on the tab labels move the pager through onClick, and page
 * changes recolour the labels through selectTab, so both paths meet at the pager's current item.
 */
package com.android.cheyou.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ViewPagerAdapter;
import com.android.cheyou.fragment.EventInvitationFragment;
import com.android.cheyou.fragment.InviteClubChildFragment2;
import com.android.cheyou.fragment.SearchUserChildFragment2;
import com.android.cheyou.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请成员 for an existing team (TripManageMemberActivity.mTeamId): the people invited so far on
 * top, and two pickers below (club members, user search) whose invite buttons post to /teamInvite.
 * Started by EventInvitationAdapter without extras.
 */
public class EventInvitationActivity2 extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mTvClubMember, mTvSearchUser;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_invitation2);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs only on a fresh start; after a recreation the fragment manager restores the earlier
        // fragment, and it is kept rather than replaced by a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_invited, new EventInvitationFragment()).commit();
        }

        mTvClubMember = (TextView) findViewById(R.id.tv_club_member);
        mTvSearchUser = (TextView) findViewById(R.id.tv_search_user);
        mTvClubMember.setOnClickListener(this);
        mTvSearchUser.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The order fixes the indexes used by onClick and selectTab: 0 is the club-member picker
        // and 1 is the user search.
        mFragments.add(new InviteClubChildFragment2());
        mFragments.add(new SearchUserChildFragment2());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments, this));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the club tab at start, because onPageSelected is not called for the initial
        // page.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_club_member:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_search_user:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Only positions 0 and 1 exist, so exactly one label is blue and the other is black.
     */
    private void selectTab(int position) {
        mTvClubMember.setTextColor(Color.parseColor(position == 0 ? "#45a4fd" : "#000000"));
        mTvSearchUser.setTextColor(Color.parseColor(position == 1 ? "#45a4fd" : "#000000"));
    }
}
