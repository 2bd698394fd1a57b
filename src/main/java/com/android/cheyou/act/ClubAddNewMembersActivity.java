package com.android.cheyou.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.AddNewMemberAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.view.TopBar;

import java.util.List;

/**
 * A club manager (extra "clubId") invites people he follows to join the club: the invitation screen
 * of a new club (its statics handler, tv_num, list) without its "skip" button.
 */
public class ClubAddNewMembersActivity extends CreateClubInvitationActivity {

    private AddNewMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate inflates the layout, sets up the handler and starts the list
        // request. The right button can only be hidden after that call has run.
        super.onCreate(savedInstanceState);
        ((TopBar) findViewById(R.id.topbar)).rightBtn.setVisibility(View.GONE);
    }

    @Override
    protected ListAdapter newAdapter(List<InterestedPersonBean.DataEntity> people) {
        // The field is kept here because the parent's own adapter stays null when this override is
        // used. The parent's updateView would then drop every row message.
        return adapter = new AddNewMemberAdapter(this, people);
    }

    @Override
    protected void updateView(int pos, ListView listView, int what) {
        // Null until the invite list has loaded. Row taps that arrive earlier are dropped.
        if (adapter != null) {
            adapter.updateView(pos, listView, what);
        }
    }
}
