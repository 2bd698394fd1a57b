/*
 * Robolectric tests of the team page, TripManageMemberActivity, at a fixed 720x1280 size with
 * native graphics, against the backend held by the class rule. A new creator is made before each
 * test. Backend helpers then create a team on a fixed three-point route, plus applications,
 * members and clubs, using the keys of the people involved. open() logs a viewer in and launches
 * the page with a teamId extra, and await() polls until the pager, map route, member grid and
 * counts have loaded. Many views only get children after being measured, so layout() forces a
 * measure and layout, and the polling helpers call it.
 */
package com.android.cheyou;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.android.cheyou.act.EventCommitApplicationActivity2;
import com.android.cheyou.act.EventInvitationActivity2;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.SetPointActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.fragment.InviteClubChildFragment2;
import com.android.cheyou.fragment.SearchUserChildFragment2;
import com.android.cheyou.map.TravelDriverMapView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.umeng.socialize.ShareAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A team's own page (TripManageMemberActivity) and what it hosts. Teams, members and applications
 * that other screens make are set up on the backend; the page's jobs run through its screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp")
public class TeamPageTest {

    /**
     * Declared as a class rule, so it wraps the whole class once rather than each test.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * The login data of a person made before each test, with phone added. Teams are created with
     * this person's key, and applications are approved with it.
     */
    private JSONObject creator;

    @Before
    public void creator() throws Exception {
        // The XMPP service is bound before any activity starts. Each test then gets its own new
        // creator.
        Ui.bindXmppService();
        creator = person();
    }

