/*
 * Pages through a club's members with a lastId cursor and a footer button, and switches to server
 * search results while the search box holds text. Paged rows build up in allList, and every reply
 * rebuilds the adapter while keeping the scroll position. Two guards drop stale replies. A page
 * reply is ignored unless its cursor still equals lastId. A search reply is ignored unless
 * searchSeq is unchanged since the request was sent.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CheYouMemberAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * The members of a club (extra "clubId"), paged with a load-more footer and searchable by name;
 * each row can be followed or unfollowed.
 */
public class CheYouMemberList extends Activity {

    /**
     * Follow changes from CheYouMemberAdapter: what 1 unfollowed, 2 followed, 3 mutual follow
     * ended; arg1 is the row.
     */
    public static Handler handler;

    private Long clubId;
    /**
     * Cursor: 0 asks for the first page; after that it holds the id of the last member received.
     */
    private Long lastId = 0L;
    private int num = 20;
    private ListView member_list;
    private TextView tv_none;
    private Button loadMoreButton;
    private CheYouMemberAdapter adapter;
    private List<InterestedPersonBean.DataEntity> allList = new ArrayList<>();
    /**
     * Bumped on every text change, so only the newest search's reply is shown.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheyou_member_list);
        clubId = getIntent().getLongExtra("clubId", 0);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        member_list = (ListView) findViewById(R.id.member_list);
        tv_none = (TextView) findViewById(R.id.tv_none);
        EditText search_key = (EditText) findViewById(R.id.search_key);

        // Inflated with a null parent, so the layout params of footer_view's root are not applied.
        View loadMoreView = getLayoutInflater().inflate(R.layout.footer_view, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreButton.setText("正在加载...");
                // Asks for the page after the current cursor; the reply or the error resets the
                // button text.
                getMembers(lastId);
            }
        });
        member_list.addFooterView(loadMoreView);

        // showList replaces this adapter with a new one on each reply; the handler below reads the
        // field, so it always reaches the current adapter.
        adapter = new CheYouMemberAdapter(this, allList, 6);
        member_list.setAdapter(adapter);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Each case passes the row position arg1 and the list to the matching
                        // adapter method, which updates that row in place.
                        adapter.updateCare(msg.arg1, member_list);
                        break;
                    case 2:
                        adapter.updateNotCare(msg.arg1, member_list);
                        break;
                    case 3:
                        adapter.updateCareEachOther(msg.arg1, member_list);
                        break;
                }
            }
        };

        search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Incremented for empty text as well, so a search reply still on its way is
                // discarded.
                searchSeq++;
                String key = s.toString().trim();
                if (key.isEmpty()) {
                    // Back to the whole list from the first page.
                    allList.clear();
                    // Resetting the cursor first means a reply to an earlier page request sent
                    // with another cursor no longer matches lastId and is dropped.
                    lastId = 0L;
                    // A search result hid the footer; it comes back for paging.
                    loadMoreButton.setVisibility(View.VISIBLE);
                    getMembers(lastId);
                } else {
                    searchMembers(key);
                }
            }
        });

        getMembers(lastId);
    }

    private void getMembers(final Long ld) {
        // Example: clubId 7 and cursor 0 request "?clubId=7&lastId=0&num=20". If the last of the
        // 20 rows has id 153, the next tap sends lastId=153.
        String path = HttpAddress.ClubMemberList + "?clubId=" + clubId + "&lastId=" + ld + "&num=" + num;
        new HttpUtilsFacade().request(HttpMethod.GET, new RequestParams(path), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("CheYouMemberList", result);
                // Long.equals compares values. If two taps send the same cursor, the first reply
                // advances lastId, so the second is dropped and the page is not appended twice.
                if (!ld.equals(lastId)) {
                    return;
                }
                List<InterestedPersonBean.DataEntity> page =
                        new Gson().fromJson(result, InterestedPersonBean.class).getData();
                if (page != null && page.size() > 0) {
                    // Moves the cursor to the id of the last row in this page.
                    lastId = page.get(page.size() - 1).getId();
                    allList.addAll(page);
                    loadMoreButton.setText("加载更多");
                } else {
                    // An empty or missing page leaves the cursor as it is, so another tap asks for
                    // the same position again.
                    loadMoreButton.setText("已经没有更多数据了...");
                }
                // Redraws even for an empty page, so tv_none shows when nothing has been loaded.
                showList(allList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("CheYouMemberList", ex.toString());
                loadMoreButton.setText("加载更多");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void searchMembers(String key) {
        String name;
        try {
            // Encoding keeps spaces and non-ASCII names intact in the query string. Java always
            // supports UTF-8, so this catch is not reached.
            name = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        String path = HttpAddress.SearchKey + "?name=" + name + "&clubId=" + clubId;
        // afterTextChanged has already incremented searchSeq, so this captures the number of this
        // very search.
        final int seq = searchSeq;
        new HttpUtilsFacade().request(HttpMethod.GET, new RequestParams(path), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("searchClubMember", result);
                if (seq != searchSeq) {
                    return;
                }
                List<InterestedPersonBean.DataEntity> found =
                        new Gson().fromJson(result, InterestedPersonBean.class).getData();
                // Search results are not paged and do not go into allList, so the footer is
                // hidden. A null list is shown as empty.
                loadMoreButton.setVisibility(View.GONE);
                showList(found == null ? new ArrayList<InterestedPersonBean.DataEntity>() : found);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("searchClubMember", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showList(List<InterestedPersonBean.DataEntity> list) {
        // Keeps the first visible row so that the new adapter does not jump back to the top.
        int first = member_list.getFirstVisiblePosition();
        adapter = new CheYouMemberAdapter(this, list, 6);
        member_list.setAdapter(adapter);
        member_list.setSelection(first);
        tv_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
