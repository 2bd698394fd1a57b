/*
 * Tests the "me" page and the screens it opens, each against the test servers with fresh accounts.
 * A test first builds its backend state over HTTP: accounts, follows, clubs, invitations, teams.
 * It then launches MainActivity, logs in through openMe and works the screens, checking what they
 * show and what the backend stored. Started activities are built by hand from the intents the taps
 * produced (next, edit, answer). A left screen is finished and the main screen resumed (backToMe),
 * and anything asynchronous is polled for up to 8 s. Native graphics lets decoded pictures carry
 * real pixels for waitShows to read.
 */
package com.android.cheyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.cheyou.act.CareAndFansActivity;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.LoginActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MessageDetailActivity;
import com.android.cheyou.act.MessageHandleActivity;
import com.android.cheyou.act.ModifyDataActivity;
import com.android.cheyou.act.ModifyWordActivity;
import com.android.cheyou.act.PersonSettingActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.fragment.HomePageFragment;
import com.android.cheyou.services.XMPPServices;
import com.android.cheyou.view.TopBar;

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

/** The "me" page (MainActivity page 3) and the screens it opens, from the app's start, logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyselfTest {

    /**
     * One Servers instance wraps the whole class.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * Every account gets this password; account() registers with it and openMe logs in with it.
     */
    private static final String PW = "pw123456";

    /**
     * Each test sets me before calling openMe; openMe sets main.
     */
    private JSONObject me;
    private ActivityController<MainActivity> main;

    /** A new account (as the register screen makes it); its profile as the backend gives it at login. */
    private static JSONObject account() throws Exception {
        // Registers the way the app does: ask for an SMS code, wait for it, register with it as
        // captcha, then log in.
        String p = Session.newPhone();
        Session.http("POST", "/sendSMS/regist", new JSONObject().put("userName", p), null);
        // Tries up to 100 times, 20 ms apart, so about 2 s in all.
        for (int i = 0; i < 100 && Servers.smsCode(p) == null; i++) {
            Thread.sleep(20); // the backend's printout is read on another thread
        }
        Session.http("POST", "/account/regist", new JSONObject().put("userName", p).put("password", PW)
                .put("captcha", Servers.smsCode(p)), null);
        // Returns the login's data object with the phone added, because openMe needs the phone to
        // log in through the UI.
        return Session.http("POST", "/account/login", new JSONObject().put("userName", p).put("password", PW), null)
                .getJSONObject("data").put("phone", p);
    }

    /**
     * Calls the backend as this person, using the persistenceKey from their login.
     */
    private static JSONObject http(JSONObject who, String method, String path, JSONObject body) throws Exception {
        return Session.http(method, path, body, who.getString("persistenceKey"));
    }

    /** A club this person creates once the operator has passed his car. */
    private static long club(JSONObject who, String name) throws Exception {
        // The car is submitted for approval and then passed through the admin call with state 1.
        // After that the person can create a club, and the new club's id comes back as data. The
        // approved car is also why the "me" page later shows a certified owner.
        http(who, "POST", "/person/approve", new JSONObject().put("carModelId", 1).put("drivingLicencePic", "/app/img/x.png"));
        http(who, "GET", "/admin/reviewCar?personId=" + who.getLong("id") + "&carModelId=1&state=1", null);
        return http(who, "POST", "/club/create", new JSONObject().put("clubName", name)).getLong("data");
    }

    /**
     * Leaves an invitation message in the invitee's inbox; the first and last tests read it there.
     */
    private static void invite(JSONObject boss, long clubId, JSONObject whom) throws Exception {
        http(boss, "POST", "/club/inviteNewMembers", new JSONObject().put("clubId", clubId)
                .put("personIds", new JSONArray().put(whom.getLong("id"))));
    }

    private static void follow(JSONObject who, JSONObject whom) throws Exception {
        // One way only: who gains a follow and whom gains a fan.
        http(who, "GET", "/friend/addFriend?toPersonId=" + whom.getLong("id"), null);
    }

    private static JSONObject homepage(JSONObject who) throws Exception {
        // Read without a session key, so it shows what the backend holds publicly; the tests check
        // saved changes against it.
        return Session.http("GET", "/person/lookOtherHomepage?personId=" + who.getLong("id"), null, null).getJSONObject("data");
    }

    /** Starts the app, logs in on the login screen, which brings back the running app on the "me" page; the page's view. */
    private View openMe() throws Exception {
        // The login on the login screen brings the running app back on page 3; the 500 ms before
        // it let the launch settle.
        Ui.bindXmppService();
        main = Ui.launch(MainActivity.class);
        Ui.settle(500);
        Session.login(me.getString("phone"), PW);
        Ui.settle(1500);
        assertEquals(3, MainActivity.mVp.getCurrentItem());
        // Forgets the activities started during the login, so that next() sees only what the
        // test's own taps start.
        shadowOf(main.get()).clearNextStartedActivities();
        return Ui.page(main.get(), 3).getView();
    }

    /** Builds the activity the last tap started, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes and consumes the last started intent, checks that it targets the expected class,
        // then creates, starts and resumes that activity with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The page under a screen the user leaves comes back. */
    private void backToMe(Activity top) throws Exception {
        // The top screen is finished and the main screen resumed. Checks made after this expect
        // the "me" page to show the updated data.
        top.finish();
        main.resume();
        Ui.settle(500);
    }

    private static void waitFor(Callable<Boolean> c) throws Exception {
        // Polls for up to 8 s.
        Ui.waitUntil(c, 8000);
    }

    private static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a later toast hides an earlier match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until a list shows this many rows (a footer counts). */
    private static void waitRows(final AdapterView<?> list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter's count and the laid-out children must match, so getChildAt
                // finds real rows. A care list with one person plus its footer waits for 2.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * After 100 ms the dialog fragment with that tag is expected to be shown; the screens use the
     * tags "sex", "1" and "2".
     */
    private static View dialog(FragmentActivity host, String tag) throws Exception {
        Ui.settle(100);
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Confirms the most recent alert dialog with its positive button.
     */
    private static void pressOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Answers the other app (camera, gallery, crop) the activity started for a result. */
    private static void answer(Activity a, String action, Intent data) {
        // Takes the next activity started for a result and checks its action, then delivers
        // RESULT_OK with the given data. Calls must come in the order the app asked, as with pick
        // before crop.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    private static Bitmap picture(int w, int h, int color) {
        // A solid picture of one colour, so any pixel can be checked after upload and decoding.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Waits until the view shows a loaded picture of about this colour (a JPEG from the backend). */
    private static void waitShows(final ImageView view, final int color) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Nothing counts until a bitmap is set on the view.
                if (!(view.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // The centre pixel is compared channel by channel, and the summed differences must
                // stay under 30 to allow for JPEG loss. Pure blue (0,0,255) against (3,2,240)
                // gives 3+2+15 = 20, a match.
                int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30;
            }
        });
    }

    private PersonSettingActivity openSettings(View page) {
        // The main screen is paused as the settings screen comes over it.
        page.findViewById(R.id.btn_setting).performClick();
        main.pause();
        return next(main.get(), PersonSettingActivity.class);
    }

    /** Opens an editor row of the settings, types, leaves with the bar's back button and hands its result back. */
    private static void edit(PersonSettingActivity s, int row, Class<? extends Activity> cls, int field, String typed) {
        // The row starts its editor for a result, and the editor is built from that very intent.
        // The top bar's back button must finish the editor; its result code and data are then
        // handed to the settings screen as Android would.
        s.findViewById(row).performClick();
        Intent started = shadowOf(s).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(cls, started).setup().get();
        ((TextView) editor.findViewById(field)).setText(typed);
        ((TopBar) editor.findViewById(R.id.topbar)).leftBtn.performClick();
        assertTrue(editor.isFinishing());
        shadowOf(s).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void choose(Spinner spinner, String item) throws Exception {
        // Selects the matching item; if none matches, the selection is left as it was. The 200 ms
        // lets dependent lists, such as the cities of a province, follow.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        Ui.settle(200);
    }

    @Test
    public void mePageShowsProfileCountsCarAndJoinedClubsAndATapOpensEachClubAsItsRole() throws Exception {
        me = account();
        http(me, "PUT", "/person/revise", new JSONObject().put("signature", "爱自驾").put("province", "浙江省").put("city", "杭州市"));
        JSONObject fan = account();
        JSONObject friend = account();
        follow(fan, me);
        follow(me, friend);
        long mine = club(me, "西湖车友会");
        long theirs = club(friend, "运河车友会");
        invite(friend, theirs, me);
        // The friend's invitation is my only message, so it is the first in the list; agreeing to
        // it makes me a member.
        long msg = http(me, "GET", "/message/list", null).getJSONArray("data").getJSONObject(0).getLong("id");
        http(me, "PUT", "/message/handle", new JSONObject().put("id", msg).put("state", "agree").put("type", "clubInvite"));

        View page = openMe();
        final RecyclerView clubs = (RecyclerView) page.findViewById(R.id.club_recyc);
        // Waits for both club cards before reading anything from the page.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clubs.getAdapter() != null && clubs.getChildCount() == 2;
            }
        });
        assertEquals(me.getString("nickName"), text(page, R.id.tv_name));
        assertEquals("爱自驾", text(page, R.id.tv_content));
        assertEquals("浙江省", text(page, R.id.tv_place));
        assertEquals("1粉丝/1关注", text(page, R.id.tv_care_fans));
        assertEquals("已认证车主", text(page, R.id.tv_prove));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_brand).getVisibility());
        assertEquals("西湖车友会", text(clubs.getChildAt(0), R.id.club_name));
        assertEquals("运河车友会", text(clubs.getChildAt(1), R.id.club_name));

        Class<?>[] pages = {CheYouClubManageActivity.class, VipHomePageActivity.class};
        long[] ids = {mine, theirs};
        for (int i = 0; i < 2; i++) {
            clubs.getChildAt(i).findViewById(R.id.im_car).performClick();
            // Polls, since the start can come later than the click.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(main.get()).peekNextStartedActivity() != null;
                }
            });
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getLongExtra("clubId", 0));
        }
    }

    @Test
    public void myTeamsAreTheDefaultTabAndATapOpensTheTeam() throws Exception {
        me = account();
        JSONObject stop = new JSONObject().put("meetingPointName", "千岛湖").put("gatherTime", "2030-05-02 08:00");
        long teamId = http(me, "POST", "/team", new JSONObject().put("name", "五一千岛湖")
                .put("departure", new JSONObject().put("meetingPointName", "杭州"))
                .put("destinations", new JSONArray().put(stop)).put("startTime", "2030-05-01").put("teamEndTime", "2030-05-03")
                .put("endTime", "2030-04-30").put("maxuser", 10).put("isJoin", "YES")).getLong("data");

        View page = openMe();
        ListView list = (ListView) page.findViewById(R.id.event_list);
        waitRows(list, 1);
        View row = list.getChildAt(0);
        // Rows show the name in 【】, the dates as start至end and the route as departure-destination.
        assertEquals("【五一千岛湖】", text(row, R.id.event_name));
        assertEquals("2030-05-01至2030-05-03", text(row, R.id.tv_time));
        assertEquals("杭州-千岛湖", text(row, R.id.tv_location));

        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TripManageMemberActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(teamId, intent.getIntExtra("teamId", 0));
    }

    @Test
    public void newWallPictureFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        me = account();
        View page = openMe();
        // Opens the wall-picture dialog, which lives in the child fragment manager of the page-3
        // fragment under tag "1", and chooses the gallery.
        page.findViewById(R.id.btn_change_page).performClick();
        Ui.settle(100);
        ((DialogFragment) Ui.page(main.get(), 3).getChildFragmentManager()
                .findFragmentByTag("1")).getView().findViewById(R.id.tv_choose_photo).performClick();
        // Grants the permission that was asked for before the gallery starts.
        Ui.grantAsked(main.get());
        // The gallery's answer is only a picked address; the crop's answer carries the 300×150
        // blue bitmap in "data".
        answer(main.get(), Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer(main.get(), "com.android.camera.action.CROP", new Intent().putExtra("data", picture(300, 150, Color.BLUE)));
        waitToast("背景上传成功");

        // The stored path must point at the backend's files, match what the backend serves as
        // bgPic, and show as blue on the wall.
        String bgPic = Session.userInfo().getString("bgPic", "");
        assertTrue(bgPic, bgPic.contains("/app/files/") && bgPic.equals(homepage(me).getString("bgPic")));
        waitShows((ImageView) page.findViewById(R.id.img_wall), Color.BLUE);
    }

    @Test
    public void settingsSaveNameSignatureSexAndPlaceAndShowThemAgain() throws Exception {
        me = account();
        View page = openMe();
        PersonSettingActivity s = openSettings(page);
        // Each editor hands its text back to the settings screen, which shows it before anything
        // is saved.
        edit(s, R.id.layout_name, ModifyDataActivity.class, R.id.edit_nickName, "西湖老王");
        edit(s, R.id.layout_word, ModifyWordActivity.class, R.id.edit_word, "周末就出发");
        s.findViewById(R.id.layout_sex).performClick();
        ListView sexes = (ListView) dialog(s, "sex").findViewById(R.id.sex_list);
        // Row 1 of the sex list is 女, which the backend stores as 2.
        sexes.performItemClick(sexes.getChildAt(1), 1, 1);
        s.findViewById(R.id.layout_place).performClick();
        View place = dialog(s, "1");
        final Spinner province = (Spinner) place.findViewById(R.id.spin_province);
        final Spinner city = (Spinner) place.findViewById(R.id.spin_city);
        // The city list loads later than the dialog, so the test waits for its adapter.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.getAdapter() != null;
            }
        });
        choose(province, "浙江省");
        choose(city, "宁波市");
        place.findViewById(R.id.btn_sure).performClick();
        View screen = s.getWindow().getDecorView();
        // The screen joins province and city with a space, while the backend keeps them as two
        // fields.
        assertEquals("西湖老王|周末就出发|女|浙江省 宁波市", text(screen, R.id.tv_name) + "|" + text(screen, R.id.tv_word)
                + "|" + text(screen, R.id.tv_sex) + "|" + text(screen, R.id.tv_place));

        ((TopBar) s.findViewById(R.id.topbar)).rightBtn.performClick();
        // The top bar's right button saves everything at once; the toast marks the backend's
        // answer.
        waitToast("保存成功");
        JSONObject saved = homepage(me);
        assertEquals("西湖老王|周末就出发|2|浙江省|宁波市", saved.getString("nickName") + "|" + saved.getString("signature") + "|"
                + saved.getInt("sex") + "|" + saved.getString("province") + "|" + saved.getString("city"));

        backToMe(s);
        assertEquals("西湖老王|周末就出发|浙江省", text(page, R.id.tv_name) + "|" + text(page, R.id.tv_content) + "|" + text(page, R.id.tv_place));
        // The "me" page shows the female icon by its drawable resource.
        assertEquals(R.drawable.female, shadowOf(page.findViewById(R.id.img_sex).getBackground()).getCreatedFromResId());
        // Reopening the settings shows the saved values again.
        screen = openSettings(page).getWindow().getDecorView();
        assertEquals("西湖老王|周末就出发|女|浙江省 宁波市", text(screen, R.id.tv_name) + "|" + text(screen, R.id.tv_word)
                + "|" + text(screen, R.id.tv_sex) + "|" + text(screen, R.id.tv_place));
    }

    @Test
    public void newAvatarFromTheCameraIsUploadedAndShownOnTheMePage() throws Exception {
        me = account();
        View page = openMe();
        PersonSettingActivity s = openSettings(page);
        s.findViewById(R.id.layout_head).performClick();
        // The head-picture dialog has tag "2"; the camera's answer is a 120×120 red bitmap.
        dialog(s, "2").findViewById(R.id.tv_take_photo).performClick();
        Ui.grantAsked(s);
        answer(s, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture(120, 120, Color.RED)));
        waitToast("头像上传成功");

        String userPic = Session.userInfo().getString("userPic", "");
        // The stored picture path must match the backend's "path" field and show as red on the
        // page.
        assertTrue(userPic, userPic.contains("/app/files/") && userPic.equals(homepage(me).getString("path")));
        backToMe(s);
        waitShows((ImageView) page.findViewById(R.id.img_head), Color.RED);
    }

    @Test
    public void logOutEndsTheSessionHereAndInTheChatServiceAndTheMePageShowsNobody() throws Exception {
        me = account();
        // One fan and one club of my own; the wait below ensures these have loaded and the chat
        // connection is logged in before logging out.
        follow(account(), me);
        club(me, "断桥车友会");
        final View page = openMe();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XMPPServices.connection != null && XMPPServices.connection.isAuthenticated()
                        && text(page, R.id.tv_care_fans).equals("1粉丝/0关注") && text(page, R.id.tv_prove).equals("已认证车主")
                        && ((RecyclerView) page.findViewById(R.id.club_recyc)).getChildCount() == 1;
            }
        });
        PersonSettingActivity s = openSettings(page);
        s.findViewById(R.id.btn_logout).performClick();
        // Confirms the logout dialog.
        pressOk();
        waitToast("已退出登录");
        assertFalse(XMPPServices.connection.isConnected());
        SharedPreferences prefs = Session.userInfo();
        // The login flag is cleared and the session key emptied, while the phone stays as the
        // remembered account.
        assertFalse(prefs.getBoolean("isSuccess", true));
        assertEquals("", prefs.getString("persistenceKey", ""));
        assertEquals(me.getString("phone"), prefs.getString("account", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());

        // Coming back, the home page reports no login, and the "me" page is blank: no name, 0/0,
        // not a certified owner, no clubs.
        main.resume();
        Ui.settle(1500);
        assertFalse(((HomePageFragment) Ui.page(main.get(), 0)).isLogin());
        View nobody = Ui.page(main.get(), 3).getView();
        assertEquals("|0粉丝/0关注|未认证车主|0", text(nobody, R.id.tv_name) + "|" + text(nobody, R.id.tv_care_fans) + "|"
                + text(nobody, R.id.tv_prove) + "|" + ((RecyclerView) nobody.findViewById(R.id.club_recyc)).getChildCount());
    }

    @Test
    public void followsAndFansListBothAndFollowingAFanBackCounts() throws Exception {
        me = account();
        JSONObject fan = account();
        JSONObject friend = account();
        follow(fan, me);
        follow(me, friend);
        View page = openMe();
        page.findViewById(R.id.im_care_fans).performClick();
        main.pause();
        FragmentActivity c = next(main.get(), CareAndFansActivity.class);
        // The care-and-fans screen keeps the person it shows in a static id, which must be mine.
        assertEquals(me.getLong("id"), (long) CareAndFansActivity.id);

        ListView care = (ListView) c.findViewById(R.id.care_list);
        // Two rows: the one followed friend plus the footer.
        waitRows(care, 2);
        assertEquals(friend.getString("nickName"), text(care.getChildAt(0), R.id.tv_name));
        assertEquals(View.VISIBLE, care.getChildAt(0).findViewById(R.id.iscare).getVisibility());

        c.findViewById(R.id.layout_fans).performClick();
        ListView fans = (ListView) c.findViewById(R.id.fans_list);
        waitRows(fans, 2);
        final View row = fans.getChildAt(0);
        assertEquals(fan.getString("nickName"), text(row, R.id.tv_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.not_care).getVisibility());
        row.findViewById(R.id.not_care).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.findViewById(R.id.iscare).getVisibility() == View.VISIBLE;
            }
        });
        // The backend now counts two follows: the friend and the fan followed back.
        assertEquals(2, http(me, "GET", "/homepage/Attention?personId=" + me.getLong("id"), null).getJSONArray("data").length());

        backToMe(c);
        // Back on the "me" page, the counts show the new follow.
        assertEquals("1粉丝/2关注", text(page, R.id.tv_care_fans));
    }

    @Test
    public void inboxShowsAClubInvitationItsDetailAndDeletingItRemovesIt() throws Exception {
        me = account();
        JSONObject boss = account();
        invite(boss, club(boss, "钱塘车友会"), me);
        String content = boss.getString("nickName") + "邀请您加入车友会「钱塘车友会」";
        View page = openMe();
        // The invitation shows as one unread message on the page.
        assertEquals("1", text(page, R.id.tv_unread));
        page.findViewById(R.id.message).performClick();
        main.pause();
        MessageHandleActivity inbox = next(main.get(), MessageHandleActivity.class);
        ListView list = (ListView) inbox.findViewById(R.id.message_list);
        waitRows(list, 1);
        // The row shows the invitation text and 未读.
        assertEquals(content + "|未读", text(list.getChildAt(0), R.id.tv_content) + "|" + text(list.getChildAt(0), R.id.tv_state));

        list.performItemClick(list.getChildAt(0), 0, 0);
        MessageDetailActivity detail = next(inbox, MessageDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals(boss.getString("nickName") + "|" + content, text(screen, R.id.tv_name) + "|" + text(screen, R.id.tv_content));
        // A club invitation shows the controls for handling it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_handle).getVisibility());
        Ui.settle(300);
        detail.finish();
        // Opening the detail marks the message 已读, which the inbox row shows after the detail
        // closes.
        assertEquals("已读", text(list.getChildAt(0), R.id.tv_state));

        // Deleting is a long press followed by confirmation; the row, the backend's list and then
        // the page's unread badge must all go.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        pressOk();
        waitToast("消息删除成功。");
        Ui.settle(100);
        assertEquals(0, list.getChildCount());
        assertEquals(0, http(me, "GET", "/message/list", null).getJSONArray("data").length());
        backToMe(inbox);
        assertEquals(View.GONE, page.findViewById(R.id.tv_unread).getVisibility());
    }
}
