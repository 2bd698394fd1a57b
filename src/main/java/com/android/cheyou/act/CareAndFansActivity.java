/*
 * Shows two tab headers above a ViewPager holding a following list and a fans list, and keeps the
 * headers and the current page in step in both directions. The intent's "id" is stored in the
 * static id before the fragments are created, so their code finds it already set. A header tap
 * moves the pager, and the pager's page-change callback then restyles the headers through showTab.
 * Without the extra, id becomes 0.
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
import com.android.cheyou.fragment.MyCareFragment;
import com.android.cheyou.fragment.MyFansFragment;
import com.android.cheyou.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a person follows and their fans, as two swipeable tabs (extra "id": the person).
 */
public class CareAndFansActivity extends FragmentActivity implements View.OnClickListener {

    /** The person whose lists are shown; read by MyCareFragment and MyFansFragment. */
    public static Long id;

    private ViewPager viewPager;
    private TextView tv_care, tv_fans;
    private View care_line, fans_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static and shared, so a second instance of this page overwrites the value for both.
        id = getIntent().getLongExtra("id", 0);
        setContentView(R.layout.activity_care_and_fans);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_care = (TextView) findViewById(R.id.tv_care);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        care_line = findViewById(R.id.care_line);
        fans_line = findViewById(R.id.fans_line);
        findViewById(R.id.layout_care).setOnClickListener(this);
        findViewById(R.id.layout_fans).setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyCareFragment());
        fragments.add(new MyFansFragment());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The following list is page 0 and the fans list page 1; onClick and showTab both depend
        // on this order.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // No page change has happened yet, so the headers for the initial page 0 are styled
        // directly.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_care:
                // A real page change fires onPageSelected, which calls showTab, so the headers are
                // not restyled here.
                viewPager.setCurrentItem(0);
                break;
            case R.id.layout_fans:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void showTab(int position) {
        // Exactly one header is highlighted with its underline shown: position 0 marks the
        // following header and 1 the fans header.
        tv_care.setTextColor(Color.parseColor(position == 0 ? "#44a3fc" : "#000000"));
        tv_fans.setTextColor(Color.parseColor(position == 1 ? "#44a3fc" : "#000000"));
        care_line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        fans_line.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
