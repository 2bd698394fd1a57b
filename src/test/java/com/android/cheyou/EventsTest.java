/*
 * Robolectric tests that drive the app's event (team) screens end to end against the servers held
 * by the class rule. Helpers first create accounts, car approvals, clubs and teams over HTTP. Then
 * `home` launches and logs in the app, and each screen is built from the start intent the previous
 * screen produced, through `started` and `open`. Taps, dialog input and picker results are fed in
 * the order the app asks for them. Every test ends by checking the rendered texts from `shown`,
 * toasts, or the server's own records read back over HTTP.
 */
package com.android.cheyou;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CarOwnerActivity;
import com.android.cheyou.act.CarTypeActivity;
import com.android.cheyou.act.EventClubItemActivity;
import com.android.cheyou.act.EventCommitApplicationActivity;
import com.android.cheyou.act.EventCreateActivity;
import com.android.cheyou.act.EventInvitationActivity;
import com.android.cheyou.act.EventListActivity;
import com.android.cheyou.act.FinishCreateEventActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MyselfEventActivity;
import com.android.cheyou.act.PlaceChooseActivity;
import com.android.cheyou.act.SetMeetingTimeActivity;
import com.android.cheyou.act.TripDetailsActivity;
import com.android.cheyou.act.TripDetailsActivity2;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.map.TravelDriverMapView;
import com.android.cheyou.sortlistview.CitiesSearchListActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static com.android.cheyou.Session.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events (teams): create one, find, see, apply to, edit, my events. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * As a ClassRule this one instance is set up before the first test and shared by every test in
     * the class, so each test makes its own people and teams.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * One password for everyone: used at registration, at the HTTP login here, and again by `home`
     * when the app itself logs in.
     */
    private static final String PW = "pw123456";

    /** A new person (test setup); with carModelId > 0 the operator has certified that car. Profile + "phone". */
    private static JSONObject person(int carModelId) throws Exception {
        // The registered phone number is the login name, so it is kept and added to the profile
        // for later UI logins.
        String phone = Session.register(Session.newPhone(), PW);
        // The login answer's data object becomes the person; `put` changes that same object and
        // returns it, so the phone travels with the profile.
        JSONObject p = http("POST", "/account/login", new JSONObject().put("userName", phone).put("password", PW), null)
                .getJSONObject("data").put("phone", phone);
        // Certifying a car takes two calls: the person's own approval request with their key, then
        // the review call with no key and state=1. For example, person(1) ends up certified for
        // car model 1.
        if (carModelId > 0) {
            http("POST", "/person/approve", new JSONObject().put("carModelId", carModelId)
                    .put("drivingLicencePic", "/app/files/licence.jpg"), key(p));
            http("GET", "/admin/reviewCar?personId=" + p.getInt("id") + "&carModelId=" + carModelId + "&state=1", null, null);
        }
        return p;
    }

    /**
     * The persistence key from the login answer is what `http` takes as the caller's credential.
     */
    private static String key(JSONObject person) throws Exception {
        return person.getString("persistenceKey");
    }

    /**
     * Collects one field from every row, in row order; an empty array gives an empty list, and a
     * row without the field makes `get` throw.
     */
    private static List<Object> values(JSONArray rows, String name) throws Exception {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i).get(name));
        }
        return out;
    }

    /**
     * The same name serves as meeting point and gather site; the time gets seconds added, so
     * "07:30" becomes day(2) plus " 07:30:00".
     */
    private static JSONObject stop(String place, String time) throws Exception {
        return new JSONObject().put("meetingPointName", place).put("gatherSite", place)
                .put("gatherTime", day(2) + " " + time + ":00");
    }

    /** A team posted as the create screens post it; with carModelId > 0 its creator joins driving that car. */
    private static int team(JSONObject creator, String name, String from, String to, int carModelId) throws Exception {
        // Start is two days ahead, team end three days ahead and end one day ahead, matching the
        // dates the create test picks on screen. isJoin says whether the creator takes part.
        JSONObject body = new JSONObject().put("name", name).put("startTime", day(2)).put("teamEndTime", day(3))
                .put("endTime", day(1)).put("content", "一起出发").put("departure", stop(from, "07:30").put("isDeparture", 1))
                .put("destinations", new JSONArray().put(stop(to, "11:00"))).put("maxuser", 10)
                .put("isJoin", carModelId > 0 ? "YES" : "NO");
        if (carModelId > 0) {
            // Only a joining creator brings a car; this offers one empty seat for car sharing.
            body.put("carModelId", carModelId).put("emptySeat", 1).put("isAllowCarShar", 1);
        }
        // The answer's data is the new team's id.
        return http("POST", "/team", body, key(creator)).getInt("data");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives each condition up to 5000 ms.
        Ui.waitUntil(condition, 5000);
    }

    private static <T extends AbsListView> T rows(final T list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView's adapter count includes footers such as a load-more button, so these
                // are subtracted. With one footer and a count of 1 the list still counts as empty
                // and the wait goes on.
                int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
                return list.getAdapter() != null && list.getAdapter().getCount() > footers;
            }
        });
        return list;
    }

    private static void waitShown(final Activity a, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The text may appear on screen or as the latest toast; the toast has to match
                // exactly, while screen texts match whole TextView contents.
                return shown(a).contains(text) || text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The texts on the screen, laid out at phone size. */
    private static List<String> shown(Activity a) {
        // Without measure and layout a ListView creates no row views, so list texts would be
        // missing; 720x1280 gives a phone-sized screen.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are read.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so the result holds only texts that show.
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof check sits in the loop condition, so plain views end the recursion at
        // once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static ListView list(Activity a, int id) {
        // The cast fails at once if the id belongs to a view that is not a ListView.
        return (ListView) a.findViewById(id);
    }

    /** The next start of this screen (a tap may start it once a request has answered). */
    private static Intent started(Class<? extends Activity> cls) {
        // Waits up to 10 seconds, because some screens start only after a network answer reaches
        // the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running the main looper lets posted callbacks, such as a request's answer, start
            // their screen.
            shadowOf(Looper.getMainLooper()).idle();
            // Each call removes one intent from the queue, so starts of other screens met on the
            // way are dropped for good.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
            // Fails the test once the deadline has passed without the wanted screen.
            assertTrue("no start of " + cls.getSimpleName(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // The screen is built with the very intent the app started it with, so its extras arrive;
        // `setup` brings it to the resumed state.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** A tap; then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void click(View v) {
        // performClick is true only when the view has a click listener, so a tap on a dead view
        // fails here.
        assertTrue(v.performClick());
        // Running queued main-thread work also lets dialogs and fragments from this tap appear
        // before the next step looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** A tap on a row that opens a text dialog (tag = title); the text typed and confirmed. */
    private static void type(FragmentActivity a, int row, String dialogTag, String text) throws Exception {
        click(a, row);
        // The dialog fragment is found by the tag the screen gave it; a wrong tag gives null and a
        // NullPointerException.
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(dialogTag)).getView();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        click(dialog.findViewById(R.id.btn_ok));
    }

    private static Calendar cal(int daysFromNow) {
        // Adding days rolls over months and years, so two days after the last day of a month lands
        // in the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        return c;
    }

    private static String day(int daysFromNow) {
        // %tF prints the date as year-month-day with dashes, the form the server and the screens
        // use.
        return String.format("%tF", cal(daysFromNow));
    }

    private static void pickDate(Activity a, int row, int daysFromNow) {
        click(a, row);
        Calendar c = cal(daysFromNow);
        // Relies on the tap having just opened a date picker; any other latest dialog makes the
        // cast fail.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as are the months DatePickerDialog takes, so the value
        // passes through unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The place picker: the place searched and tapped, gather date and time set, confirmed. */
    private static void pickPlace(String place, int hour) throws Exception {
        // The picker is the screen the departure or stop row started.
        CitiesSearchListActivity picker = open(CitiesSearchListActivity.class);
        ((EditText) picker.findViewById(R.id.et_search)).setText(place);
        // The first search result is taken, once the list has at least one real row.
        shadowOf(rows(list(picker, R.id.lv_place))).performItemClick(0);
        pickDate(picker, R.id.ll_date, 2);
        click(picker, R.id.ll_time);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 30, so pickPlace(…, 7) gives 07:30, the same time `team` uses for
        // departures.
        t.updateTime(hour, 30);
        click(t.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming closes the picker, which the assertion checks.
        click(picker, R.id.btn_sure);
        assertTrue(picker.isFinishing());
    }

    /** Answers the permission request, the gallery and the crop that the photo dialog (tag) starts, as Android would. */
    private static void choosePicture(FragmentActivity a, String tag) throws Exception {
        // Picking from the photo dialog starts the chain that follows.
        click(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView()
                .findViewById(R.id.tv_choose_photo));
        Ui.grantAsked(a);
        // Each call takes the next start-for-result, so the gallery must be answered before the
        // crop request exists.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        // The gallery's answer is a content URI for one image.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop's answer carries a 340x129 bitmap of a single colour in the "data" extra.
        Bitmap picture = Bitmap.createBitmap(340, 129, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    private static void pickCar(Activity form) throws Exception {
        // The car list is the screen the form's car row started.
        CarTypeActivity cars = open(CarTypeActivity.class);
        shadowOf(rows(list(cars, R.id.lv_car_type))).performItemClick(0);
        // The car list's result is handed to the form by hand with request code 1. The assertion
        // then checks the first row's brand and model reached the form.
        shadowOf(form).receiveResult(new Intent(form, CarTypeActivity.class), 1, shadowOf(cars).getResultIntent());
        assertEquals("大众 帕萨特", ((TextView) form.findViewById(R.id.tv_join_type)).getText().toString());
    }

    private static void inviteFirst(Fragment tab) throws Exception {
        // Waits until the tab's list has real rows.
        ListView people = rows((ListView) tab.getView().findViewById(R.id.lv_listView));
        // The invite icon is tapped on a fresh row view that the adapter builds for position 0,
        // not on a view attached to the list.
        click(people.getAdapter().getView(0, null, people).findViewById(R.id.iv_invite));
    }

    /** The app started and logged in as this person, on the home page. */
    private static MainActivity home(JSONObject who) throws Exception {
        // The XMPP service is bound before MainActivity starts.
        Ui.bindXmppService();
        MainActivity main = Ui.launch(MainActivity.class).get();
        // Logs in through the Session helper with the person's phone and shared password.
        Session.login(who.getString("phone"), PW);
        main.findViewById(R.id.tab_home).performClick(); // back from the Me page the login lands on
        // Gives the home page time to settle after the tab switch.
        Ui.settle(100);
        return main;
    }

    private static EventListActivity eventList(JSONObject who) throws Exception {
        // The join-event button on the home page starts the event list.
        click(home(who), R.id.ib_join_event);
        EventListActivity events = open(EventListActivity.class);
        // Waits for the first page of events to load.
        rows(list(events, R.id.lv_event_search_item));
        return events;
    }

    private static void byCode(EventListActivity events, int teamId) throws Exception {
        ((EditText) events.findViewById(R.id.search_et_input)).setText(String.valueOf(teamId));
        waitShown(events, "该团号对应的活动已找到");
    }

    /** From the home page: the event list, the team's code typed, its row tapped. */
    private static TripDetailsActivity details(JSONObject who, int teamId) throws Exception {
        EventListActivity events = eventList(who);
        byCode(events, teamId);
        // After the code search the first row is that team.
        shadowOf(list(events, R.id.lv_event_search_item)).performItemClick(0);
        TripDetailsActivity details = open(TripDetailsActivity.class);
        // The details screen counts as loaded once the team number shows.
        waitShown(details, String.valueOf(teamId));
        return details;
    }

    private static void pickFromSearch(Activity picker, int input, String text) throws Exception {
        ((EditText) picker.findViewById(input)).setText(text);
        shadowOf(rows(list(picker, R.id.search_list))).performItemClick(0);
        click(picker, R.id.btn_search);
    }

    private static MyselfEventActivity myEvents(JSONObject who) throws Exception {
        // The joined-events button on the home page starts the user's own event list.
        click(home(who), R.id.img_joined_event);
        MyselfEventActivity mine = open(MyselfEventActivity.class);
        rows(list(mine, R.id.event_list));
        return mine;
    }

    /**
     * Only the creator has a certified car. The friend, club member and renamed stranger fill the
     * invitation page's three tabs.
     */
    @Test
    public void createsAClubTeamWithItsRouteAndInvitationsFromTheHomePage() throws Exception {
        JSONObject me = person(1), friend = person(0), member = person(0), stranger = person(0);
        String key = key(me);
        // The club name includes the creator's phone so it is unique on a shared server; the
        // answer's data is the club id.
        int club = http("POST", "/club/create", new JSONObject().put("clubName", "帕萨特会" + me.getString("phone"))
                .put("brand", "大众").put("model", "帕萨特"), key).getInt("data");
        http("GET", "/friend/addFriend?toPersonId=" + friend.getInt("id"), null, key);
        // The member applies and the creator accepts, so the member belongs to the club.
        http("GET", "/club/applyJoinClub?clubId=" + club, null, key(member));
        http("GET", "/club/dealApply?clubId=" + club + "&personId=" + member.getInt("id") + "&action=TRUE", null, key);
        // The stranger gets a unique nickname so the search tab finds exactly that person.
        String strangerName = "路人" + stranger.getString("phone");
        http("POST", "/person/revise", new JSONObject().put("nickName", strangerName), key(stranger));

        click(home(me), R.id.ib_launch_event);
        EventCreateActivity form = open(EventCreateActivity.class);
        pickClub(form);
        // Toggling twice clears the chosen club, which the next assertion checks before the club
        // is chosen again.
        click(form, R.id.ib_isopen_event); // a personal event and back to a club event asks for the club again
        click(form, R.id.ib_isopen_event);
        assertFalse(shown(form).contains("帕萨特会" + me.getString("phone")));
        pickClub(form);
        type(form, R.id.ll_event_name, "活动名称", "长城一日游");
        click(form, R.id.ll_event_background);
        // "3" is the tag of this screen's photo dialog; the upload ends in a success message.
        choosePicture(form, "3");
        waitShown(form, "图片上传成功");
        // Start two days ahead, end date three days ahead, end time one day ahead.
        pickDate(form, R.id.ll_startTime, 2);
        pickDate(form, R.id.ll_endDate, 3);
        pickDate(form, R.id.ll_endTime, 1);
        click(form, R.id.ll_departure);
        pickPlace("北京市天安门", 7);
        click(form, R.id.ll_destinations);
        pickPlace("北京市八达岭长城", 10);
        // The added stop row stays empty, so moving on is refused with a toast.
        click(form, R.id.layout_add);
        click(form, R.id.btn_next);
        assertEquals("请补全地址信息", ShadowToast.getTextOfLatestToast()); // a stop row still to choose
        // Tapping that empty row opens the place picker for it.
        shadowOf(list(form, R.id.swipe_listView)).performItemClick(0);
        pickPlace("北京市居庸关", 9);
        assertTrue(shown(form).containsAll(Arrays.asList("帕萨特会" + me.getString("phone"), "北京市天安门",
                "北京市八达岭长城", "北京市居庸关")));
        Ui.settle(200);
        // After settling, the map holds exactly one polyline for the route.
        assertEquals(1, ((TravelDriverMapView) form.findViewById(R.id.map)).getMap().getPolylines().size());
        type(form, R.id.ll_maxuser, "人数限制", "20");
        ((EditText) form.findViewById(R.id.et_content)).setText("早上七点半天安门集合，自驾去长城。");
        click(form, R.id.btn_next);

        FinishCreateEventActivity step2 = open(FinishCreateEventActivity.class);
        // The responsible person's name and phone are typed through dialogs tagged with their
        // titles.
        type(step2, R.id.ll_principal_name, "活动负责人", "张伟");
        type(step2, R.id.et_principal_phone, "负责人电话", "13800138000");
        click(step2, R.id.ib_join);
        click(step2, R.id.ib_car_sharing);
        click(step2, R.id.ib_join); // 参加 off and on again starts 允许拼车 again from off
        click(step2, R.id.ib_join);
        // The background's drawable resource tells whether car sharing is on or off.
        assertEquals(R.drawable.is_btn_no, shadowOf(step2.findViewById(R.id.ib_car_sharing).getBackground()).getCreatedFromResId());
        click(step2, R.id.btn_finish); // 参加 needs a car
        assertEquals("参加车型不能为空", ShadowToast.getTextOfLatestToast());
        // Taking part needs a car, so one is chosen from the car list.
        click(step2, R.id.ll_select_car_type);
        pickCar(step2);
        type(step2, R.id.ll_join_number, "参加人数", "2");
        click(step2, R.id.ib_car_sharing); // 允许拼车 on shows on, as 参加 beside it
        assertEquals(R.drawable.is_btn, shadowOf(step2.findViewById(R.id.ib_car_sharing).getBackground()).getCreatedFromResId());
        // The invitation screen has three tabs; the first two each invite their first row, and the
        // third searches the stranger's name first.
        click(step2, R.id.ll_btn_invite);
        EventInvitationActivity invite = open(EventInvitationActivity.class);
        List<Fragment> tabs = invite.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        inviteFirst(tabs.get(0));
        inviteFirst(tabs.get(1));
        ((EditText) tabs.get(2).getView().findViewById(R.id.editText)).setText(strangerName);
        inviteFirst(tabs.get(2));
        // The top bar's right button confirms, and the invited names then show on step two.
        click(((TopBar) invite.findViewById(R.id.topbar)).rightBtn);
        assertTrue(shown(step2).containsAll(Arrays.asList(friend.getString("nickName"), member.getString("nickName"), strangerName)));
        // Finishing closes both create screens.
        click(step2, R.id.btn_finish);
        waitFor(isFinishing(step2));
        assertTrue(form.isFinishing());

        // The team id comes from the intent that starts the team management screen after creation.
        int teamId = started(TripManageMemberActivity.class).getIntExtra("teamId", 0);
        // The rest is checked on the server's record of the new team.
        JSONObject team = http("GET", "/team/detail?id=" + teamId, null, key).getJSONObject("data");
        assertEquals("长城一日游", team.getString("name"));
        assertEquals(club, team.getInt("clubId"));
        // The creator is creator, driver and car owner at once.
        assertEquals("creater,cdr,owner", team.getString("identity"));
        // The uploaded background is stored as a path under /files/.
        assertTrue(team.getString("path").contains("/files/"));
        // Destinations list only the stops, not the departure, in the order of the form's rows.
        assertEquals(Arrays.asList("北京市八达岭长城", "北京市居庸关"), values(team.getJSONArray("destinations"), "meetingPointName"));
        // The invite list holds the three people in the order they were invited.
        assertEquals(Arrays.asList(friend.get("id"), member.get("id"), stranger.get("id")),
                values(http("GET", "/team/inviteList?id=" + teamId, null, key).getJSONArray("data"), "id"));
        assertEquals(Arrays.asList(me.get("id")), // the creator's car offers the shared ride
                values(http("GET", "/teamApply/ownerList?teamId=" + teamId, null, key(friend)).getJSONArray("data"), "personId"));
    }

    /**
     * The club list's result is handed back to the form by hand with request code 1, as for the
     * car list.
     */
    private static void pickClub(EventCreateActivity form) throws Exception {
        click(form, R.id.ll_club_name);
        EventClubItemActivity clubs = open(EventClubItemActivity.class);
        shadowOf(rows((AbsListView) clubs.findViewById(R.id.trip_member))).performItemClick(0);
        shadowOf(form).receiveResult(new Intent(form, EventClubItemActivity.class), 1, shadowOf(clubs).getResultIntent());
    }

    private static Callable<Boolean> isFinishing(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled by waitFor until the screen closes.
                return a.isFinishing();
            }
        };
    }

    /**
     * One team joins with car model 2 and starts from one city; the other has no car and lies in
     * Beijing. Brand and city filters must each keep only one team.
     */
    @Test
    public void findsTeamsByCodeBrandAndCity() throws Exception {
        JSONObject owner = person(2);
        team(owner, "广州途观自驾", "广州市白云山", "清远市", 2);
        int beijing = team(owner, "北京香山赏叶", "北京市颐和园", "北京市香山", 0);

        // A new viewer without a car opens the full list.
        EventListActivity list = eventList(person(0));
        // List rows show team names in brackets.
        assertTrue(shown(list).containsAll(Arrays.asList("【广州途观自驾】", "【北京香山赏叶】")));
        byCode(list, beijing);
        // A search by code leaves only that team.
        assertFalse(shown(list).contains("【广州途观自驾】"));

        click(list, R.id.ll_event_open);
        // Choosing the brand through its picker filters the list to teams with that car.
        pickFromSearch(open(BrandChooseActivity.class), R.id.tv_model, "途观");
        waitShown(list, "【广州途观自驾】");
        assertFalse(shown(list).contains("【北京香山赏叶】"));

        click(list, R.id.ll_event_opend);
        // Choosing a city replaces the brand filter.
        pickFromSearch(open(PlaceChooseActivity.class), R.id.tv_place, "北京");
        waitShown(list, "【北京香山赏叶】");
        assertFalse(shown(list).contains("【广州途观自驾】"));
        click(list.findViewById(R.id.loadMoreButton)); // the next page is the city's, not the brand's
        // Waits up to 10 s for either the end-of-data message or the wrong team to show up.
        Ui.waitUntil(() -> shown(list).contains("已经没有更多数据了...") || shown(list).contains("【广州途观自驾】"), 10000);
        assertFalse(shown(list).contains("【广州途观自驾】"));
    }

    /**
     * A team's page shows its data, and applying leads to the application form.
     */
    @Test
    public void aTeamsPageShowsItsRouteAndOffersApplying() throws Exception {
        int id = team(person(1), "十渡漂流", "北京市六里桥", "北京市十渡", 0);
        TripDetailsActivity details = details(person(0), id);
        // Stop times show without seconds, followed by the gather word.
        assertTrue(shown(details).containsAll(Arrays.asList("十渡漂流", "一起出发", day(2), day(3),
                "北京市六里桥", "北京市十渡", day(2) + " 07:30集合", day(2) + " 11:00集合")));
        click(details, R.id.btn_apply_join);
        assertEquals(id, started(EventCommitApplicationActivity.class).getIntExtra("teamId", 0));
        // Applying starts the form for this team and closes the details screen.
        assertTrue(details.isFinishing());
    }

    /**
     * The creator drives car 1 and so offers a shared seat. The applicant first applies with their
     * own car, then again as a passenger in the creator's car.
     */
    @Test
    public void applyingWithMyCarReachesTheCreatorAndApplyingAgainForAFriendsCarGetsTheServersReason() throws Exception {
        JSONObject creator = person(1), me = person(1);
        int id = team(creator, "坝上草原", "北京市望京", "张家口市坝上", 1);
        click(details(me, id), R.id.btn_apply_join);
        // The start intent is kept so that a second form for the same team can be built later.
        Intent toApply = started(EventCommitApplicationActivity.class);
        EventCommitApplicationActivity form = Robolectric.buildActivity(EventCommitApplicationActivity.class, toApply).setup().get();
        type(form, R.id.ll_name, "真实姓名", "王芳");
        type(form, R.id.ll_contact_call, "联系电话", "13700000000");
        click(form, R.id.ll_join_type);
        pickCar(form);
        type(form, R.id.ll_join_number, "参加人数", "3");
        click(form, R.id.btn_finish_create);
        waitShown(form, "申请成功");
        assertTrue(form.isFinishing());
        // The creator's list of applications holds only the applicant.
        assertEquals(Arrays.asList(me.get("id")), values(http("GET", "/teamApply?teamId=" + id, null, key(creator))
                .getJSONArray("data"), "personId"));

        // A second form is built from the same intent; the earlier one has already closed.
        form = Robolectric.buildActivity(EventCommitApplicationActivity.class, toApply).setup().get();
        type(form, R.id.ll_name, "真实姓名", "王芳");
        type(form, R.id.ll_contact_call, "联系电话", "13700000000");
        // Switching the road-trip option shows the car-share row.
        click(form, R.id.ib_road_trip);
        click(form, R.id.ll_select_car_share);
        CarOwnerActivity owners = open(CarOwnerActivity.class);
        shadowOf(rows(list(owners, R.id.lv_car_owner))).performItemClick(0);
        // The owner list's first row is the creator; its result goes back to the form with request
        // code 2.
        shadowOf(form).receiveResult(new Intent(form, CarOwnerActivity.class), 2, shadowOf(owners).getResultIntent());
        assertTrue(shown(form).contains(creator.getString("nickName")));
        type(form, R.id.ll_join_number, "参加人数", "1");
        click(form, R.id.btn_finish_create);
        // The server rejects a second application to the same team, and its reason shows.
        waitShown(form, "您已提交过申请，请等待审核");
    }

    @Test
    public void myEventsListsTheTeamsICreatedAndJoinedAndARowOpensItsTeam() throws Exception {
        JSONObject other = person(1), me = person(1);
        String key = key(other);
        int joined = team(other, "雁栖湖骑行", "北京市亮马桥", "北京市雁栖湖", 0);
        team(me, "我的露营", "北京市望京", "北京市金海湖", 0);
        http("POST", "/teamApply", new JSONObject().put("teamId", joined).put("peopleCount", "1"), key(me));
        // My application is the team's first and only one; accepting it needs the creator's key.
        int applyId = http("GET", "/teamApply?teamId=" + joined, null, key).getJSONArray("data").getJSONObject(0).getInt("applyId");
        http("PUT", "/teamApply/handle", new JSONObject().put("id", applyId).put("type", "true"), key);

        MyselfEventActivity mine = myEvents(me);
        assertTrue(shown(mine).containsAll(Arrays.asList("【我的露营】", "【雁栖湖骑行】")));
        // Row 1 is the joined team, since it was created before mine.
        shadowOf(list(mine, R.id.event_list)).performItemClick(1); // newest first
        assertEquals(joined, started(TripManageMemberActivity.class).getIntExtra("teamId", 0));
    }

    /**
     * The creator reaches the edit screen through my events and the team page.
     */
    @Test
    public void theCreatorEditsNameDatesContentAndBackgroundFromHisTeamsPage() throws Exception {
        JSONObject me = person(1);
        final int id = team(me, "古北水镇", "北京市东直门", "密云区古北水镇", 0);
        // The creator's only team is in row 0.
        shadowOf((ListView) myEvents(me).findViewById(R.id.event_list)).performItemClick(0);
        TripManageMemberActivity teamPage = open(TripManageMemberActivity.class);
        waitShown(teamPage, "古北水镇"); // the team page shows its edit button to the creator
        click(teamPage, R.id.iv_edit);
        TripDetailsActivity2 edit = open(TripDetailsActivity2.class);
        waitShown(edit, "古北水镇");

        click(edit, R.id.iv_edit1);
        // The time screen shows the current name and dates before they are changed.
        SetMeetingTimeActivity time = open(SetMeetingTimeActivity.class);
        assertTrue(shown(time).containsAll(Arrays.asList("古北水镇", day(2), day(3))));
        type(time, R.id.ll_trip_name, "行程名", "古北水镇夜游");
        pickDate(time, R.id.ll_start_date, 4);
        pickDate(time, R.id.ll_end_date, 5);
        click(((TopBar) time.findViewById(R.id.time_topbar)).rightBtn);
        // The time screen's result goes back to the edit screen with request code 100.
        shadowOf(edit).receiveResult(new Intent(edit, SetMeetingTimeActivity.class), 100, shadowOf(time).getResultIntent());
        ((EditText) edit.findViewById(R.id.et_content)).setText("傍晚到，看夜景");
        click(edit, R.id.ll_deit_background);
        // "9" is the tag of the edit screen's photo dialog.
        choosePicture(edit, "9");
        // Waits until the server stores an uploaded background path, so saving follows the upload.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return http("GET", "/team/distanceDetail?id=" + id, null, null).getJSONObject("data").getString("path").contains("/files/");
            }
        });
        // On this screen this id is the save button; success closes the screen.
        click(edit, R.id.btn_apply_join);
        waitShown(edit, "修改成功");
        assertTrue(edit.isFinishing());
        // This detail call names its fields differently from /team/detail: teamName, teamDeclare.
        JSONObject team = http("GET", "/team/distanceDetail?id=" + id, null, null).getJSONObject("data");
        assertEquals("古北水镇夜游", team.getString("teamName"));
        assertEquals(day(4), team.getString("startTime"));
        assertEquals(day(5), team.getString("endTime"));
        assertEquals("傍晚到，看夜景", team.getString("teamDeclare"));
    }
}
