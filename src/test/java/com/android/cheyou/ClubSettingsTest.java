/*
 * Robolectric tests with native graphics cover creating a club, inviting people to it, and
 * managing it from its settings screen. Setup talks straight to the backend through Session.http:
 * accounts, car certification, clubs with accepted members, follows and a club's team. The app is
 * then launched, logged in and driven tap by tap. next() builds whichever activity the last tap
 * started, after checking its class. Dialogs are found by fragment tag, and camera, gallery and
 * crop results are fed back with receiveResult. Outcomes are checked on screen, in toasts, and
 * again on the server. main and page carry the clubs screen and the club page between helpers and
 * the leave and disband tests.
 */
package com.android.cheyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CancelEventActivity;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.act.ClubAddNewMembersActivity;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.CreateClubInvitationActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.fragment.CircleFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a club, inviting to it and the club settings, from the app's start (the clubs page), logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubSettingsTest {

    @ClassRule
    public static Servers servers = new Servers();

    /**
     * The same password is used for registration and for the login screen in openClubs.
     */
    private static final String PW = "pw123456";

    /**
     * Set by openClubs to the second MainActivity launch, the one made after login.
     */
    private ActivityController<MainActivity> main;
    /** The club page the settings were opened from. */
    private Activity page;

    /** A new account; its profile as the backend gives it at login, plus "phone". */
    private static JSONObject account() throws Exception {
        String p = Session.register(Session.newPhone(), PW);
        // Unlike ChatTest's accounts, the phone is kept under "phone", which openClubs reads.
        return Session.http("POST", "/account/login", new JSONObject().put("userName", p).put("password", PW), null)
                .getJSONObject("data").put("phone", p);
    }

    private static JSONObject http(JSONObject who, String method, String path, JSONObject body) throws Exception {
        // A null person makes an anonymous call with no persistenceKey.
        return Session.http(method, path, body, who == null ? null : who.getString("persistenceKey"));
    }

    /** The person asks for his car to be certified and the operator passes it. */
    private static void certify(JSONObject who) throws Exception {
        http(who, "POST", "/person/approve", new JSONObject().put("carModelId", 1).put("drivingLicencePic", "/app/img/x.png"));
        // The operator's review passes the car through the admin endpoint, with state=1.
        http(who, "GET", "/admin/reviewCar?personId=" + who.getLong("id") + "&carModelId=1&state=1", null);
    }

    /** A club this person creates, with these people already in it (they applied, he accepted). */
    private static long club(JSONObject boss, String name, JSONObject... members) throws Exception {
        // The boss is certified before creating the club; each member applies by GET and the boss
        // accepts with action=TRUE.
        certify(boss);
        long id = http(boss, "POST", "/club/create", new JSONObject().put("clubName", name)).getLong("data");
        for (JSONObject m : members) {
            http(m, "GET", "/club/applyJoinClub?clubId=" + id, null);
            http(boss, "GET", "/club/dealApply?clubId=" + id + "&personId=" + m.getLong("id") + "&action=TRUE", null);
        }
        return id;
    }

    private static void follow(JSONObject who, JSONObject... whom) throws Exception {
        for (JSONObject w : whom) {
            // Following is what puts a person on the invitation lists these tests check.
            http(who, "GET", "/friend/addFriend?toPersonId=" + w.getLong("id"), null);
        }
    }

    /** Each member's id and identity as the server holds them, e.g. "12:CREATOR,13:MEMBER". */
    private static String members(long clubId) throws Exception {
        // Members are listed in the server's order; a club with no rows gives an empty string.
        JSONArray rows = http(null, "GET", "/club/clubNumbers?clubId=" + clubId, null).getJSONArray("data");
        String out = "";
        for (int i = 0; i < rows.length(); i++) {
            out += (i > 0 ? "," : "") + id(rows.getJSONObject(i), rows.getJSONObject(i).getString("identity"));
        }
        return out;
    }

    private static String id(JSONObject who, String identity) throws Exception {
        return who.getLong("id") + ":" + identity;
    }

    /** Starts the app, logs in on the login screen and opens the clubs tab; the page's view. */
    private View openClubs(JSONObject who) throws Exception {
        // MainActivity is launched once before the login screen and again after it; the second
        // controller is the one kept.
        Ui.bindXmppService();
        Ui.launch(MainActivity.class);
        Session.login(who.getString("phone"), PW);
        main = Ui.launch(MainActivity.class);
        main.get().findViewById(R.id.tab_circle).performClick();
        Ui.settle(1000);
        // Clearing recorded starts means the next() and tapMyClub calls see only activities
        // started from here on.
        shadowOf(main.get()).clearNextStartedActivities();
        // Fragment index 1 is the clubs tab, the CircleFragment that later tests cast it to.
        return main.get().getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** Taps a club under "my clubs"; the club page its role opens (the member or the manager page), loaded. */
    private static <T extends Activity> T tapMyClub(final MainActivity from, View clubs, final String name, Class<T> page) throws Exception {
        final RecyclerView joined = (RecyclerView) clubs.findViewById(R.id.joined_club);
        final View[] item = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole list is scanned, so if two rows had the same name the last one would
                // be used.
                for (int i = 0; i < joined.getChildCount(); i++) {
                    if (name.equals(text(joined.getChildAt(i), R.id.club_name))) {
                        item[0] = joined.getChildAt(i);
                    }
                }
                return item[0] != null;
            }
        });
        // Starts left over from earlier steps are drained, so next() sees the club page and
        // nothing older.
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue; // pictures and questions this test answered already; the club page starts after a request
        }
        item[0].findViewById(R.id.img_club).performClick();
        final T club = next(from, page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A filled tv_name marks the club page as loaded from the server.
                return text(club, R.id.tv_name).length() > 0;
            }
        });
        return club;
    }

    /** From the app's start to the settings of one of my clubs, through its club page. */
    private CheYouSettingsActivity openSettings(JSONObject who, String name, Class<? extends Activity> cls) throws Exception {
        View clubs = openClubs(who);
        // The club page is kept so the leave and disband tests can check it closes too.
        page = tapMyClub(main.get(), clubs, name, cls);
        page.findViewById(R.id.club_setting).performClick();
        return next(page, CheYouSettingsActivity.class);
    }

    /** Builds the activity the last tap started (once a request has answered), as Android would. */
    private static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek keeps the intent recorded until it appears; it is then taken, and its class
                // is asserted before building.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the started intent, as Android would bring
        // the screen up.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void waitFor(Callable<Boolean> c) throws Exception {
        // Every wait in this class allows 8 s.
        Ui.waitUntil(c, 8000);
    }

    private static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, and it must match exactly; a repeated text
                // needs ShadowToast.reset() first.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until a list or grid shows this many rows, all laid out. */
    private static void waitRows(final AdapterView<?> list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter count and the laid-out children must equal rows, so the rows
                // can be read with getChildAt.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View dialog(FragmentActivity host, String tag) throws Exception {
        Ui.settle(100);
        // The tag string is the one the screen used when showing the dialog; an unknown tag leaves
        // a null fragment and this line throws.
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void pressOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Answers the other app (camera, gallery, crop) as Android would. */
    private static void answer(Activity a, String action, Intent data) {
        // Takes the next for-result request, asserts its action, and answers RESULT_OK with data.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    private static Intent picture(int color) {
        // A 150×150 bitmap filled with one colour travels in the "data" extra, the form of a crop
        // result.
        Bitmap b = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return new Intent().putExtra("data", b);
    }

    private static Intent gallery() {
        // A media-store content URI, the form a gallery pick returns.
        return new Intent().setData(Uri.parse("content://media/external/images/media/7"));
    }

    /** Waits until the view shows a loaded picture of about this colour. */
    private static void waitShows(final ImageView view, final int color) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The centre pixel is compared on red and green only; for example a pure red
                // target against pixel (250, 5, 0) gives 5 + 5 = 10, below the limit of 30.
                Bitmap b = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
                int p = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                return b != null && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) < 30;
            }
        });
    }

    private static void choose(Spinner spinner, String item) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every equal item is selected in turn, so the last match wins; with no match the
            // selection stays put.
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        Ui.settle(200);
    }

    private static void tap(ListView list, int row, int id) throws Exception {
        // row indexes the laid-out children, so callers first wait until all rows are laid out.
        list.getChildAt(row).findViewById(id).performClick();
        Ui.settle(50);
    }

    /** The club invitations in this person's inbox. */
    private static int invites(JSONObject who) throws Exception {
        // Counts the occurrences of "clubInvite" in the JSON text: two occurrences split into
        // three pieces, giving 2; none gives one piece and 0.
        return http(who, "GET", "/message/list", null).getJSONArray("data").toString().split("clubInvite").length - 1;
    }

    @Test
    public void createdClubWithPictureAndInvitationsShowsUnderMyClubsWithMeAsCreator() throws Exception {
        JSONObject me = account();
        JSONObject a = account();
        JSONObject b = account();
        // The car is certified first, so the create button can make a club.
        certify(me);
        // Following a and b puts both on the invitation list after the club is created.
        follow(me, a, b);
        View clubs = openClubs(me);
        clubs.findViewById(R.id.create_club).performClick();
        CreateClubActivity c = next(main.get(), CreateClubActivity.class);
        ((EditText) c.findViewById(R.id.et_name)).setText("西湖车友会");
        ((EditText) c.findViewById(R.id.et_details)).setText("周末一起自驾");

        c.findViewById(R.id.tv_place).performClick();
        View place = dialog(c, "2");
        final Spinner city = (Spinner) place.findViewById(R.id.spin_city);
        // The city spinner fills asynchronously, so the test waits for its adapter before picking
        // the province and then the city.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.getAdapter() != null;
            }
        });
        choose((Spinner) place.findViewById(R.id.spin_province), "浙江省");
        choose(city, "杭州市");
        place.findViewById(R.id.btn_sure).performClick();

        c.findViewById(R.id.tv_brand).performClick();
        BrandChooseActivity brands = next(c, BrandChooseActivity.class);
        ((EditText) brands.findViewById(R.id.tv_model)).setText("途观");
        final ListView found = (ListView) brands.findViewById(R.id.search_list);
        waitRows(found, 1);
        found.performItemClick(found.getChildAt(0), 0, 0);
        brands.findViewById(R.id.btn_search).performClick();
        assertEquals("浙江省 杭州市|大众|途观", text(c, R.id.tv_place) + "|" + text(c, R.id.tv_brand) + "|" + text(c, R.id.tv_model));

        c.findViewById(R.id.img_club_pic).performClick();
        // The club picture comes from the gallery: a pick, then a crop returning a red bitmap,
        // then an upload the test waits for.
        dialog(c, "5").findViewById(R.id.tv_choose_photo).performClick();
        Ui.grantAsked(c);
        answer(c, Intent.ACTION_PICK, gallery());
        answer(c, "com.android.camera.action.CROP", picture(Color.RED));
        Servers.awaitMatch("POST (/app/club/uploadPic)");
        Ui.settle(500);
        c.findViewById(R.id.btn_create).performClick();
        waitToast("车友会创建成功");
        // After creation the screen finishes and starts the invitation screen, which next()
        // builds.
        assertTrue(c.isFinishing());

        final CreateClubInvitationActivity inv = next(c, CreateClubInvitationActivity.class);
        ListView people = (ListView) inv.findViewById(R.id.invite_list);
        waitRows(people, 2);
        // Tapping not_add selects a row and tapping is_add unselects it, so row 0 (a) ends
        // selected and row 1 (b) does not: one invitation.
        tap(people, 0, R.id.not_add);
        tap(people, 1, R.id.not_add);
        tap(people, 1, R.id.is_add);
        assertEquals("邀请 1 位好友共同建会", text(inv, R.id.tv_num));
        assertEquals(View.VISIBLE, people.getChildAt(1).findViewById(R.id.not_add).getVisibility());
        inv.findViewById(R.id.tv_num).performClick();
        waitToast("邀请已发送");
        assertTrue(inv.isFinishing());

        // The club id reaches the invitation screen as the clubId extra and is used to read the
        // club back from the server.
        long clubId = inv.getIntent().getLongExtra("clubId", 0);
        JSONObject club = http(null, "GET", "/club/lookClub?id=" + clubId, null).getJSONObject("data");
        assertEquals("西湖车友会|周末一起自驾|浙江省|杭州市|大众|途观|" + me.getLong("id"), club.getString("clubName") + "|"
                + club.getString("details") + "|" + club.getString("province") + "|" + club.getString("city") + "|"
                + club.getString("brand") + "|" + club.getString("model") + "|" + club.getLong("personId"));
        assertTrue(club.getString("clubPicPath"), club.getString("clubPicPath").contains("/app/files/"));
        assertEquals(1, invites(a));
        assertEquals(0, invites(b));

        ((CircleFragment) main.get().getSupportFragmentManager().getFragments().get(1)).onRefresh();
        CheYouClubManageActivity page = tapMyClub(main.get(), clubs, "西湖车友会", CheYouClubManageActivity.class);
        assertEquals(clubId, page.getIntent().getLongExtra("clubId", 0));
    }

    @Test
    public void addingMembersLaterInvitesTheChosenPeopleIFollow() throws Exception {
        JSONObject me = account();
        JSONObject a = account();
        JSONObject b = account();
        // b is already a member and a is not, so the list of followed people shows only a.
        long clubId = club(me, "运河车友会", b);
        follow(me, a, b);
        Ui.bindXmppService();
        Session.login(me.getString("phone"), PW);
        // Nothing in the app opens this screen yet; it is opened as its callers imply (extra clubId).
        ClubAddNewMembersActivity add = Robolectric.buildActivity(ClubAddNewMembersActivity.class,
                new Intent().putExtra("clubId", clubId)).setup().get();
        ListView people = (ListView) add.findViewById(R.id.invite_list);
        waitRows(people, 1);
        assertEquals(a.getString("nickName"), text(people.getChildAt(0), R.id.tv_name));
        // Selecting and then unselecting leaves zero chosen, and sending with none chosen only
        // raises a prompt toast.
        tap(people, 0, R.id.not_add);
        tap(people, 0, R.id.is_add);
        assertEquals("邀请 0 位好友共同建会", text(add, R.id.tv_num));
        add.findViewById(R.id.tv_num).performClick();
        assertEquals("请选择要邀请的好友", ShadowToast.getTextOfLatestToast());
        tap(people, 0, R.id.not_add);
        assertEquals("邀请 1 位好友共同建会", text(add, R.id.tv_num));
        add.findViewById(R.id.tv_num).performClick();
        waitToast("邀请已发送");
        assertEquals(1, invites(a));
    }

    @Test
    public void applicantsAreRefusedOrAcceptedAndOnlyAcceptingMakesMeOwnerOfMembers() throws Exception {
        JSONObject me = account();
        JSONObject x = account();
        JSONObject y = account();
        // The club starts with no members; x and y both apply before the settings screen opens.
        long clubId = club(me, "钱塘车友会");
        http(x, "GET", "/club/applyJoinClub?clubId=" + clubId, null);
        http(y, "GET", "/club/applyJoinClub?clubId=" + clubId, null);
        CheYouSettingsActivity s = openSettings(me, "钱塘车友会", CheYouClubManageActivity.class);
        assertEquals("申请(2)", text(s, R.id.tv_apply_num));
        s.findViewById(R.id.tv_apply_num).performClick();
        Ui.settle(100);
        AdapterView<?> grid = (AdapterView<?>) s.findViewById(R.id.new_member_gird);
        waitRows(grid, 2);
        assertEquals(x.getString("nickName"), text(grid.getChildAt(0), R.id.tv_name));

        // Refusing x asks for confirmation; afterwards the grid keeps only y.
        grid.getChildAt(0).findViewById(R.id.btn_refuse).performClick();
        pressOk();
        waitToast("申请处理成功");
        waitRows(grid, 1);
        // The isClubMemberOwner flag in the stored user info stays false after a refusal and turns
        // true only after an acceptance.
        assertFalse(Session.userInfo().getBoolean("isClubMemberOwner", true));
        // The accept toast has the same text as the refuse toast, so the old one is cleared before
        // waiting.
        ShadowToast.reset();
        grid.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        pressOk();
        waitToast("申请处理成功");
        waitRows(grid, 0);
        assertTrue(Session.userInfo().getBoolean("isClubMemberOwner", false));
        // Only the accepted y joins the creator on the server.
        assertEquals(id(me, "CREATOR") + "," + id(y, "MEMBER"), members(clubId));
    }

    @Test
    public void aMemberIsPromotedToAdministratorAndAnotherRemoved() throws Exception {
        JSONObject me = account();
        JSONObject x = account();
        JSONObject y = account();
        long clubId = club(me, "湘湖车友会", x, y);
        CheYouSettingsActivity s = openSettings(me, "湘湖车友会", CheYouClubManageActivity.class);
        // The member count of 3 includes the creator; grid rows 1 and 2 are x and y.
        assertEquals("成员(3)", text(s, R.id.tv_member_num));
        AdapterView<?> grid = (AdapterView<?>) s.findViewById(R.id.manage_member_gird);
        waitRows(grid, 3);
        View row = grid.getChildAt(1);
        assertEquals(x.getString("nickName"), text(row, R.id.tv_name));
        row.findViewById(R.id.btn_up).performClick();
        pressOk();
        waitToast("提升管理员成功");
        // Once x is promoted, that row offers cancel instead of promote.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_up).getVisibility());

        // Removing y asks for confirmation, then the grid drops to two rows.
        grid.getChildAt(2).findViewById(R.id.btn_out).performClick();
        pressOk();
        waitToast("踢出车友会成功");
        waitRows(grid, 2);
        assertEquals(id(me, "CREATOR") + "," + id(x, "ADMINISTRATOR"), members(clubId));
    }

    @Test
    public void theClubPictureFromTheCameraAndTheDetailsAreSaved() throws Exception {
        JSONObject me = account();
        long clubId = club(me, "富春车友会");
        CheYouSettingsActivity s = openSettings(me, "富春车友会", CheYouClubManageActivity.class);
        s.findViewById(R.id.btn_change_pic).performClick();
        // The camera is answered with an empty intent; the picture itself comes from the crop
        // answer, in red.
        dialog(s, "8").findViewById(R.id.tv_take_photo).performClick();
        Ui.grantAsked(s);
        answer(s, MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
        answer(s, "com.android.camera.action.CROP", picture(Color.RED));
        waitToast("图片上传成功");
        waitShows((ImageView) s.findViewById(R.id.img_club_pic), Color.RED);
        ((EditText) s.findViewById(R.id.et_details)).setText("富春江边的车友");
        s.findViewById(R.id.btn_save_details).performClick();
        waitToast("简介已保存");

        JSONObject club = http(null, "GET", "/club/lookClub?id=" + clubId, null).getJSONObject("data");
        assertTrue(club.getString("clubPicPath"), club.getString("clubPicPath").contains("/app/files/"));
        assertEquals("富春江边的车友", club.getString("details"));
    }

    /** A team of the club (made as the event-create screen makes it); its id. */
    private static long team(JSONObject boss, long clubId) throws Exception {
        JSONObject stop = new JSONObject().put("meetingPointName", "千岛湖").put("gatherTime", "2030-05-02 08:00");
        return http(boss, "POST", "/team", new JSONObject().put("name", "五一千岛湖").put("clubId", clubId)
                .put("departure", new JSONObject().put("meetingPointName", "杭州"))
                .put("destinations", new JSONArray().put(stop)).put("startTime", "2030-05-01").put("teamEndTime", "2030-05-03")
                .put("endTime", "2030-04-30").put("maxuser", 10)).getLong("data");
    }

    private static ListView teams(CheYouSettingsActivity s) throws Exception {
        // Each club in these tests has exactly one team, shown as 【五一千岛湖】.
        assertEquals("活动(1)", text(s, R.id.tv_event_num));
        s.findViewById(R.id.tv_event_num).performClick();
        ListView list = (ListView) s.findViewById(R.id.event_list);
        waitRows(list, 1);
        assertEquals("【五一千岛湖】", text(list.getChildAt(0), R.id.event_name));
        return list;
    }

    @Test
    public void aTeamCoverIsReplacedFromTheGallery() throws Exception {
        JSONObject me = account();
        long teamId = team(me, club(me, "千岛湖车友会"));
        CheYouSettingsActivity s = openSettings(me, "千岛湖车友会", CheYouClubManageActivity.class);
        ListView list = teams(s);
        tap(list, 0, R.id.img_wall);
        // The team cover dialog has tag "7", unlike the club picture dialog's "8".
        dialog(s, "7").findViewById(R.id.tv_choose_photo).performClick();
        Ui.grantAsked(s);
        answer(s, Intent.ACTION_PICK, gallery());
        answer(s, "com.android.camera.action.CROP", picture(Color.GREEN));
        waitToast("图片上传成功");
        waitShows((ImageView) list.getChildAt(0).findViewById(R.id.img_wall), Color.GREEN);
        // The team's stored path must point at an uploaded file.
        String path = http(me, "GET", "/team/detail?id=" + teamId, null).getJSONObject("data").getString("path");
        assertTrue(path, path.contains("/app/files/"));
    }

    @Test
    public void aTeamIsCancelledAfterConfirming() throws Exception {
        JSONObject me = account();
        long teamId = team(me, club(me, "湖州车友会"));
        CheYouSettingsActivity s = openSettings(me, "湖州车友会", CheYouClubManageActivity.class);
        ListView list = teams(s);
        // The delete button opens the cancel screen, passing the team's id as eventId.
        tap(list, 0, R.id.btn_delete);
        CancelEventActivity cancel = next(s, CancelEventActivity.class);
        assertEquals(teamId, cancel.getIntent().getLongExtra("eventId", 0));
        cancel.findViewById(R.id.btn_sure).performClick();
        waitToast("活动已解散");
        assertTrue(cancel.isFinishing());
        // Once cancelled, the team disappears from the settings list and from the server.
        waitRows(list, 0);
        assertEquals("活动不存在", http(me, "GET", "/team/detail?id=" + teamId, null).getString("errorReason"));
    }

    @Test
    public void aMemberLeavesAndTheMemberPageCloses() throws Exception {
        JSONObject boss = account();
        JSONObject me = account();
        long clubId = club(boss, "嘉兴车友会", me);
        // As an ordinary member, the club page is VipHomePageActivity and the disband button is
        // hidden.
        CheYouSettingsActivity s = openSettings(me, "嘉兴车友会", VipHomePageActivity.class);
        assertEquals(View.GONE, s.findViewById(R.id.btn_disband).getVisibility());
        s.findViewById(R.id.btn_quit).performClick();
        pressOk();
        waitToast("已退出车友会");
        assertTrue(s.isFinishing());
        // Leaving also closes the club page it was opened from.
        assertTrue(page.isFinishing());
        assertEquals(id(boss, "CREATOR"), members(clubId));

        // back on the clubs page, a refresh lists no club of mine any more
        CircleFragment clubs = (CircleFragment) main.get().getSupportFragmentManager().getFragments().get(1);
        final RecyclerView joined = (RecyclerView) clubs.getView().findViewById(R.id.joined_club);
        clubs.onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return joined.getAdapter().getItemCount() == 0;
            }
        });
    }

    @Test
    public void theCreatorCannotLeaveButDisbandsTheClub() throws Exception {
        JSONObject me = account();
        long clubId = club(me, "绍兴车友会");
        CheYouSettingsActivity s = openSettings(me, "绍兴车友会", CheYouClubManageActivity.class);
        // The creator's leave request is refused with a toast, and the screen stays open.
        s.findViewById(R.id.btn_quit).performClick();
        pressOk();
        waitToast("创建者不能退出车友会，请解散车友会");
        assertFalse(s.isFinishing());
        s.findViewById(R.id.btn_disband).performClick();
        pressOk();
        waitToast("车友会已解散");
        assertTrue(s.isFinishing());
        // The settings' result code is delivered to the club page as the answer to its for-result
        // start, and that closes the page.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(s).getResultCode(), null);
        assertTrue(page.isFinishing());
        assertEquals("车友会不存在", http(null, "GET", "/club/lookClub?id=" + clubId, null).getString("errorReason"));
    }
}
