/*
 * Robolectric tests that drive the app's club screens against the backend held by the class rule,
 * checking both what the screens show and what the backend stored. Each test first builds its data
 * over HTTP through Session: people, clubs whose owners had a car certified, memberships, events
 * and posts. It then logs in, launches MainActivity and taps through the screens, building each
 * next activity from the Intent the previous one started. People and clubs are passed around as
 * string arrays with fixed positions, and polling helpers wait up to ten seconds for loads, toasts
 * and started activities.
 */
package com.android.cheyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.cheyou.act.AddClubCircle;
import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.CheYouMemberList;
import com.android.cheyou.act.EventClubInterestActivity;
import com.android.cheyou.act.EventClubItemActivity;
import com.android.cheyou.act.EventCreateActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.PlaceChooseActivity;
import com.android.cheyou.act.SearchClubActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.fragment.CircleFragment;
import com.android.cheyou.view.TopBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clubs: the clubs page, search, a club's visitor/member/manager pages, club posts and the club event. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

    /**
     * Declared as a class rule, so it wraps the whole class once rather than each test.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * A number from 0 to 99999 that is appended to every club name a test creates, for example
     * "杭州会" + 4217. It lets find and waitFor tell this test's clubs apart from others with the
     * same base name. JUnit makes a new instance for each test, so each test gets its own value.
     */
    private final long t = System.nanoTime() % 100000;

    @Test
    public void clubsPageShowsRandomAndMyClubsAndFiltersByRegionAndBrand() throws Exception {
        // Two clubs that differ in region and brand. Only the Hangzhou one is joined, so the
        // region and brand filters each have exactly one expected club.
        String[] hz = club("杭州会" + t, "浙江省", "杭州市", "宝马");
        club("深圳会" + t, "广东省", "深圳市", "丰田");
        String[] me = person();
        addMember(hz, me);
        MainActivity main = start(me[2]);
        ((RadioButton) main.findViewById(R.id.tab_circle)).performClick();
        // Relies on the circle fragment being the second entry in the fragment manager's list
        // after its tab is tapped.
        CircleFragment page = (CircleFragment) main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.index_gird);
        RecyclerView mine = (RecyclerView) page.getView().findViewById(R.id.joined_club);
        // Once the joined grid shows the Hangzhou club, it must hold only that club, because "me"
        // joined nothing else. The random grid must show more than one club.
        waitFor(mine, "杭州会" + t);
        assertEquals(1, names(mine).size());
        assertTrue(names(grid).size() > 1);

        page.getView().findViewById(R.id.place_choose).performClick();
        // Robolectric records the started Intent but does not launch the activity, so the test
        // builds it from that Intent.
        PlaceChooseActivity place = Robolectric.buildActivity(PlaceChooseActivity.class, startedBy(main)).setup().get();
        ((EditText) place.findViewById(R.id.tv_place)).setText("杭州");
        ListView found = (ListView) place.findViewById(R.id.search_list);
        // Typing the text triggers the place search. Suggestions are shown as province and city
        // joined by a hyphen.
        waitFor(found, "浙江省-杭州市");
        found.performItemClick(null, 0, 0);
        place.findViewById(R.id.btn_search).performClick();
        assertTrue(place.isFinishing());
        // waitForGrid compares the list's toString, such as "[杭州会4217]", so the grid must hold
        // exactly this one club.
        waitForGrid(grid, "[杭州会" + t + "]");

        page.getView().findViewById(R.id.brand_choose).performClick();
        BrandChooseActivity brand = Robolectric.buildActivity(BrandChooseActivity.class, startedBy(main)).setup().get();
        waitFor(brand.findViewById(R.id.brand_list), "丰田");
        find(brand.findViewById(R.id.brand_list), "丰田").performClick();
        assertTrue(brand.isFinishing());
        // Only the Guangdong club is expected here. Had the brand pick been combined with the
        // earlier Hangzhou region, no club would match.
        waitForGrid(grid, "[深圳会" + t + "]");

        // After a refresh the filters no longer apply; passing null makes waitForGrid wait for
        // more than one club again.
        page.onRefresh();
        waitForGrid(grid, null);
    }

    @Test
    public void searchedClubsOpenThePageOfMyRoleInEach() throws Exception {
        // Three clubs, each with a new owner. The first club's owner becomes a member of the
        // second and has no role in the third.
        String[] mine = club("搜索甲" + t);
        String[] joined = club("搜索乙" + t);
        String[] other = club("搜索丙" + t);
        // addMember reads an id at index 0 and a key at index 1, so the owner's [ownerId,
        // ownerKey] pair serves as a person here.
        addMember(joined, new String[]{mine[1], mine[2]});
        // Index 3 of a club array is its owner's phone, so the test logs in as the first club's
        // owner.
        MainActivity main = start(mine[3]);
        ((RadioButton) main.findViewById(R.id.tab_circle)).performClick();
        View page = main.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) page.findViewById(R.id.search_club)).setText("搜索");
        page.findViewById(R.id.btn_search).performClick();
        SearchClubActivity search = Robolectric.buildActivity(SearchClubActivity.class, startedBy(main)).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.club_list);
        waitFor(grid, "搜索丙" + t);
        String[][] clubs = {mine, joined, other};
        // The page expected for each role, in the same order as clubs: owner opens the manage
        // page, member opens the VIP home, anyone else opens the tourist home.
        Class<?>[] pages = {CheYouClubManageActivity.class, VipHomePageActivity.class, TouristHomePageActivity.class};
        for (int i = 0; i < 3; i++) {
            // The grid's order is not assumed. The name's TextView is found, and
            // getPositionForView maps it back to its adapter position.
            int row = grid.getPositionForView(find(grid, new String[]{"搜索甲", "搜索乙", "搜索丙"}[i] + t));
            grid.performItemClick(grid.getChildAt(row), row, row);
            // startedBy takes the next started Intent off the queue, so each pass reads only the
            // Intent its own click started.
            Intent opened = startedBy(search);
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
            assertEquals(Long.parseLong(clubs[i][0]), opened.getLongExtra("clubId", 0));
        }
    }

    @Test
    public void moreClubsOpensTheTappedClubPage() throws Exception {
        String[] club = club("更多会" + t);
        MainActivity main = start(person()[2]);
        // Fragment 0 is the home tab, which holds the button that opens more clubs.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_clubMore).performClick();
        EventClubInterestActivity more = Robolectric.buildActivity(EventClubInterestActivity.class, startedBy(main)).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.trip_member);
        waitFor(grid, "更多会" + t);
        int row = grid.getPositionForView(find(grid, "更多会" + t));
        grid.performItemClick(grid.getChildAt(row), row, row);
        Intent opened = startedBy(more);
        assertEquals(TouristHomePageActivity.class.getName(), opened.getComponent().getClassName());
        TouristHomePageActivity home = Robolectric.buildActivity(TouristHomePageActivity.class, opened).setup().get();
        waitFor(home.findViewById(R.id.tv_name), "更多会" + t);
        // The tourist page keeps the club id in a static field, which is read directly after
        // setup.
        assertEquals(Long.valueOf(club[0]), TouristHomePageActivity.clubId);
    }

    @Test
    public void visitorSharesSeesTheEventAndAppliesToJoin() throws Exception {
        String[] club = club("申请会" + t);
        event(club);
        String[] me = person();
        // A visitor has joined no club, so the club is found in the random grid, index_gird.
        Activity look = openClub(me[2], "申请会" + t, R.id.index_gird);
        assertTrue(look instanceof TouristHomePageActivity);
        look.findViewById(R.id.imb_share).performClick();
        waitToast("分享成功啦");
        look.findViewById(R.id.layout_event).performClick();
        waitFor(look.findViewById(R.id.layout_fragment), "长城自驾 3天 05月01日-03日");
        look.findViewById(R.id.join_talk).performClick();
        // A non-member gets this toast instead of a comment box.
        waitToast("只有加入该车友会,才能参与讨论!");
        look.findViewById(R.id.apply_join).performClick();
        // The confirmation is the latest dialog known to ShadowDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定申请加入该车友会？", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("申请已提交，等待审核。");
        assertTrue(look.isFinishing());
        // The pending applicants are read with the owner's key. The new person is expected to be
        // the first and only one.
        JSONObject applies = Session.http("GET", "/club/listApplyMembers?clubId=" + club[0], null, club[2]);
        assertEquals(me[0], applies.getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    public void memberFollowsAndFindsAnotherMemberInTheMemberList() throws Exception {
        String[] club = club("成员会" + t);
        String[] me = person();
        String[] other = person();
        addMember(club, me);
        addMember(club, other);
        Activity home = openClub(me[2], "成员会" + t, R.id.joined_club);
        assertTrue(home instanceof VipHomePageActivity);
        home.findViewById(R.id.member_btn).performClick();
        CheYouMemberList members = Robolectric.buildActivity(CheYouMemberList.class, startedBy(home)).setup().get();
        ListView list = (ListView) members.findViewById(R.id.member_list);
        // Members are listed by nickname, which nick derives from the phone.
        waitFor(list, nick(other));
        View row = row(list, nick(other));
        // Before following, the followed mark is hidden. Tapping not_care must make it visible.
        assertEquals(View.GONE, row.findViewById(R.id.iscare).getVisibility());
        row.findViewById(R.id.not_care).performClick();
        waitShown(row.findViewById(R.id.iscare));
        // The follow is checked on the backend: the person's attention list starts with the
        // followed member.
        JSONObject follows = Session.http("GET", "/homepage/Attention?personId=" + me[0], null, me[1]);
        assertEquals(other[0], follows.getJSONArray("data").getJSONObject(0).getString("id"));

        ((EditText) members.findViewById(R.id.search_key)).setText(other[2].substring(7));
        waitGone(list, nick(me));
        // The row is looked up again because the filter rebuilds the list's rows. The followed
        // mark must survive the rebuild.
        assertEquals(View.VISIBLE, row(list, nick(other)).findViewById(R.id.iscare).getVisibility());
    }

    @Test
    public void memberPostsInTheClubWithAPicture() throws Exception {
        String[] club = club("发帖会" + t);
        String[] me = person();
        addMember(club, me);
        Activity home = openClub(me[2], "发帖会" + t, R.id.joined_club);
        home.findViewById(R.id.add_circle).performClick();
        AddClubCircle add = Robolectric.buildActivity(AddClubCircle.class, startedBy(home)).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("周末一起去郊游");
        add.findViewById(R.id.add_pic).performClick();
        // The pick request is read from the activity's queue of started-for-result intents, and
        // the picture file is fed back as its result.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // One picked picture adds exactly one thumbnail to layout_pics.
        assertEquals(1, ((ViewGroup) add.findViewById(R.id.layout_pics)).getChildCount());
        ((TopBar) add.findViewById(R.id.topbar)).rightBtn.performClick();
        waitToast("发布成功");
        assertTrue(add.isFinishing());
        // The club is new and has only this post, so entry 0 is the one just made.
        JSONObject post = Session.http("GET", "/circle/listClubCircle?clubId=" + club[0], null, me[1])
                .getJSONArray("data").getJSONObject(0);
        assertEquals("周末一起去郊游", post.getString("content"));
        assertEquals(1, post.getJSONArray("circleImage").length());
        home.findViewById(R.id.layout_cir).performClick();
        waitFor(home.findViewById(R.id.layout_fragment), "周末一起去郊游");
    }

    @Test
    public void memberCommentsRepliesAndDeletesOnAClubPost() throws Exception {
        String[] club = club("评论会" + t);
        String[] me = person();
        addMember(club, me);
        // The owner creates the post over HTTP, which returns the post's id in data. The owner
        // then adds the first comment.
        String post = Session.http("POST", "/circle/createClubCircle", new JSONObject().put("clubId", club[0])
                .put("content", "欢迎加入"), club[2]).getString("data");
        Session.http("POST", "/comment/createClubCircleComment", new JSONObject().put("circleId", post)
                .put("content", "大家好"), club[2]);
        // The owner's nickname is built the same way as nick(), from the owner's phone at index 3.
        String owner = "车友" + club[3].substring(7);
        Activity home = openClub(me[2], "评论会" + t, R.id.joined_club);
        View posts = home.findViewById(R.id.layout_fragment);
        waitFor(posts, "欢迎加入");
        posts.findViewById(R.id.btn_comment).performClick();
        // The comment box is a DialogFragment tagged "0 member" in VipHomePageActivity's static
        // fragmentManager. No hint is checked for a plain comment.
        send(VipHomePageActivity.fragmentManager, "0 member", "我来了", null);
        waitFor(posts, nick(me) + ": 我来了");

        ListView comments = (ListView) posts.findViewById(R.id.comment_list);
        // Tapping the owner's comment (row 0) opens a reply box whose hint names the owner.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        send(VipHomePageActivity.fragmentManager, "0 member", "你好", "回复" + owner + ":");
        // A reply is shown as "<nick> 回复 <owner>: <text>".
        waitFor(posts, nick(me) + " 回复 " + owner + ": 你好");

        // The comment list is looked up again, since the list view may have been replaced when the
        // comments reloaded.
        comments = (ListView) posts.findViewById(R.id.comment_list);
        // Row 1 is the member's own comment. Tapping it opens the dialog tagged "0", which offers
        // tv_delete.
        comments.performItemClick(comments.getChildAt(1), 1, 1);
        Ui.settle(100);
        ((DialogFragment) VipHomePageActivity.fragmentManager.findFragmentByTag("0")).getView()
                .findViewById(R.id.tv_delete).performClick();
        waitToast("评论删除成功!");
        waitGone(posts, nick(me) + ": 我来了");
        assertNotNull(find(posts, nick(me) + " 回复 " + owner + ": 你好"));
        // Two comments remain on the backend: the owner's and the reply. Only the deleted one is
        // gone.
        assertEquals(2, Session.http("GET", "/comment/listClubCircleComment?circleId=" + post, null, me[1])
                .getJSONArray("data").length());
    }

    @Test
    public void memberTalksAboutTheClubEventAndOpensIt() throws Exception {
        String[] club = club("活动会" + t);
        String[] me = person();
        addMember(club, me);
        String team = event(club);
        Activity home = openClub(me[2], "活动会" + t, R.id.joined_club);
        home.findViewById(R.id.layout_event).performClick();
        View page = home.findViewById(R.id.layout_fragment);
        waitFor(page, "长城自驾 3天 05月01日-03日");
        // With no discussion yet, tv_notice is visible. It must hide after the first entry.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_notice).getVisibility());
        // Ten discussion entries posted by the owner, numbered "第1条" to "第10条".
        for (int i = 1; i <= 10; i++) {
            Session.http("POST", "/club/submitDiscuss", new JSONObject().put("clubId", club[0]).put("content", "第" + i + "条"), club[2]);
        }
        page.findViewById(R.id.join_talk).performClick();
        // The discussion box is the DialogFragment tagged with the empty string.
        send(VipHomePageActivity.fragmentManager, "", "我开车带两个人", null);
        waitFor(page, "我开车带两个人");
        assertEquals(View.GONE, page.findViewById(R.id.tv_notice).getVisibility());
        // a fling on the first ten shows the next one after them
        final ListView talk = (ListView) page.findViewById(R.id.comment_list);
        talk.fling(2000);
        waitFor(page, "第1条");
        // Eleven entries in all: the ten posted by the loop plus the member's own.
        assertEquals(11, talk.getAdapter().getCount());

        page.findViewById(R.id.tv_name_date).performClick();
        Intent trip = startedBy(home);
        assertEquals(TripManageMemberActivity.class.getName(), trip.getComponent().getClassName());
        // event() returns the team id as a string, and the trip page receives it as an int extra
        // named teamId.
        assertEquals(Integer.parseInt(team), trip.getIntExtra("teamId", 0));
    }

    @Test
    public void managerChangesTheClubPicture() throws Exception {
        String[] club = club("管理会" + t);
        // The owner's own club appears in the joined grid, and the role routing opens the manage
        // page for it.
        Activity home = openClub(club[3], "管理会" + t, R.id.joined_club);
        assertTrue(home instanceof CheYouClubManageActivity);
        home.findViewById(R.id.img_clubPic).performClick();
        Ui.settle(100);
        ((DialogFragment) CheYouClubManageActivity.fragmentManager.findFragmentByTag("6")).getView()
                .findViewById(R.id.tv_choose_photo).performClick();
        Ui.grantAsked(home);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // After the pick, the activity starts a crop with the camera's crop action. Its result
        // carries the 150x150 bitmap under "data".
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitToast("车友会图片上传成功");
        // The club is read without a key. A path under "/app/files/club" replaces the
        // "/app/img/..." path given when the club was created, which shows the upload was stored.
        String pic = Session.http("GET", "/club/lookClub?id=" + club[0], null, null).getJSONObject("data").getString("clubPicPath");
        assertTrue(pic, pic.contains("/app/files/club"));
    }

    @Test
    public void newEventTakesTheClubPickedFromMyClubs() throws Exception {
        String[] club = club("选择会" + t);
        MainActivity main = start(club[3]);
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ib_launch_event).performClick();
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class, startedBy(main)).setup().get();
        create.findViewById(R.id.ll_club_name).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        EventClubItemActivity clubs = Robolectric.buildActivity(EventClubItemActivity.class, pick).setup().get();
        GridView grid = (GridView) clubs.findViewById(R.id.trip_member);
        waitFor(grid, "选择会" + t);
        // A fresh owner is in only this club, so it is the grid's first cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(clubs.isFinishing());
        assertEquals(Integer.parseInt(club[0]), shadowOf(clubs).getResultIntent().getIntExtra("clubId", 0));
        // Results are not passed between activities that were built by hand, so the picker's
        // result code and Intent are handed to the create screen here.
        shadowOf(create).receiveResult(pick, shadowOf(clubs).getResultCode(), shadowOf(clubs).getResultIntent());
        assertEquals("选择会" + t, ((TextView) create.findViewById(R.id.tv_club_name)).getText().toString());
    }

    /** A person made on the backend: [id, persistenceKey, phone]. */
    static String[] person() throws Exception {
        // Session.register returns the phone that was registered. That phone is used to log in and
        // is kept at index 2.
        String phone = Session.register(Session.newPhone(), "pw123456");
        JSONObject d = Session.http("POST", "/account/login", new JSONObject().put("userName", phone)
                .put("password", "pw123456"), null).getJSONObject("data");
        return new String[]{d.getString("id"), d.getString("persistenceKey"), phone};
    }

    /**
     * The nickname is "车友" followed by the phone from its eighth character on. For a phone
     * "13900001234" this gives "车友1234".
     */
    static String nick(String[] person) {
        return "车友" + person[2].substring(7);
    }

    /** A club of a new owner whose car the operator certified: [clubId, ownerId, ownerKey, ownerPhone]. */
    static String[] club(String name) throws Exception {
        // The default region and brand used by tests that do not filter.
        return club(name, "北京市", "北京市", "大众");
    }

    static String[] club(String name, String province, String city, String brand) throws Exception {
        String[] owner = person();
        // The owner submits car model 1 for certification, and the admin review with state=1
        // approves it. Both calls come before /club/create.
        Session.http("POST", "/person/approve", new JSONObject().put("carModelId", 1).put("drivingLicencePic", "/app/img/l.png"), owner[1]);
        Session.http("GET", "/admin/reviewCar?personId=" + owner[0] + "&carModelId=1&state=1", null, null);
        JSONObject r = Session.http("POST", "/club/create", new JSONObject().put("clubName", name).put("details", name + "简介")
                .put("clubPicPath", "/app/img/" + name + ".png").put("province", province).put("city", city).put("brand", brand), owner[1]);
        // data from /club/create is the new club's id.
        return new String[]{r.getString("data"), owner[0], owner[1], owner[2]};
    }

    static void addMember(String[] club, String[] member) throws Exception {
        // The member applies with their own key at index 1. The owner, using club[2], then accepts
        // the member's id at index 0 with action=TRUE.
        Session.http("GET", "/club/applyJoinClub?clubId=" + club[0], null, member[1]);
        Session.http("GET", "/club/dealApply?clubId=" + club[0] + "&personId=" + member[0] + "&action=TRUE", null, club[2]);
    }

    /** The club's event "长城自驾", made by its owner; returns the team id. */
    static String event(String[] club) throws Exception {
        JSONObject from = new JSONObject().put("meetingPointName", "天安门").put("gatherTime", "2030-05-01 08:00");
        JSONObject to = new JSONObject().put("meetingPointName", "八达岭长城").put("gatherTime", "2030-05-03 10:00");
        // One departure and a single destination. data in the reply is the team id, returned as a
        // string.
        return Session.http("POST", "/team", new JSONObject().put("name", "长城自驾").put("clubId", club[0])
                .put("departure", from).put("destinations", new JSONArray().put(to)).put("startTime", "2030-05-01")
                .put("teamEndTime", "2030-05-03").put("maxuser", 10), club[2]).getString("data");
    }

    /** A picture file such as the gallery hands back. */
    static File picture() throws Exception {
        // A 60x40 PNG is written to the app's cache directory. Each call overwrites the same file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    static MainActivity start(String phone) throws Exception {
        // The XMPP service is bound before MainActivity is launched.
        Ui.bindXmppService();
        Session.login(phone, "pw123456");
        MainActivity main = Ui.launch(MainActivity.class).get();
        Ui.settle(200);
        // Drains the Intents queued during launch, so a later startedBy sees only what the test's
        // own taps started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue; // the login screen's start of the app, already done
        }
        return main;
    }

    /** Logs in, starts the app and taps the club in a grid of the clubs page; returns the page the role routing opened. */
    static Activity openClub(String phone, String name, int gridId) throws Exception {
        MainActivity main = start(phone);
        ((RadioButton) main.findViewById(R.id.tab_circle)).performClick();
        View grid = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(gridId);
        waitFor(grid, name);
        ((View) find(grid, name).getParent()).findViewById(R.id.img_club).performClick();
        Intent opened = startedBy(main);
        // The class to build is whichever page the role routing chose, taken from the started
        // Intent.
        Activity page = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
        waitFor(page.findViewById(R.id.tv_name), name);
        return page;
    }

    /** Types into the comment box shown under this tag and sends it. */
    static void send(FragmentManager fm, String tag, String text, String hint) throws Exception {
        // Lets the dialog fragment be added before it is looked up by tag.
        Ui.settle(100);
        View box = ((DialogFragment) fm.findFragmentByTag(tag)).getView();
        // A null hint skips the hint check.
        if (hint != null) {
            assertEquals(hint, ((EditText) box.findViewById(R.id.edit_com)).getHint().toString());
        }
        ((EditText) box.findViewById(R.id.edit_com)).setText(text);
        box.findViewById(R.id.send_com).performClick();
    }

    /** The TextView showing exactly this text under root, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The list row holding this text. */
    static View row(ListView list, String text) {
        // The text must be present: a null from find fails on the first getParent call. The loop
        // climbs until it reaches the list's direct child.
        View v = find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        // Only the grid's attached children are read, so the names are the rows laid out on
        // screen, not the adapter's full count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.club_name)).getText().toString());
        }
        return out;
    }

    static void waitForGrid(final RecyclerView grid, final String shown) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // With null, this waits for more than one club. Otherwise the names list's
                // toString must equal shown exactly.
                return shown == null ? names(grid).size() > 1 : names(grid).toString().equals(shown);
            }
        }, 10000);
    }

    static void waitFor(View root, String text) throws Exception {
        waitFor(root, text, true);
    }

    static void waitGone(View root, String text) throws Exception {
        waitFor(root, text, false);
    }

    static void waitFor(final View root, final String text, final boolean shown) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // With shown false, this waits until the text is absent.
                return (find(root, text) != null) == shown;
            }
        }, 10000);
    }

    static void waitShown(final View view) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        }, 10000);
    }

    static void waitToast(final String text) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the text of the latest toast is compared, and nothing here resets it
                // between waits.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }

    static Intent startedBy(final Activity activity) throws Exception {
        // A one-slot array carries the Intent out of the anonymous Callable, since the Callable
        // can only capture final locals. Each poll consumes one queued Intent.
        final Intent[] got = new Intent[1];
        Ui.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                got[0] = shadowOf(activity).getNextStartedActivity();
                return got[0] != null;
            }
        }, 10000);
        return got[0];
    }
}
