/*
 * Tests the home page fragment of MainActivity against the Servers backend: banners, the people
 * list, the suggested club, friend status, the search and entry buttons, the QR scan and the
 * logged-out state. The setup before the class makes shared data through direct HTTP calls: a
 * first person with a team, and a certified owner of the only club. Each test starts the app with
 * start or loggedIn and finds the fragment's view with home. It clicks there, then reads the
 * started intent from the shadow activity or builds the target activity from that intent and polls
 * its views. The remaining helpers create accounts, teams and certifications with the
 * persistenceKey from a login profile, and fake a camera frame for the scanner.
 */
package com.android.cheyou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.TwoCode.MipcaActivityCapture;
import com.android.cheyou.TwoCode.TwoCodeUtil;
import com.android.cheyou.act.BannerActivity;
import com.android.cheyou.act.EventClubInterestActivity;
import com.android.cheyou.act.EventCreateActivity;
import com.android.cheyou.act.EventListActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.InterestedPersonActivity;
import com.android.cheyou.act.LoginActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MyselfEventActivity;
import com.android.cheyou.act.NewStatusActivity;
import com.android.cheyou.act.SearchClubActivity;
import com.android.cheyou.act.TripDetailsActivity;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.fragment.HomePageFragment;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (MainActivity page 0): banners, people to follow, suggested club, friend status, QR scan. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * One backend for all tests, so the data made in the setup below is seen by every test.
     */
    @ClassRule
    public static Servers servers = new Servers();

    private static final String PW = "pw123456";

    /** The first person (first of the people to follow), his team 1 (the ACTIVITY banner of the backend's data file). */
    private static JSONObject first;
    /** Owner of the only club, which every new person gets as the suggested club. */
    private static JSONObject clubOwner;
    /**
     * Id returned when the club is created; the applicant query in the club test uses it together
     * with the owner's key.
     */
    private static long clubId;

    /**
     * Order matters here: first is registered before any other person in this class, which the
     * people-list test relies on when it expects first at adapter position 0.
     */
    @BeforeClass
    public static void existing() throws Exception {
        first = account();
        newTeam(first, "周末自驾去千岛湖");
        clubOwner = certifiedOwner();
        clubId = Session.http("POST", "/club/create", new JSONObject().put("clubName", "西湖车友会")
                .put("details", "杭州周边自驾"), clubOwner.getString("persistenceKey")).getLong("data");
    }

    @Test
    public void bannersRotateAndOpenTheTeamOrThePage() throws Exception {
        MainActivity main = start();
        final ViewPager pager = (ViewPager) home(main).findViewById(R.id.viewpager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two banners are expected from the backend data; the adapter may still be null
                // until the answer arrives.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for item 1 shows the pager turns on its own, since nothing in the test
                // moves it.
                return pager.getCurrentItem() == 1;
            }
        });
        Intent team = null;
        Intent page = null;
        // Clicks every attached page and sorts the started intents by target: the trip details
        // screen is the team banner, and any other target is kept as the page banner.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started.getComponent().getClassName().equals(TripDetailsActivity.class.getName())) {
                team = started;
            } else {
                page = started;
            }
        }
        // The team banner carries id 1 as an int extra; building TripDetailsActivity from that
        // intent must then load the team made in the setup.
        assertEquals(1, team.getIntExtra("id", 0));
        final TripDetailsActivity details = Robolectric.buildActivity(TripDetailsActivity.class, team).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.tv_event_name).equals("周末自驾去千岛湖");
            }
        });

        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, page).setup().get();
        assertTrue(Ui.texts(banner.getWindow().getDecorView()).contains("大驾官方推荐：川藏线"));
        // The banner's web view must load the page served by the local backend on its port.
        assertEquals("http://127.0.0.1:" + Servers.PORT + "/app/official/1.html",
                shadowOf((android.webkit.WebView) banner.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void followAndUnfollowFromThePeopleList() throws Exception {
        String phone = Session.register(Session.newPhone(), PW);
        // Default nicknames end with the phone's last four characters, e.g. a number ending 1234
        // gives the prefix followed by 1234.
        final String name = "车友" + phone.substring(phone.length() - 4);
        MainActivity main = loggedIn();
        final SharedPreferences me = Session.userInfo();
        View home = home(main);
        final RecyclerView people = (RecyclerView) home.findViewById(R.id.person_ryc);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return people.getAdapter() != null && people.getAdapter().getItemCount() > 0;
            }
        });
        // The home page lists at most four people; the full list is reached through the more
        // button.
        assertTrue(people.getAdapter().getItemCount() <= 4);
        people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_person).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendShipActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.getLong("id"), page.getLongExtra("id", 0));

        home.findViewById(R.id.more_btn).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(InterestedPersonActivity.class.getName(), more.getComponent().getClassName());
        InterestedPersonActivity list = Robolectric.buildActivity(InterestedPersonActivity.class, more).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.person_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one row is needed because the last row is a footer; the search loop
                // below stops before it for the same reason.
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 1;
            }
        });
        int pos = -1;
        for (int i = 0; i < rows.getAdapter().getCount() - 1; i++) {
            // If the name appears more than once, pos keeps the last match; -1 remains when it is
            // absent, which the assertion after the loop rejects.
            if (((InterestedPersonBean.DataEntity) rows.getAdapter().getItem(i)).getNickName().equals(name)) {
                pos = i;
            }
        }
        assertTrue(pos >= 0);
        rows.setSelection(pos);
        Ui.settle(100);
        // A ListView holds child views only for visible rows, so the child index is the adapter
        // position minus the first visible position; setSelection and the settle step make the row
        // visible first.
        final View row = rows.getChildAt(pos - rows.getFirstVisiblePosition());
        assertTrue(Ui.texts(row).contains(name));

        // Following swaps the two buttons: the followed marker becomes visible and the follow
        // button goes.
        row.findViewById(R.id.not_care).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.findViewById(R.id.iscare).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, row.findViewById(R.id.not_care).getVisibility());
        // The logged-in person has followed exactly this one person, so index 0 of the backend's
        // attention list must be that person.
        assertEquals(name, attention(me).getJSONObject(0).getString("nickName"));

        row.findViewById(R.id.iscare).performClick();
        // Unfollowing asks for confirmation; after the positive button the follow button returns
        // and the backend list is empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.findViewById(R.id.not_care).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, attention(me).length());
    }

    @Test
    public void applyingToTheSuggestedClubTwiceGetsTheServersReason() throws Exception {
        MainActivity main = loggedIn();
        final View home = home(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Every new person is offered the setup's club, so its name and details show once
                // the request is answered.
                return text(home, R.id.tv_club).equals("西湖车友会");
            }
        });
        assertEquals("杭州周边自驾", text(home, R.id.tv_content));

        home.findViewById(R.id.join_club).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("申请已提交，等待审核。");
        // Checked with the owner's key, because only the owner may list applications; the
        // logged-in person must be the first applicant.
        JSONArray applies = Session.http("GET", "/club/listApplyMembers?clubId=" + clubId, null,
                clubOwner.getString("persistenceKey")).getJSONArray("data");
        assertEquals(Session.userInfo().getString("id", ""), applies.getJSONObject(0).getString("id"));

        // The second application is refused by the server, and its reason is shown as the toast.
        home.findViewById(R.id.join_club).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("您已申请加入该车友会，请等待审核");
    }

    @Test
    public void scanningATeamsCodeOpensItsDetails() throws Exception {
        // A fresh account's team, so the scanned id belongs to a team nobody else created.
        int teamId = newTeam(account(), "周日西湖骑行");
        MainActivity main = loggedIn();
        home(main).findViewById(R.id.iv_two_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is started for a result with request code 1; the code is kept so the result can
        // be handed back to the same request.
        assertEquals(1, scan.requestCode);

        // Camera permission is granted before the capture activity is built, since it is created
        // and started here directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        // The camera's part: a preview frame (NV21) that shows the team's code as the app draws it.
        Bitmap code = TwoCodeUtil.createQRImage(String.valueOf(teamId), 400, 400);
        capture.decodeFrame(nv21(code), code.getWidth(), code.getHeight());
        assertTrue(capture.isFinishing());
        // The capture activity's result is handed back to MainActivity by hand, which then starts
        // the details screen for the decoded team.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(TripDetailsActivity.class.getName(), details.getComponent().getClassName());
        final TripDetailsActivity trip = Robolectric.buildActivity(TripDetailsActivity.class, details).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(trip, R.id.tv_event_name).equals("周日西湖骑行");
            }
        });
        // The team number shown must be the id carried by the code.
        assertEquals(String.valueOf(teamId), text(trip, R.id.tv_tuan_number));
    }

    @Test
    public void friendStatusRowOpensThePostsOfTheFriend() throws Exception {
        JSONObject friend = account();
        JSONObject me = account();
        // Setup through the backend: me adds friend, and then friend posts, so me's home page has
        // a friend status to show.
        Session.http("GET", "/friend/addFriend?toPersonId=" + friend.getLong("id"), null, me.getString("persistenceKey"));
        Session.http("POST", "/circle/createClubCircle", new JSONObject().put("content", "今天去了千岛湖"),
                friend.getString("persistenceKey"));
        // Logs in as me by phone number, which is why account adds the phone to the profile.
        MainActivity main = loggedIn(me.getString("phone"));
        final View home = home(main);
        final String name = friend.getString("nickName");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_person_name).equals(name);
            }
        });
        home.findViewById(R.id.layout_newStatus).performClick();
        Intent posts = shadowOf(main).getNextStartedActivity();
        assertEquals(NewStatusActivity.class.getName(), posts.getComponent().getClassName());
        // The status row opens the friend's posts screen with the friend's id and nickname as
        // extras.
        assertEquals(friend.getLong("id"), posts.getLongExtra("id", 0));
        assertEquals(name, posts.getStringExtra("name"));
    }

    @Test
    public void entryButtonsOpenTheirScreens() throws Exception {
        MainActivity main = loggedIn(account().getString("phone"));
        View home = home(main);
        ((EditText) home.findViewById(R.id.search_et_input)).setText("西湖");
        home.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchClubActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("西湖", search.getStringExtra("key"));
        // Parallel arrays: button i must open screen i, so both arrays need the same length and
        // order.
        int[] buttons = {R.id.btn_clubMore, R.id.img_joined_event, R.id.ib_join_event};
        Class<?>[] screens = {EventClubInterestActivity.class, MyselfEventActivity.class, EventListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // No certified car and no club: launching is refused.
        home.findViewById(R.id.ib_launch_event).performClick();
        waitForToast("Sorry!为了保证活动的真实性,\n请先在个人中心进行车主认证哦!");
        // Null means nothing was started after the refused launch.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void launchIsOfferedToCertifiedOwnersAndClubManagers() throws Exception {
        JSONObject owner = certifiedOwner();
        MainActivity main = loggedIn(owner.getString("phone"));
        home(main).findViewById(R.id.ib_launch_event).performClick();
        // The launch decision waits for a request's answer, so the intent is polled for instead of
        // being read at once.
        Intent create = nextStarted(main);
        assertEquals(EventCreateActivity.class.getName(), create.getComponent().getClassName());
        assertFalse(create.getBooleanExtra("isManageClub", false));

        main = loggedIn(clubOwner.getString("phone"));
        home(main).findViewById(R.id.ib_launch_event).performClick();
        create = nextStarted(main);
        assertEquals(EventCreateActivity.class.getName(), create.getComponent().getClassName());
        // The club owner is flagged as a club manager, unlike the plain certified owner above.
        assertTrue(create.getBooleanExtra("isManageClub", false));
    }

    @Test
    public void withoutAValidLoginTheActionsOpenTheLoginScreen() throws Exception {
        // Not logged in (a fresh process holds no key; statics outlive Robolectric's per-test app).
        Ui.bindXmppService();
        // Cleared by hand because this static field survives from earlier tests.
        HttpUtilsFacade.persistenceKey = null;
        MainActivity main = Ui.launch(MainActivity.class).get();
        final View home = home(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_none).equals("登陆才能查看最新的好友动态。");
            }
        });
        home.findViewById(R.id.ib_join_event).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A key kept from an earlier session that the server no longer knows.
        final SharedPreferences prefs = Session.userInfo();
        // A stale session: the preferences look logged in, but the server does not know the key.
        prefs.edit().putString("id", "9999").putString("persistenceKey", "0123456789abcdef").putBoolean("isSuccess", true).commit();
        HttpUtilsFacade.persistenceKey = "0123456789abcdef";
        main = Ui.launch(MainActivity.class).get();
        final View again = home(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.tv_none).equals("登陆才能查看最新的好友动态。");
            }
        });
        // The default is true, so this passes only if the app itself stored false after the server
        // rejected the key.
        assertFalse(prefs.getBoolean("isSuccess", true));
        again.findViewById(R.id.iv_two_code).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static MainActivity start() {
        // Binds the service before launching; every other entry helper goes through here.
        Ui.bindXmppService();
        return Ui.launch(MainActivity.class).get();
    }

    /** Logs a new person in through the login screen, then starts the app again as that person. */
    private static MainActivity loggedIn() throws Exception {
        // The registered phone is passed on; the new person is logged in with the shared password.
        return loggedIn(Session.register(Session.newPhone(), PW));
    }

    private static MainActivity loggedIn(String phone) throws Exception {
        start();
        // a person logged in before has logged out (Session.login waits for a stored key)
        Session.userInfo().edit().clear().commit();
        Session.login(phone, PW);
        MainActivity main = Ui.launch(MainActivity.class).get();
        // Clears intents left over from logging in, so the next started activity a test reads
        // comes from its own click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /**
     * Searches the attached fragments for the home page and returns its view; it fails with an
     * AssertionError when the home page is not attached.
     */
    private static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> c) throws Exception {
        // Every wait in this class uses the same 10000 limit, passed to Ui.waitUntil.
        Ui.waitUntil(c, 10000);
    }

    /** The next screen the app starts, once a request's answer has started it. */
    private static Intent nextStarted(final Activity a) throws Exception {
        // A one-element array because the anonymous callable can only capture final locals;
        // reading the next started activity consumes it, so the value seen is kept here.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(a).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares only the most recent toast, so the condition turns true once the
                // expected text is the latest shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A person made on the backend (setup for what other jobs create); returns the login profile. */
    private static JSONObject account() throws Exception {
        // Registers, then logs in over HTTP and returns the login "data" object with the phone
        // added, giving helpers both the key and the credentials.
        String phone = Session.register(Session.newPhone(), PW);
        return Session.http("POST", "/account/login", new JSONObject().put("userName", phone).put("password", PW), null)
                .getJSONObject("data").put("phone", phone);
    }

    private static JSONObject certifiedOwner() throws Exception {
        JSONObject p = account();
        // Submits a car for certification with the person's key, then approves it through the
        // admin endpoint with no key, with state 1.
        Session.http("POST", "/person/approve", new JSONObject().put("carModelId", 1)
                .put("drivingLicencePic", "/app/files/licence.png"), p.getString("persistenceKey"));
        Session.http("GET", "/admin/reviewCar?personId=" + p.getLong("id") + "&carModelId=1&state=1", null, null);
        return p;
    }

    /** A team as FinishCreateEventActivity posts it; returns its id. */
    private static int newTeam(JSONObject creator, String name) throws Exception {
        // Builds one departure and one destination; the body's id comes back as an int in "data".
        JSONObject stop = new JSONObject().put("meetingPointName", "杭州").put("gatherSite", "武林广场")
                .put("gatherTime", "2030-05-01 08:00").put("longitude", 120.16).put("latitude", 30.27);
        JSONObject dest = new JSONObject().put("meetingPointName", "千岛湖").put("gatherSite", "千岛湖广场")
                .put("gatherTime", "2030-05-01 11:00").put("longitude", 119.04).put("latitude", 29.6);
        JSONObject body = new JSONObject().put("name", name).put("principalName", "领队").put("principalPhone", "13900000000")
                .put("startTime", "2030-05-01").put("endTime", "2030-04-28").put("teamEndTime", "2030-05-02")
                .put("content", "一起出发").put("departure", stop).put("destinations", new JSONArray().put(dest))
                .put("maxuser", 10).put("limitCompetency", 0).put("clubId", 0).put("isJoin", "NO");
        return Session.http("POST", "/team", body, creator.getString("persistenceKey")).getInt("data");
    }

    private static JSONArray attention(SharedPreferences me) throws Exception {
        // Asked without a key; the person's id comes from the stored user info, and an empty id is
        // sent if none is stored.
        return Session.http("GET", "/homepage/Attention?personId=" + me.getString("id", ""), null, null).getJSONArray("data");
    }

    /** A camera preview frame: the picture's luminance as the Y plane, neutral chroma. */
    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads every pixel as packed ARGB, one int per pixel in row order.
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // NV21 has a full-size Y plane followed by interleaved chroma at half size, so 400×400
        // gives 160000 + 80000 = 240000 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            int r = (argb[i] >> 16) & 0xff;
            int g = (argb[i] >> 8) & 0xff;
            int b = argb[i] & 0xff;
            // BT.601 luma weights that sum to 1000: a white pixel gives 255 × 1000 / 1000 = 255,
            // and a black one gives 0.
            frame[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
        }
        for (int i = w * h; i < frame.length; i++) {
            // 128 in every chroma byte means no colour, so the decoder sees only the grey image.
            frame[i] = (byte) 128;
        }
        return frame;
    }
}