    @Test
    public void thePageShowsTheTeamRouteAndTheTabsOfTheViewersRole() throws Exception {
        // The creator joins with car model 2, so the team has one car. Club id 0 means no club.
        int id = team(2, 0);
        JSONObject other = person();
        member(other, id);

        // the creator, from the app's start: the me page's list of my teams
        Session.login(creator.getString("phone"), "pw123456");
        MainActivity main = Ui.launch(MainActivity.class).get();
        main.findViewById(R.id.tab_myself).performClick();
        ListView mine = (ListView) main.findViewById(R.id.event_list);
        // Waits until the me page's team list has exactly one row: this creator's only team.
        rows(main, mine, 1);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        TripManageMemberActivity page = await((TripManageMemberActivity) next(main, TripManageMemberActivity.class));
        List<String> texts = Ui.texts(page.getWindow().getDecorView());
        // "车:1" counts the creator's car, and "人:2" counts the creator plus the car-less member.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("川西自驾游", "团号： " + id, "出发日期： 2030-05-01",
                "成都", "雅安", "康定", "成员", "车:1", "人:2", "参团申请", "拼车申请", "开启车友签到")));
        // The creator sees three pager pages. The car-less member's view later asserts only one.
        assertEquals(3, pager(page).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_edit).getVisibility());
        // Route row 1 is the first destination. The creator sees a delete icon on it.
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.iv_delete_icon).getVisibility());
        assertEquals(2, grid(page, 0).getChildCount());
        // the route is drawn from the departure through each stop in order
        String route = "";
        // Each polyline point is printed to two decimals. The expected string repeats the
        // coordinates team() gives to stop(): the departure first, then the destinations in order.
        for (LatLng p : map(page).getPolylines().get(0).getPoints()) {
            route += String.format("%.2f,%.2f ", p.latitude, p.longitude);
        }
        assertEquals("30.66,104.06 29.98,103.01 30.05,101.96 ", route);
        // the team's QR code and its share (the Umeng stand-in shares to the first platform)
        page.findViewById(R.id.ib_twocode).performClick();
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_image_twocode);
        // The QR code shown in the dialog decodes to the team id as a plain decimal string.
        assertEquals("" + id, decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        Ui.settle(100); // the binder's buttons take one tap per frame
        page.findViewById(R.id.ib_share).performClick();
        toast("分享成功啦");
        // The shared text is the team's name, a newline, then its content. The link ends in the
        // team id.
        assertEquals("川西自驾游\n一起去看雪山", ShareAction.lastShare.getText());
        assertTrue(ShareAction.lastShare.getTargetUrl().endsWith("?id=" + id));

        // a member without a car: the members only, the route read-only, no edit, no sign-in yet
        page = open(other, id);
        texts = Ui.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("川西自驾游", "成员", "车:1", "人:2")));
        assertFalse(texts.contains("参团申请"));
        assertEquals(1, pager(page).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.iv_delete_icon).getVisibility());
        // Before the creator opens sign-in, a member sees empty text in tv_open_event.
        assertEquals("", text(page.getWindow().getDecorView(), R.id.tv_open_event));
    }

    @Test
    public void theCreatorAddsARestStopAndDeletesAStop() throws Exception {
        // A team with no car and no club.
        int id = team(0, 0);
        TripManageMemberActivity page = open(creator, id);

        // "+" after the departure: SetPointActivity picks the place, the day and the time
        tap(row(page, 0), R.id.ib_start_add);
        SetPointActivity point = (SetPointActivity) next(page, SetPointActivity.class);
        ((EditText) point.findViewById(R.id.et_search)).setText("名山服务区");
        ListView places = (ListView) point.findViewById(R.id.lv_place);
        rows(point, places, 1);
        places.performItemClick(places.getChildAt(0), 0, 0);
        point.findViewById(R.id.ll_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 4, 1);
        ok();
        point.findViewById(R.id.ll_time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 30);
        ok();
        point.findViewById(R.id.btn_sure).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), point.isFinishing());
        // The point screen's own starting Intent is passed as the request, so the shadow can match
        // it to the page's pending request.
        shadowOf(page).receiveResult(point.getIntent(), shadowOf(point).getResultCode(),
                shadowOf(point).getResultIntent());
        // The new stop is named "休息点" and now sits at row 1, ahead of the two original
        // destinations.
        shows(page, 1, R.id.tv_name_place, "休息点");
        JSONArray stops = detail(creator, id).getJSONArray("destinations");
        assertEquals(3, stops.length());
        JSONObject rest = stops.getJSONObject(0);
        // The stored stop joins name, site and time, with the picked time saved with seconds.
        assertEquals("休息点 名山服务区 2030-05-01 10:30:00", rest.getString("meetingPointName") + " "
                + rest.getString("gatherSite") + " " + rest.getString("gatherTime"));

        // delete 雅安 (now the second stop) and confirm
        assertEquals("雅安", text(row(page, 2), R.id.tv_name_place));
        tap(row(page, 2), R.id.iv_delete_icon);
        ok();
        // Deleting row 2 moves the last stop into it. The last row shows its name in tv_end_name
        // rather than tv_name_place.
        shows(page, 2, R.id.tv_end_name, "康定");
        // Three route items remain: the departure and the two destinations left.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        stops = detail(creator, id).getJSONArray("destinations");
        assertEquals(2, stops.length());
        assertEquals("康定", stops.getJSONObject(1).getString("meetingPointName"));
    }

    @Test
    public void theCreatorReadsAnApplicationAndAcceptsIt() throws Exception {
        int id = team(0, 0);
        JSONObject applicant = person();
        // The application overrides the real name, sets peopleCount to 2 and chooses car model 3.
        apply(applicant, id, "realName", "张伟", "peopleCount", 2, "carModelId", 3);
        TripManageMemberActivity page = open(creator, id);

        page.findViewById(R.id.tv_application).performClick();
        // Pager index 1 holds the creator's applications tab.
        GridView applies = grid(page, 1);
        rows(page, applies, 1);
        View row = applies.getChildAt(0);
        assertEquals(applicant.getString("nickName"), text(row, R.id.tv_apply_name));
        // Expanding the row reveals its buttons. tap checks that each button is visible before
        // clicking it.
        tap(row, R.id.fl_apply_expand);
        tap(row, R.id.ib_manage_icon);
        // The manage icon opens the full application form, and next() checks which class it
        // started.
        Activity form = next(page, EventCommitApplicationActivity2.class);
        shows(form, -1, R.id.tv_name, "张伟");
        assertEquals("大众 高尔夫", text(form.getWindow().getDecorView(), R.id.tv_join_type));
        assertEquals("2", text(form.getWindow().getDecorView(), R.id.tv_join_number));

        // The same row is used to accept the application.
        tap(row, R.id.ib_apply_ok);
        toast("同意成功");
        assertEquals(0, applies.getAdapter().getCount());
        page.findViewById(R.id.tv_member).performClick();
        GridView members = grid(page, 0);
        rows(page, members, 2);
        // "(2人)" comes from the application's peopleCount of 2.
        assertEquals(applicant.getString("nickName") + "(2人)", text(members.getChildAt(1), R.id.tv_member_name));
        // "人:3" is the creator plus the two people of the accepted application.
        shows(page, -1, R.id.tv_tuan_size, "人:3");
        // In the backend member list, index 1 is the accepted applicant; index 0 is the creator.
        assertEquals(applicant.getInt("id"), members(id).getJSONObject(1).getInt("personId"));
    }

    @Test
    public void theCreatorCallsAndRemovesAMember() throws Exception {
        int id = team(0, 0);
        JSONObject other = person();
        member(other, id);
        TripManageMemberActivity page = open(creator, id);
        GridView members = grid(page, 0);
        View row = members.getChildAt(1);
        assertEquals(other.getString("nickName") + "(1人)", text(row, R.id.tv_member_name));
        tap(row, R.id.fl_member_expand);
        // CALL_PHONE is granted before the tap, so the call Intent starts directly.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(row, R.id.ib_member_call);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the member's phone as a tel: URI.
        assertEquals("tel:" + other.getString("phone"), call.getDataString());

        // back from the call the grid is drawn anew, collapsed
        layout(page);
        row = members.getChildAt(1);
        tap(row, R.id.fl_member_expand);
        tap(row, R.id.ib_member_delete);
        toast("删除成功");
        rows(page, members, 1);
        // Only the creator remains, so the count is "人:1".
        shows(page, -1, R.id.tv_tuan_size, "人:1");
        JSONArray left = members(id);
        assertEquals(1, left.length());
        assertEquals(creator.getInt("id"), left.getJSONObject(0).getInt("personId"));
    }

    @Test
    public void aDriverAcceptsARideAlongInHisCar() throws Exception {
        int id = team(0, 0);
        JSONObject driver = person();
        // The driver joins with car model 1 and allows car sharing.
        member(driver, id, "carModelId", 1, "isAllowCarShar", 1);
        JSONObject rider = person();
        // The rider asks to share a car and names the driver through friendId, so the request
        // appears in the driver's rides tab.
        apply(rider, id, "isSelfDrivingTravel", 1, "isCarSharing", 1, "friendId", driver.getInt("id"));

        TripManageMemberActivity page = open(driver, id);
        // A car-owning member sees the car-owner layout and two pager pages.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_carMan_member_layout).getVisibility());
        assertEquals(2, pager(page).getAdapter().getCount());
        pager(page).setCurrentItem(1); // a swipe: this layout's tabs take no taps
        GridView rides = grid(page, 1);
        rows(page, rides, 1);
        View row = rides.getChildAt(0);
        assertEquals(rider.getString("nickName"), text(row, R.id.tv_apply_name));
        tap(row, R.id.fl_apply_expand);
        tap(row, R.id.ib_manage_icon);
        // The manage icon starts a screen with the rider's id in personId.
        assertEquals(rider.getInt("id"), shadowOf(page).getNextStartedActivity().getIntExtra("personId", 0));

        tap(row, R.id.ib_apply_ok);
        toast("同意成功");
        assertEquals(0, rides.getAdapter().getCount());
        JSONArray all = members(id);
        // The rider becomes the third member, at index 2, after the creator and the driver.
        assertEquals(rider.getInt("id"), all.getJSONObject(2).getInt("personId"));
        // the driver's cell counts the people riding with him
        assertEquals(2, all.getJSONObject(1).getInt("peopleCount"));
    }

    @Test
    public void theCreatorOpensSignInAndAMemberSignsIn() throws Exception {
        int id = team(0, 0);
        JSONObject other = person();
        member(other, id);

        TripManageMemberActivity page = open(creator, id);
        TextView open = (TextView) page.findViewById(R.id.tv_open_event);
        assertEquals("开启车友签到", open.getText().toString());
        // A touch-down event is sent rather than performClick. The sign-in dialog is then looked
        // up under the empty tag.
        open.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Ui.settle(100);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(R.id.btn_sign).performClick();
        toast("签到成功");
        assertEquals("已签到", open.getText().toString());
        // Opening sign-in sets isOpen to "YES" in the team detail.
        assertEquals("YES", detail(creator, id).getString("isOpen"));

        page = open(other, id);
        TextView sign = (TextView) page.findViewById(R.id.tv_open_event);
        // Once the creator has opened sign-in, a member sees "马上签到" and signs in with a plain
        // click.
        assertEquals("马上签到", sign.getText().toString());
        sign.performClick();
        toast("签到成功");
        assertEquals("已签到", sign.getText().toString());
        // The member's sign-in is read from the detail seen with the member's own key.
        assertEquals("YES", detail(other, id).getString("isSignIn"));
    }

    @Test
    public void signInOpensWhenItsDialogIsClosedBeforeTheServerAnswers() throws Exception {
        int id = team(0, 0);
        TripManageMemberActivity page = open(creator, id);
        final TextView open = (TextView) page.findViewById(R.id.tv_open_event);
        open.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Ui.settle(100);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(R.id.btn_sign).performClick();
        dialog.dismiss(); // closed at once, before the answer comes in
        // Makes the dismissal take effect at once, so the dialog is gone before the answer
        // arrives.
        page.getSupportFragmentManager().executePendingTransactions();
        // The label must still change, with the dialog already gone.
        Ui.waitUntil(() -> open.getText().toString().equals("已签到"), 10000);
        assertEquals("YES", detail(creator, id).getString("isOpen"));
    }

    @Test
    public void clubMatesAndFoundUsersAreInvitedToTheTeam() throws Exception {
        // A second club that is not the team's.
        club(person(), "北京越野会");
        int club = club(creator, "成都自驾会");
        JSONObject mate = person(), mate2 = person();
        // Each mate applies with their own key, and the creator, as owner, accepts them.
        for (JSONObject m : new JSONObject[]{mate, mate2}) {
            Session.http("GET", "/club/applyJoinClub?clubId=" + club, null, m.getString("persistenceKey"));
            Session.http("GET", "/club/dealApply?clubId=" + club + "&personId=" + m.getInt("id") + "&action=TRUE",
                    null, creator.getString("persistenceKey"));
        }
        JSONObject stranger = person();
        // The team is tied to the creator's club, whose members the invite screen lists.
        final int id = team(0, club);
        open(creator, id);

        // nothing in the app opens this screen; it invites to the team page's team
        EventInvitationActivity2 invite = Robolectric.buildActivity(EventInvitationActivity2.class).setup().get();
        ListView mates = (ListView) fragment(invite, InviteClubChildFragment2.class).findViewById(R.id.lv_listView);
        // Two rows: the two mates, not the creator.
        rows(invite, mates, 2);
        View row = mates.getChildAt(0);
        assertEquals(mate.getString("nickName"), text(row, R.id.tv_name));
        tap(row, R.id.iv_invite);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_invited).getVisibility());

        invite.findViewById(R.id.tv_search_user).performClick();
        View search = fragment(invite, SearchUserChildFragment2.class);
        ((EditText) search.findViewById(R.id.editText)).setText(stranger.getString("nickName"));
        search.findViewById(R.id.ib_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.lv_listView);
        rows(invite, found, 1);
        tap(found.getChildAt(0), R.id.iv_invite);

        // Invites are sent asynchronously, so the test polls the backend until both are listed.
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ((JSONArray) get(creator, "/team/inviteList?id=" + id)).length() == 2;
            }
        }, 10000);
        String invited = get(creator, "/team/inviteList?id=" + id).toString();
        assertTrue(invited.contains(mate.getString("nickName")) && invited.contains(stranger.getString("nickName")));
        // the grid of those invited, after its add cell
        assertEquals(3, ((GridView) invite.findViewById(R.id.gv_invited)).getAdapter().getCount());

        // the team is called off meanwhile: further invites fail and are not shown as made
        Session.http("GET", "/team/dissolve?id=" + id, null, creator.getString("persistenceKey"));
        invite.findViewById(R.id.tv_club_member).performClick();
        tap(mates.getChildAt(1), R.id.iv_invite);
        // After the team is dissolved, the invite button stays visible instead of being replaced
        // by the invited mark.
        Ui.waitUntil(() -> mates.getChildAt(1).findViewById(R.id.iv_invite).getVisibility() == View.VISIBLE, 10000);
        invite.findViewById(R.id.tv_search_user).performClick();
        final String late = person().getString("nickName");
        ((EditText) search.findViewById(R.id.editText)).setText(late);
        search.findViewById(R.id.ib_search).performClick();
        Ui.waitUntil(() -> found.getChildCount() == 1 && text(found.getChildAt(0), R.id.tv_name).equals(late), 10000);
        tap(found.getChildAt(0), R.id.iv_invite);
        Ui.waitUntil(() -> found.getChildAt(0).findViewById(R.id.iv_invite).getVisibility() == View.VISIBLE, 10000);
        // Still three cells: neither failed invite was added to the grid.
        assertEquals(3, ((GridView) invite.findViewById(R.id.gv_invited)).getAdapter().getCount());
    }

    // setup on the backend (what other screens do)

    /** A person registered on the backend and signed in there (id, nickName, persistenceKey, phone). */
    private static JSONObject person() throws Exception {
        // Registers with the fixed password, logs in, and adds the phone to the returned login
        // data.
        String phone = Session.register(Session.newPhone(), "pw123456");
        JSONObject p = Session.http("POST", "/account/login",
                new JSONObject().put("userName", phone).put("password", "pw123456"), null).getJSONObject("data");
        return p.put("phone", phone);
    }

    private static JSONObject stop(String name, double lat, double lng, String time) throws Exception {
        // The site is the name followed by "路1号". The coordinates are what the map's route is
        // drawn from.
        return new JSONObject().put("meetingPointName", name).put("gatherSite", name + "路1号")
                .put("latitude", lat).put("longitude", lng).put("gatherTime", time);
    }

    /** A team as FinishCreateEventActivity posts it, its creator joining (with a car when carModelId > 0). */
    private int team(int carModelId, int clubId) throws Exception {
        // Every team has the same name, content and route: a departure and two destinations. Car
        // sharing is allowed only when a car model is given.
        JSONObject body = new JSONObject().put("principalName", creator.getString("nickName"))
                .put("principalPhone", creator.getString("phone")).put("name", "川西自驾游")
                .put("startTime", "2030-05-01").put("teamEndTime", "2030-05-05").put("endTime", "2030-04-28")
                .put("content", "一起去看雪山").put("maxuser", 20).put("limitCompetency", 0).put("clubId", clubId)
                .put("departure", stop("成都", 30.66, 104.06, "2030-05-01 08:00:00"))
                .put("destinations", new JSONArray().put(stop("雅安", 29.98, 103.01, "2030-05-01 12:00:00"))
                        .put(stop("康定", 30.05, 101.96, "2030-05-02 09:00:00")))
                .put("personIds", new JSONArray()).put("path", "").put("isJoin", "YES").put("emptySeat", 1)
                .put("isAllowCarShar", carModelId > 0 ? 1 : 0);
        // carModelId is left out entirely when it is 0.
        if (carModelId > 0) {
            body.put("carModelId", carModelId);
        }
        // data in the reply is the new team's id.
        return Session.http("POST", "/team", body, creator.getString("persistenceKey")).getInt("data");
    }

    /** An application as EventCommitApplicationActivity posts it; form: the fields that differ, name, value, ... */
    private static void apply(JSONObject who, int teamId, Object... form) throws Exception {
        // Defaults for a plain application: one person, no car and no sharing. Later pairs from
        // form overwrite these keys.
        JSONObject body = new JSONObject().put("realName", who.getString("nickName"))
                .put("phone", who.getString("phone"))
                .put("isSelfDrivingTravel", 0).put("isAllowCarShar", 0).put("isCarSharing", 0).put("peopleCount", 1)
                .put("teamId", teamId).put("isInvite", "NO");
        // form holds alternating keys and values. An odd length would fail on form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.put((String) form[i], form[i + 1]);
        }
        // The backend must answer with result 1.
        assertEquals(1, Session.http("POST", "/teamApply", body, who.getString("persistenceKey")).getInt("result"));
    }

    private void member(JSONObject who, int teamId, Object... form) throws Exception {
        apply(who, teamId, form);
        String key = creator.getString("persistenceKey");
        JSONArray list = Session.http("GET", "/teamApply?teamId=" + teamId, null, key).getJSONArray("data");
        // The newest application, the last in the list, is taken to be the one just made, and the
        // creator accepts it with type=true.
        int applyId = list.getJSONObject(list.length() - 1).getInt("applyId");
        Session.http("PUT", "/teamApply/handle?id=" + applyId + "&type=true", null, key);
    }

    /** A club of a person with a certified car (the operator's review included). */
    private static int club(JSONObject owner, String name) throws Exception {
        String key = owner.getString("persistenceKey");
        // The owner's car must be certified, and the admin review approves it with state=1, before
        // /club/create.
        Session.http("POST", "/person/approve",
                new JSONObject().put("carModelId", 1).put("drivingLicencePic", "/app/files/x.jpg"), key);
        Session.http("GET", "/admin/reviewCar?personId=" + owner.getInt("id") + "&carModelId=1&state=1", null, null);
        return Session.http("POST", "/club/create", new JSONObject().put("clubName", name), key).getInt("data");
    }

    private JSONArray members(int id) throws Exception {
        return (JSONArray) get(creator, "/team/member?id=" + id);
    }

    private static JSONObject detail(JSONObject viewer, int id) throws Exception {
        return (JSONObject) get(viewer, "/team/detail?id=" + id);
    }

    private static Object get(JSONObject viewer, String path) throws Exception {
        // Returns the raw data value. Each caller casts it to the array or object it expects.
        return Session.http("GET", path, null, viewer.getString("persistenceKey")).get("data");
    }

    // the screens

    /** The viewer logs in and opens the team page as its callers do (extra teamId). */
    private static TripManageMemberActivity open(JSONObject viewer, int teamId) throws Exception {
        // The session is logged in before the activity is built.
        Session.login(viewer.getString("phone"), "pw123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripManageMemberActivity.class);
        intent.putExtra("teamId", teamId);
        return await(Robolectric.buildActivity(TripManageMemberActivity.class, intent).setup().get());
    }

    /** Waits until the team, its route on the map, its member grid and the counts have loaded. */
    private static TripManageMemberActivity await(final TripManageMemberActivity page) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each condition covers a separate asynchronous load. layout() always returns
                // true, so it only forces a measure and layout before the grid's children are
                // counted.
                return pager(page).getAdapter() != null && !map(page).getPolylines().isEmpty() && layout(page)
                        && grid(page, 0) != null && grid(page, 0).getChildCount() > 0
                        && text(page.getWindow().getDecorView(), R.id.tv_tuan_size).length() > 0;
            }
        }, 10000);
        return page;
    }

    private static Activity next(Activity from, Class<? extends Activity> cls) {
        // Takes the next started Intent off the queue, checks its target class, then builds and
        // sets up that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static AMap map(Activity page) {
        return ((TravelDriverMapView) page.findViewById(R.id.map)).getMap();
    }

    private static ViewPager pager(Activity page) {
        return (ViewPager) page.findViewById(R.id.viewpager);
    }

    /** The grid of a pager page: members, applications, shared rides, as the role has them. */
    private static GridView grid(TripManageMemberActivity page, int index) {
        // getItem gives a fragment of the right class. The live fragment of that class is then
        // found in the manager, and null is returned while none is attached.
        View v = fragment(page, ((FragmentPagerAdapter) pager(page).getAdapter()).getItem(index).getClass());
        return v == null ? null : (GridView) v.findViewById(R.id.trip_member);
    }

    private static View fragment(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The manager's fragment list can hold null entries, which are skipped. The first
            // fragment of the class wins.
            if (f != null && f.getClass() == cls) {
                return f.getView();
            }
        }
        return null;
    }

    private static View row(TripManageMemberActivity page, int position) {
        // Lays out first so the holder exists. A position that is not laid out fails with a
        // NullPointerException.
        layout(page);
        RecyclerView route = (RecyclerView) page.findViewById(R.id.recyclerView);
        return route.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // The exact 720x1280 size matches the config qualifiers. Returning true lets the call sit
        // inside && chains in polls.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return true;
    }

    private static void rows(final Activity a, final AdapterView<?> list, final int n) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly n laid-out children, not at least n.
                return list.getAdapter() != null && layout(a) && list.getChildCount() == n;
            }
        }, 10000);
    }

    /** Taps a button of a list row the user sees: the row is on the screen and the button shows. */
    private static void tap(View row, int id) {
        // Fails unless the row is on screen and the button is visible, as it would be to a user.
        assertTrue(row.isAttachedToWindow());
        View button = row.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    private static void ok() throws Exception {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog's positive action a moment to take effect before the next step.
        Ui.settle(50);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text (a route row: the row at that position now). */
    private static void shows(final Activity a, final int row, final int id, final String text) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A negative row searches the whole window. Otherwise the route row is fetched
                // again on each poll, since rows are rebound as the route changes.
                View root = row < 0 ? a.getWindow().getDecorView() : row((TripManageMemberActivity) a, row);
                return text.equals(text(root, id));
            }
        }, 10000);
    }

    private static void toast(final String text) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        ShadowToast.reset(); // the next wait for the same words waits for a new toast
    }

    private static String decode(Bitmap b) throws Exception {
        // Copies the ARGB pixels into ZXing's luminance source. MultiFormatReader then detects the
        // format and decodes it, and it throws if no code is found.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
