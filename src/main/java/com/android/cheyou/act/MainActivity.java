/*
 * Hosts four fragments in a ViewPager kept in step with a RadioGroup tab bar, with each side
 * moving the other through listeners indexed by tabIds. Static fields expose the activity, its
 * handler, the pager and the fragment manager, and the handler rebuilds every page on message 1.
 * Each resume fetches unread comments and praises, stores them, and may show a notice on the
 * circle comment screen. onActivityResult sends a scanned team id to a team screen and passes
 * camera, gallery and crop results to MyselfFragment's static helpers.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ViewPagerAdapter;
import com.android.cheyou.bean.Comment;
import com.android.cheyou.bean.CommentDetail;
import com.android.cheyou.bean.Item;
import com.android.cheyou.bean.NewItem;
import com.android.cheyou.bean.Praise;
import com.android.cheyou.fragment.CircleFragment;
import com.android.cheyou.fragment.HomePageFragment;
import com.android.cheyou.fragment.MyselfFragment;
import com.android.cheyou.fragment.OfficialEventsFragment;
import com.android.cheyou.fragment.SelfCircleCommentFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: four pages (home, clubs, official events, me) under a tab bar.
 */
public class MainActivity extends FragmentActivity {

    public static Activity activity;
    public static Handler handler;
    public static ViewPager mVp;
    public static FragmentManager fragmentManager;
    /** Picture of the sender of the newest unread comment, shown on the "me" page's notice. */
    public static String path;

    private RadioGroup tabs;
    private List<Fragment> pages;
    /**
     * The order matches the pages in showPages: entry i is the tab for page i.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_circle, R.id.tab_official, R.id.tab_myself};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // Message 1: a log-in (LoginActivity) or log-out (PersonSettingActivity), which may come while
        // this screen is stopped under theirs. The pages are made anew on the page shown, so that each
        // loads as the person now signed in.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    int page = mVp.getCurrentItem();
                    // The adapter is detached, then the old fragments are removed in one immediate
                    // commit; commitNowAllowingStateLoss also works after the state is saved.
                    // showPages then adds fresh fragments.
                    mVp.setAdapter(null);
                    FragmentTransaction old = fragmentManager.beginTransaction();
                    for (Fragment f : pages) {
                        old.remove(f);
                    }
                    old.commitNowAllowingStateLoss();
                    showPages();
                    // Returns to the page that was showing, without animation.
                    mVp.setCurrentItem(page, false);
                }
            }
        };

        mVp = (ViewPager) findViewById(R.id.vp_main);
        showPages();

        tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < tabIds.length; i++) {
                    // The check on the current item ends the round trip: selecting a page checks
                    // its radio button, which calls back here and finds that page already current.
                    if (tabIds[i] == checkedId && mVp.getCurrentItem() != i) {
                        mVp.setCurrentItem(i, false);
                    }
                }
            }
        });
        mVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) findViewById(tabIds[position])).setChecked(true);
            }
        });
    }

    private void showPages() {
        pages = new ArrayList<>();
        pages.add(new HomePageFragment());
        pages.add(new CircleFragment());
        pages.add(new OfficialEventsFragment());
        pages.add(new MyselfFragment());
        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // recreate them.
        mVp.setOffscreenPageLimit(pages.size());
        mVp.setAdapter(new ViewPagerAdapter(fragmentManager, pages, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on the pager so it runs once the pages (the "me" page shows the notice) are laid out.
        mVp.post(new Runnable() {
            @Override
            public void run() {
                getNewComments();
            }
        });
    }

    /**
     * Stores each unread comment or praise on my posts as a notice (Item and NewItem, shown by the
     * "me" page's circle banner and NewCommentActivity), with the sender's picture.
     */
    private void getNewComments() {
        new HttpUtilsFacade().request(HttpMethod.GET, new RequestParams(HttpAddress.newCommentList), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<CommentDetail> list;
                try {
                    // The reply's "data" field holds the array of details; on a JSON error nothing
                    // is stored.
                    list = new Gson().fromJson(new JSONObject(result).getString("data"), new TypeToken<List<CommentDetail>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Each entry stores one Item and one NewItem. Fields come from the comment when
                // present, otherwise from the praise, and the content is null for a praise. path
                // ends up as the picture of the last entry's sender.
                for (CommentDetail detail : list) {
                    CommentDetail.DataBean body = detail.getBody();
                    Item item = new Item();
                    item.setType(body.getType());
                    item.setContent(body.getContent());
                    item.setUrl(body.getClubCircleImage() == null ? null : body.getClubCircleImage().getPath());
                    item.save();
                    Comment comment = body.getClubComment();
                    Praise praise = body.getPraise();
                    NewItem newItem = new NewItem();
                    newItem.setCircleId(comment != null ? comment.getCircleId() : praise.getCircleId());
                    newItem.setPersonId(comment != null ? comment.getPersonId() : praise.getPersonId());
                    newItem.setPersonName(comment != null ? comment.getPersonName() : praise.getPersonName());
                    newItem.setPersonPic(comment != null ? comment.getPersonPic() : praise.getPersonPic());
                    newItem.setReleaseTime(comment != null ? comment.getReleaseTime() : praise.getReleaseTime());
                    newItem.setContent(comment != null ? comment.getContent() : null);
                    newItem.save();
                    path = newItem.getPersonPic();
                }
                // The circle screen of the "me" page, when it is in front, shows the notice at once.
                if (list.size() > 0 && getSharedPreferences("userInfo", MODE_MULTI_PROCESS).getBoolean("isShow", false)) {
                    SelfCircleCommentFragment.msg_layout.setVisibility(View.VISIBLE);
                    SelfCircleCommentFragment.msg_count.setText("您有一条新消息。");
                    x.image().bind(SelfCircleCommentFragment.send_pic, path, new ImageOptions.Builder()
                            .setLoadingDrawableId(R.drawable.person_default_icon)
                            .setFailureDrawableId(R.drawable.person_default_icon).build());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("getNewComments", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 1 is a scan: text that is not a number is only logged.
            case 1: {
                // The scanned code of a team holds its id.
                String text = data.getStringExtra("result");
                try {
                    Intent intent = new Intent(this, TripDetailsActivity.class);
                    intent.putExtra("id", Integer.parseInt(text.trim()));
                    startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Request 3 reads back the camera photo from the fixed wall.jpg, and request 4 takes
            // the gallery URI; both go to cropping. Request 5 then receives the cropped bitmap.
            case 3:
                MyselfFragment.cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "wall.jpg")));
                break;
            case 4:
                MyselfFragment.cropPhoto(data.getData());
                break;
            case 5: {
                // A crop result without a bitmap under "data" is skipped; otherwise it is saved
                // and uploaded.
                if (data == null || data.getExtras() == null || data.getExtras().getParcelable("data") == null) {
                    break;
                }
                Bitmap bitmap = data.getExtras().getParcelable("data");
                try {
                    MyselfFragment.uploadWallTask(MyselfFragment.setPicToView(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
