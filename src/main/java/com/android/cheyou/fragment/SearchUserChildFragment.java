/*
 * Searches users by name as the user types or presses the search button, and shows the matches in
 * a list that pages further through a footer button or by scrolling to the bottom. A fresh search
 * goes through the one-argument getNetData and parseData, which replace mList and the adapter;
 * paging goes through the two-argument getNetData and parseLotData, which append to mList. mList
 * is shared by both paths, and its last row's id is the cursor for the next page. The footer
 * button is disabled while a page loads and re-enabled in that request's onFinished.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.adapter.SearchUserChildAdapter;
import com.android.cheyou.bean.FriendChildBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SearchUserChildFragment extends Fragment {

    private String TAG = "SearchUserChildFragment";
    @Bind(R.id.editText)
    EditText mEditText;
    @Bind(R.id.ib_search)
    ImageButton mIbSearch;
    @Bind(R.id.lv_listView)
    ListView mLvListView;
    private SearchUserChildAdapter mAdapter;
    /**
     * Rows currently shown; parseData empties it before refilling, parseLotData only appends, and
     * the id of the last entry drives paging.
     */
    private List<FriendChildBean.DataBean> mList = new ArrayList<>();
    /**
     * Gates the live search in onTextChanged. The button handler clears it and only
     * afterTextChanged sets it back, so the first edit after a button search sends no request.
     */
    private boolean isSearch = true;
    private Button loadMoreButton;
    /**
     * Footer label as inflated, kept so onFinished can put it back after the loading text.
     */
    private CharSequence loadMoreText;
    private int selectedId;
    private int visibleItemCount;
    private int visibleLastIndex = 0; //最后的可视项索引
    /**
     * Id of the last loaded row, recomputed from mList before each page request.
     */
    public int lastId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_search_user, container, false);
        ButterKnife.bind(this, view);
        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = false;
                String trim = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    try {
                        // Encoded before it goes into the query string so spaces and non-ASCII
                        // names survive; Java always supports UTF-8, so the catch below is not
                        // reached in practice.
                        String name = URLEncoder.encode(trim, "UTF-8");
                        getNetData(name);
                    } catch (UnsupportedEncodingException e) {

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text searches, but the check runs on the untrimmed text, so an
                // all-space entry still sends a request whose trimmed name is empty.
                if (isSearch && s != null && !s.toString().isEmpty()) {
                    String trim = s.toString().trim();
                    try {
                        String name = URLEncoder.encode(trim, "UTF-8");
                        getNetData(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isSearch = true;
            }
        });
        View loadMoreView = View.inflate(getActivity(), R.layout.footer_view, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreText = loadMoreButton.getText();
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing loaded yet, so there is no last id to continue from
                if (mList.isEmpty()) {
                    return;
                }
                // Disabled while a page loads; the request's onFinished makes it clickable again
                // and restores the label unless parseLotData reported no more data.
                loadMoreButton.setText("正在加载...");
                loadMoreButton.setClickable(false);
                String trim = mEditText.getText().toString().trim();
                // Example: after a first page of 15 rows this reads mList.get(14).getId() and
                // sends it as lastId for the next page.
                lastId = mList.get(mList.size() - 1).getId();
                try {
                    getNetData(URLEncoder.encode(trim, "UTF-8"), lastId);
                } catch (UnsupportedEncodingException e) {
                } catch (JSONException e) {
                }
            }
        });
        // Added here, before parseData sets any adapter; ListView before Android 4.4 only accepts
        // footers added before setAdapter, and the footer stays the last row under every adapter
        // set later.
        mLvListView.addFooterView(loadMoreView);
        mLvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so with 15 rows the count is 16 and this fires
                // when position 15, the footer, is visible and scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadMoreButton.setText("正在加载...");
                    loadMoreButton.setClickable(false);
                    String trim = mEditText.getText().toString().trim();
                    // Same cursor step as the footer button, but it also needs non-empty search
                    // text.
                    if (!TextUtils.isEmpty(trim) && !mList.isEmpty()) {
                        lastId = mList.get(mList.size() - 1).getId();
                        try {
                            getNetData(URLEncoder.encode(trim, "UTF-8"), lastId);
                        } catch (UnsupportedEncodingException e) {
                        } catch (JSONException e) {
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                SearchUserChildFragment.this.visibleItemCount = visibleItemCount;
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                // selectedId keeps the first visible position so parseLotData can return the list
                // there after replacing the adapter.
                SearchUserChildFragment.this.selectedId = firstVisibleItem;
            }
        });

        return view;
    }

    private void getNetData(String name) throws JSONException {
        // First page: asks for num=15 with lastId=0; the caller has already URL-encoded the name.
        String loadData = "?name=" + name + "&num=15&lastId=0";
        RequestParams params = new RequestParams(HttpAddress.SearchUser + loadData);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // Replaces the list with the reply; an error is only logged and leaves the list as
                // it was.
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void getNetData(String name, int lastId) throws JSONException {
        // Same request as the first page, except that lastId carries the id of the last loaded
        // row.
        String loadData = "?name=" + name + "&num=15&lastId=" + lastId;
        RequestParams params = new RequestParams(HttpAddress.SearchUser + loadData);
        HttpUtilsFacade HttpUtilsFacade = new HttpUtilsFacade();
        HttpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess: " + result);

                parseLotData(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Restores the label only while it still shows the loading text, so the
                // no-more-data message set by parseLotData stays; the button is re-enabled whether
                // the request succeeded, failed or was cancelled.
                if ("正在加载...".equals(loadMoreButton.getText().toString())) {
                    loadMoreButton.setText(loadMoreText);
                }
                loadMoreButton.setClickable(true);
            }
        });


    }

    private void parseData(String result) {
        // Cleared first because each call starts a new search rather than adding a page.
        mList.clear();
        FriendChildBean friendChild = GsonTools.changeGsonToBean(result, FriendChildBean.class);
        if (friendChild.getData() == null) {
            Toast.makeText(getActivity(), "请求网络没数据", Toast.LENGTH_SHORT).show();
        } else {
            mList.addAll(friendChild.getData());
            // A new adapter over the same mList for each search.
            mAdapter = new SearchUserChildAdapter(getActivity(), mList);
            mLvListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void parseLotData(String result) {
        FriendChildBean friendChild = GsonTools.changeGsonToBean(result, FriendChildBean.class);

        if (friendChild.getData() == null) {
            Toast.makeText(getActivity(), "请求网络没数据", Toast.LENGTH_SHORT).show();
        } else if (friendChild.getData().size() == 0) {
            loadMoreButton.setText("已经没有更多数据了...");
        } else {
            mList.addAll(friendChild.getData());

            mAdapter = new SearchUserChildAdapter(getActivity(), mList);
            mLvListView.setAdapter(mAdapter);
            // setAdapter sends the list back to the top, so this moves it to the first position
            // that was visible when the page was requested.
            mLvListView.setSelection(selectedId);

        }


    }
}
