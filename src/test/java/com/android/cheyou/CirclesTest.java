/*
 * Drives the app's circle screens end to end under Robolectric, against a local backend reached on
 * Servers.PORT. Each test first builds its scene over HTTP with Person, which registers, logs in,
 * then posts, comments, praises, follows and uploads pictures. Only after that is the app started,
 * signed in as one of those people. The tests then tap through my posts, the notices, a followed
 * person's posts and a profile, and check both what the rows show and, through post(), what the
 * backend stored. Row lookups return suppliers because a page reload rebuilds the list rows, so
 * every check re-reads the current view.
 */
package com.android.cheyou;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.ImagePagerActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MessageViewActivity;
import com.android.cheyou.act.NewCommentActivity;
import com.android.cheyou.act.NewStatusActivity;
import com.android.cheyou.bean.Item;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    /**
     * A class rule, so JUnit sets it up once before the first test and tears it down after the
     * last; tests keep their data apart by registering new people each time.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * Every Person registers with this password, and start() logs in with it again through
     * Session.login.
     */
    private static final String PW = "pw123456";

    /**
     * Ten plain posts plus one with pictures make eleven, one more than the first page shows, so
     * load-more has exactly one post to fetch; the newest post, with two pictures, one praise and
     * one comment, is row 0.
     */
    @Test
    public void myPostsShowTextImagesAndPageOnLoadMore() throws Exception {
        Person me = new Person();
        Person x = new Person();
        for (int i = 1; i <= 10; i++) {
            me.post("第" + i + "条");
        }
        long pic = me.post("带图的动态");
        me.upload(pic);
        me.upload(pic);
        x.praise(pic);
        x.comment(pic, "好看");

        MainActivity main = start(me).get();
        final ListView list = openMyPosts(main);
        assertEquals(10, list.getAdapter().getCount());
        View row = row(list, 0).get();
        // Texts in screen order: author, content, the relative time of a fresh post, the praise
        // line split into the name and the suffix, then the comment as "name: text".
        assertEquals(List.of(me.name, "带图的动态", "刚刚", "♡" + x.name, " 觉得很赞!", x.name + ": 好看"), texts(row));
        GridView grid = (GridView) row.findViewById(R.id.comment_img);
        assertEquals(2, grid.getAdapter().getCount());

        // A tap on the second picture shows it full screen, and a swipe goes to the first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Robolectric only records the started intent, so the pager activity is built by hand from
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView indicator = (TextView) pager.findViewById(R.id.indicator);
        // The indicator reads position/total, so tapping picture index 1 of 2 shows "2/2".
        assertEquals("2/2", indicator.getText().toString());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());

        // The eleventh post comes with the next page.
        ((View) list.getParent()).findViewById(R.id.loadMoreButton).performClick();
        Ui.waitUntil(() -> list.getAdapter().getCount() == 11, 10000);
        // The first post made is the oldest, so it arrives last and becomes row 10 after the
        // append.
        assertEquals("第1条", ((TextView) row(list, 10).get().findViewById(R.id.tv_circle_comment)).getText().toString());
    }

    /**
     * A comment written in a followed person's feed must appear in the same row without a reload,
     * and the backend must record it with my id as its author.
     */
    @Test
    public void commentOnAPersonsPostShowsAtOnce() throws Exception {
        Person me = new Person();
        Person x = new Person();
        long p = x.post("x的动态");
        me.follow(x);

        NewStatusActivity status = openStatus(start(me).get());
        final Supplier<View> post = row(status, R.id.list_circle, 0);
        post.get().findViewById(R.id.btn_comment).performClick();
        write(status, "说得好");
        Ui.waitUntil(() -> texts(post.get()).contains(me.name + ": 说得好"), 10000);
        // The post had no comments before, so index 0 is the one just written.
        JSONObject c = post(p).getJSONArray("clubCircleComment").getJSONObject(0);
        assertEquals("说得好", c.getString("content"));
        assertEquals(me.id, c.getLong("personId"));
    }

    /**
     * On four screens (my posts, a notice, a followed person's posts and that person's profile), a
     * reply to the other person's comment is followed by a plain comment. Afterwards only the
     * replies may carry personIdTo, so a reply target still held after the reply would show up on
     * the plain comment.
     */
    @Test
    public void aPlainCommentAfterAReplyIsNoReplyOnEveryScreen() throws Exception {
        Person me = new Person();
        Person x = new Person();
        long mine = me.post("我的动态");
        x.comment(mine, "x的评论");
        long his = x.post("x的动态");
        x.comment(his, "x自己的评论");
        me.follow(x);

        MainActivity main = start(me).get();
        // openNotice below taps the first notice, so the stored notices must be in before the tap
        // reaches the list.
        waitForNotices();
        Supplier<View> myPost = row(openMyPosts(main), 0);
        replyThenComment(main, myPost, me, x, "1");
        MessageViewActivity one = openNotice(main, 0);
        replyThenComment(one, content(one), me, x, "2");
        NewStatusActivity status = openStatus(main);
        Supplier<View> hisPost = row(status, R.id.list_circle, 0);
        replyThenComment(status, hisPost, me, x, "3");
        hisPost.get().findViewById(R.id.img_person).performClick();
        FriendShipActivity profile = (FriendShipActivity) next(status);
        profile.findViewById(R.id.layout_cir).performClick();
        replyThenComment(profile, row(profile, R.id.list_circle, 0), me, x, "4");

        // Index 0 of each post's comments is the one made in setup, so the loop starts at 1 and
        // checks only comments written through the app.
        for (long circle : new long[]{mine, his}) {
            JSONArray comments = post(circle).getJSONArray("clubCircleComment");
            for (int i = 1; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                boolean reply = c.getString("content").startsWith("回复");
                // Replies were written with the reply prefix, such as "回复1", and must name the
                // other person's id; plain comments must have no personIdTo, which optLong reads
                // as 0.
                assertEquals(c.getString("content"), reply ? x.id : 0L, c.optLong("personIdTo"));
            }
        }
    }

    /**
     * Row 0 of each list is the newest post, which starts unpraised, while both older posts carry
     * two praises; the backend checks show the toggle hit the right post and left the other's
     * praises alone.
     */
    @Test
    public void praiseThenUnpraiseShowsAndTakesMyName() throws Exception {
        Person me = new Person();
        Person x = new Person();
        long older = me.post("较早的动态");
        me.post("新动态");
        long hisOlder = x.post("x较早的动态");
        long hisNew = x.post("x的新动态");
        for (long circle : new long[]{older, hisOlder}) {
            x.praise(circle);
            me.praise(circle);
        }
        me.follow(x);

        MainActivity main = start(me).get();
        togglePraise(row(openMyPosts(main), 0), me);
        togglePraise(row(openStatus(main), R.id.list_circle, 0), me);
        assertEquals(0, post(hisNew).getJSONArray("clubCirclePraise").length());
        assertEquals(2, post(hisOlder).getJSONArray("clubCirclePraise").length());
    }

    /**
     * Only my comment is deleted by tapping it, and the other person's comment must stay on screen
     * and on the backend.
     */
    @Test
    public void deleteMyCommentOnAPersonsPost() throws Exception {
        Person me = new Person();
        Person x = new Person();
        long p = x.post("x的动态");
        me.comment(p, "要删的评论");
        x.comment(p, "留下的评论");
        me.follow(x);

        NewStatusActivity status = openStatus(start(me).get());
        final Supplier<View> post = row(status, R.id.list_circle, 0);
        ListView comments = (ListView) post.get().findViewById(R.id.comment_list);
        // My comment was written first, so it is comment row 0, and tapping it opens the delete
        // dialog.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        Ui.settle(100);
        dialog(status).getView().findViewById(R.id.tv_delete).performClick();
        Ui.waitUntil(() -> !texts(post.get()).contains(me.name + ": 要删的评论"), 10000);
        assertTrue(texts(post.get()).contains(x.name + ": 留下的评论"));
        JSONArray left = post(p).getJSONArray("clubCircleComment");
        // Exactly one comment left, and it is the one not deleted.
        assertEquals(1, left.length());
        assertEquals("留下的评论", left.getJSONObject(0).getString("content"));
    }

    /**
     * Deletes the newest post through its delete button and the confirm dialog; the older post
     * moves up to row 0 and the backend no longer returns the deleted one.
     */
    @Test
    public void deleteMyPost() throws Exception {
        Person me = new Person();
        me.post("留下的动态");
        long gone = me.post("要删的动态");

        MainActivity main = start(me).get();
        final ListView list = openMyPosts(main);
        row(list, 0).get().findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals("留下的动态", ((TextView) row(list, 0).get().findViewById(R.id.tv_circle_comment)).getText().toString());
        // post() gives null when "data" is missing or not an object, which is how a deleted post
        // reads.
        assertNull(post(gone));
    }

    /**
     * One post, opened from the notice of the other person's praise, goes through a first comment,
     * that comment's deletion, my praise, and then its own deletion, which closes the screen.
     */
    @Test
    public void onePostTakesACommentItsDeletionAPraiseAndItsOwnDeletion() throws Exception {
        Person me = new Person();
        Person x = new Person();
        long p = me.post("只有赞的动态");
        me.upload(p);
        x.praise(p);

        MainActivity main = start(me).get();
        waitForNotices();
        // openNotice taps the banner on the "me" page, whose view exists only once that tab has
        // been opened here.
        openMyPosts(main);
        MessageViewActivity one = openNotice(main, 0);
        final Supplier<View> post = content(one);
        assertEquals(List.of(me.name, "只有赞的动态", "刚刚", "♡" + x.name, " 觉得很赞!"), texts(post.get()));
        assertEquals(1, ((GridView) one.findViewById(R.id.comment_img)).getAdapter().getCount());

        // The post's first comment shows at once.
        one.findViewById(R.id.btn_comment).performClick();
        write(one, "第一条评论");
        Ui.waitUntil(() -> texts(post.get()).contains(me.name + ": 第一条评论"), 10000);

        ListView comments = (ListView) one.findViewById(R.id.comment_list);
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        Ui.settle(100);
        dialog(one).getView().findViewById(R.id.tv_delete).performClick();
        Ui.waitUntil(() -> !texts(post.get()).contains(me.name + ": 第一条评论"), 10000);
        // Zero comments, so the deleted one was the post's only comment.
        assertEquals(0, post(p).getJSONArray("clubCircleComment").length());

        one.findViewById(R.id.btn_praise).performClick();
        // My name followed by a comma means it is listed first among the praisers, ahead of the
        // other person's earlier praise.
        Ui.waitUntil(() -> texts(post.get()).contains("♡" + me.name + ","), 10000);
        // The other person's praise from setup plus mine.
        assertEquals(2, post(p).getJSONArray("clubCirclePraise").length());

        one.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the post finishes its screen, and the toast reports the deletion.
        Ui.waitUntil(one::isFinishing, 10000);
        assertEquals("圈子删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(post(p));
    }

    /**
     * A comment and a praise made while the app is in the background must light the notice banner
     * on return, give a two-row notice list that survives rotation, and open the post from the
     * praise notice.
     */
    @Test
    public void aCommentAndAPraiseOnMyPostShowAsNoticesInFrontThatOpenThePost() throws Exception {
        Person me = new Person();
        Person x = new Person();
        long p = me.post("我的动态");
        me.upload(p);

        ActivityController<MainActivity> app = start(me);
        MainActivity main = app.get();
        openMyPosts(main);
        final View banner = myself(main).getView().findViewById(R.id.msg_layout);
        // Nobody has acted on the post yet, so the banner starts hidden.
        assertEquals(View.GONE, banner.getVisibility());
        x.comment(p, "写得好");
        x.praise(p);
        // The user leaves the app with my posts in front and comes back: the notices show there at once.
        app.pause().stop().restart().resume();
        Ui.waitUntil(() -> banner.getVisibility() == View.VISIBLE, 10000);
        assertEquals(List.of("您有一条新消息。"), texts(banner));

        banner.performClick();
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(NewCommentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // rebuilt list must hold the same rows.
        Activity notices = shown.recreate().get(); // the device is turned: the notices stay
        Ui.settle(100);
        ListView rows = (ListView) notices.findViewById(R.id.message_list);
        // Two rows, the comment first and then the praise, in the order they were made.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(x.name, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("写得好", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("赞了您的动态。", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        // The praise row, index 1, must also open the post although it carries no comment text.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        final Activity one = next(notices);
        Ui.waitUntil(() -> texts(one.findViewById(R.id.tv_circle_comment)).contains("我的动态"), 10000);
    }

    // ---- the app's screens ----

    /**
     * The app from its start, signed in through the login screen that comes over it; the running app
     * (singleTask) comes back after the login.
     */
    private static ActivityController<MainActivity> start(Person me) throws Exception {
        // The login happens while the app is stopped, so restart and resume then bring the
        // signed-in app back, as if the login screen had closed over it.
        Ui.bindXmppService();
        ActivityController<MainActivity> app = Ui.launch(MainActivity.class);
        app.pause().stop();
        Session.login(me.phone, PW);
        app.restart().resume();
        Ui.settle(300);
        return app;
    }

    /**
     * Every helper reaches the "me" page through this one pager index.
     */
    private static Fragment myself(MainActivity main) {
        return Ui.page(main, 3);
    }

    /** Waits until the app has stored the notices it fetched on coming back. */
    private static void waitForNotices() throws Exception {
        // The Item table is filled by the app itself, so an empty table means the notices have not
        // arrived yet.
        Ui.waitUntil(() -> !DataSupport.findAll(Item.class).isEmpty(), 10000);
    }

    /** The "me" page's circle sub-tab; waits for its first page. */
    private static ListView openMyPosts(MainActivity main) throws Exception {
        // The tab tap and the sub-tab tap each need a settle before the next view lookup can find
        // its views.
        main.findViewById(R.id.tab_myself).performClick();
        Ui.settle(100);
        myself(main).getView().findViewById(R.id.layout_cir).performClick();
        Ui.settle(100);
        return myPosts(main);
    }

    private static ListView myPosts(MainActivity main) throws Exception {
        final ListView list = (ListView) myself(main).getView().findViewById(R.id.circle_list);
        // A null adapter means the first page has not been delivered yet.
        Ui.waitUntil(() -> list.getAdapter() != null, 10000);
        return list;
    }

    /** From the "me" page's notice banner to the post of the notice at pos. */
    private static MessageViewActivity openNotice(MainActivity main, int pos) throws Exception {
        // The banner must be visible and the notice list already filled; pos counts from the top
        // of that list.
        myself(main).getView().findViewById(R.id.msg_layout).performClick();
        Activity notices = next(main);
        ListView rows = (ListView) notices.findViewById(R.id.message_list);
        rows.performItemClick(rows.getChildAt(pos), pos, pos);
        final MessageViewActivity one = (MessageViewActivity) next(notices);
        // The post is taken as loaded once its content text is non-empty.
        Ui.waitUntil(() -> ((TextView) one.findViewById(R.id.tv_circle_comment)).length() > 0, 10000);
        return one;
    }

    /** The home page's newest post of a person I follow, opened as that person's posts. */
    private static NewStatusActivity openStatus(MainActivity main) throws Exception {
        // The newStatus entry is hidden until the home page has a followed person's post to show,
        // hence the wait before the tap.
        main.findViewById(R.id.tab_home).performClick();
        final View newStatus = Ui.page(main, 0).getView().findViewById(R.id.layout_newStatus);
        Ui.waitUntil(() -> newStatus.getVisibility() == View.VISIBLE, 10000);
        newStatus.performClick();
        return (NewStatusActivity) next(main);
    }

    /** Builds the activity the last tap started, as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is read from the intent's component, so any activity the app starts can be
        // built this way.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Ui.settle(100);
        return a;
    }

    /** Row pos of a feed, looked up afresh each time (a page reload rebuilds the rows). */
    private static Supplier<View> row(final ListView list, final int pos) {
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible position; a row scrolled out of view gives null.
        return () -> list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static Supplier<View> row(Activity a, int listId, int pos) throws Exception {
        // The feed fills asynchronously, so this waits until the list exists and holds more than
        // pos children.
        Ui.waitUntil(() -> a.findViewById(listId) != null && ((ListView) a.findViewById(listId)).getChildCount() > pos, 10000);
        return row((ListView) a.findViewById(listId), pos);
    }

    private static Supplier<View> content(final Activity a) {
        // android.R.id.content is the root of the whole screen, used where the post is the screen
        // itself rather than a list row.
        return () -> a.findViewById(android.R.id.content);
    }

    /** The comment dialog now shown: writes the text and sends it; gives the hint it showed. */
    private static String write(FragmentActivity a, String text) throws Exception {
        // The dialog comes up through a fragment transaction, which needs a settle before it can
        // be found.
        Ui.settle(100);
        View v = dialog(a).getView();
        EditText edit = (EditText) v.findViewById(R.id.edit_com);
        // The hint is read before typing, because it tells a reply dialog from a plain one.
        String hint = edit.getHint().toString();
        edit.setText(text);
        v.findViewById(R.id.send_com).performClick();
        return hint;
    }

    private static DialogFragment dialog(FragmentActivity a) {
        // Keeps the last added DialogFragment in the manager's list, or null if none is shown.
        DialogFragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                shown = (DialogFragment) f;
            }
        }
        return shown;
    }

    /** Replies to the post's first comment (by "to"), then writes a plain comment. */
    private static void replyThenComment(FragmentActivity a, final Supplier<View> post, Person me, Person to, String n) throws Exception {
        // Tapping comment row 0 makes its author the reply target, and the hint check proves the
        // dialog replies to "to".
        ListView comments = (ListView) post.get().findViewById(R.id.comment_list);
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        assertEquals("回复" + to.name + ":", write(a, "回复" + n));
        // A reply shows as "me 回复 to: text".
        final String reply = me.name + " 回复 " + to.name + ": 回复" + n;
        Ui.waitUntil(() -> texts(post.get()).contains(reply), 10000);
        // The comment button must now open a plain dialog with the default hint, no longer the
        // reply hint.
        post.get().findViewById(R.id.btn_comment).performClick();
        assertEquals("写评论...", write(a, "评论" + n));
        final String plain = me.name + ": 评论" + n;
        Ui.waitUntil(() -> texts(post.get()).contains(plain), 10000);
    }

    /** Praises the post, then takes the praise back; the row shows each at once. */
    private static void togglePraise(final Supplier<View> post, Person me) throws Exception {
        // Once the praise is stored, the praise button is swapped for the cancel button.
        post.get().findViewById(R.id.btn_praise).performClick();
        Ui.waitUntil(() -> post.get().findViewById(R.id.btn_cancel_praise).getVisibility() == View.VISIBLE, 10000);
        // The praise line is split over several text views, so they are joined before the check.
        String praises = String.join("", texts(post.get().findViewById(R.id.praise_layout)));
        assertTrue(praises, praises.contains(me.name) && praises.endsWith(" 觉得很赞!"));
        post.get().findViewById(R.id.btn_cancel_praise).performClick();
        Ui.waitUntil(() -> post.get().findViewById(R.id.btn_praise).getVisibility() == View.VISIBLE, 10000);
        // After the cancel, no praise text is left in the layout.
        assertEquals(List.of(), texts(post.get().findViewById(R.id.praise_layout)));
    }

    /** The texts a view shows (its own and its descendants' that are not hidden). */
    private static List<String> texts(View v) {
        // A hidden view hides its whole subtree, so its texts and its children's are skipped;
        // empty texts are left out as well.
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    // ---- test setup against the backend ----

    /** A person registered on the backend, with the key the backend gave on a login there. */
    static class Person {
        /**
         * The phone number is also the login user name.
         */
        final String phone;
        final long id;
        final String key;
        final String name;

        /**
         * Registration needs the SMS code the backend sends, so the code is polled from Servers
         * until it appears.
         */
        Person() throws Exception {
            phone = Session.newPhone();
            Session.http("POST", "/sendSMS/regist", new JSONObject().put("userName", phone), null);
            Ui.waitUntil(() -> Servers.smsCode(phone) != null, 5000);
            Session.http("POST", "/account/regist", new JSONObject().put("userName", phone).put("password", PW)
                    .put("captcha", Servers.smsCode(phone)), null);
            JSONObject d = Session.http("POST", "/account/login", new JSONObject().put("userName", phone).put("password", PW), null)
                    .getJSONObject("data");
            id = d.getLong("id");
            // Passed to each Session.http call made as this person, and sent as the persistenceKey
            // header on upload.
            key = d.getString("persistenceKey");
            name = d.getString("nickName");
        }

        long post(String content) throws Exception {
            // The new post's id comes back as "data".
            return Session.http("POST", "/circle/createClubCircle", new JSONObject().put("content", content), key).getLong("data");
        }

        void comment(long circle, String content) throws Exception {
            Session.http("POST", "/comment/createClubCircleComment", new JSONObject().put("circleId", circle).put("content", content), key);
        }

        void follow(Person other) throws Exception {
            // Following is a GET with the target's id in the query.
            Session.http("GET", "/friend/addFriend?toPersonId=" + other.id, null, key);
        }

        void praise(long circle) throws Exception {
            Session.http("GET", "/praise/createCirclePraise?circleId=" + circle, null, key);
        }

        /** Uploads a small picture to the post, as a multipart "file" part. */
        void upload(long circle) throws Exception {
            // An 8x8 PNG is drawn in memory, so no file on disk is needed.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // The boundary separates the circleId part from the file part and must not occur
            // inside either.
            String b = "----circles";
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Servers.PORT + "/app/circle/uploadImage").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("persistenceKey", key);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                // Part one is the circleId field and part two the PNG under the name "file"; each
                // boundary line starts with "--", and the closing one also ends with "--".
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"circleId\"\r\n\r\n" + circle + "\r\n--" + b
                        + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                out.write(png.toByteArray());
                out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            }
            // Reading the response completes the request, and an HTTP error status surfaces as an
            // IOException.
            try (InputStream in = c.getInputStream()) {
                in.readAllBytes();
            }
        }
    }

    /** The post as the backend holds it (null once deleted). */
    private static JSONObject post(long circle) throws Exception {
        // No key is passed, so the post is looked up without signing in.
        JSONObject r = Session.http("GET", "/circle/lookClubCircle?circleId=" + circle, null, null);
        return r.optJSONObject("data");
    }
}
