/*
 * Checks another person's page end to end. The setup builds that person through the backend: a
 * certified car, a club and a team whose names embed the person's id so they can be recognised on
 * screen. A new user then starts the app, picks that person's card from the people list and opens
 * the page. The test checks the header, the club and the team, and follows the person through a
 * confirm dialog. It then confirms the follow on the backend and opens the club and car screens
 * reached from the page.
 */
package com.android.cheyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.act.AlreadyHaveCarActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.view.TopBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.android.cheyou.CarsAndPickersTest.certify;
import static com.android.cheyou.CarsAndPickersTest.open;
import static com.android.cheyou.CarsAndPickersTest.started;
import static com.android.cheyou.CarsAndPickersTest.until;
import static com.android.cheyou.CarsAndPickersTest.waitTexts;
import static com.android.cheyou.CarsAndPickersTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another person's page, opened from the people to follow on the home page (which lists the
 * first four, so this class makes few people).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendShipTest {

    /**
     * Shared backend for the class; the people list on the home page shows only a few people, so
     * the data made here is kept small.
     */
    @ClassRule
    public static Servers servers = new Servers();

    @Test
    public void followFromAPersonsPageThatLeadsToTheirClubsCarsAndTeams() throws Exception {
        JSONObject other = CarsAndPickersTest.person();
        String id = other.getString("id");
        String key = other.getString("persistenceKey");
        certify(key, id, 6, "1");
        // The id in "data" is kept so the club extra passed to the tourist page can be compared
        // with it later.
        long clubId = Session.http("POST", "/club/create", new JSONObject().put("clubName", "宝马会" + id)
                .put("province", "上海市").put("city", "上海市").put("brand", "宝马").put("model", "X5"), key).getLong("data");
        // The team's name carries the person's id, so its row can be identified among teams from
        // other runs.
        Session.http("POST", "/team", new JSONObject().put("name", "自驾" + id).put("isJoin", "YES").put("maxuser", 5)
                .put("startTime", "2030-05-01").put("teamEndTime", "2030-05-02").put("endTime", "2030-04-30")
                .put("departure", new JSONObject().put("meetingPointName", "人民广场").put("gatherTime", "2030-05-01 08:00"))
                .put("destinations", new JSONArray().put(new JSONObject().put("meetingPointName", "千岛湖")
                        .put("gatherTime", "2030-05-01 12:00"))), key);
        MainActivity main = CarsAndPickersTest.startLoggedIn();

        final RecyclerView people = (RecyclerView) main.findViewById(R.id.person_ryc);
        final String name = other.getString("nickName");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(people).contains(name);
            }
        });
        // Walks the cards one index at a time until the name matches; there is no bound, and the
        // wait above, which found the name among the list's texts, is what makes the walk expected
        // to stop on a card.
        View card = people.getChildAt(0);
        for (int i = 0; !name.equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()); i++) {
            card = people.getChildAt(i + 1);
        }
        final FriendShipActivity page = (FriendShipActivity) open(main, card.findViewById(R.id.im_person));
        final RecyclerView clubs = (RecyclerView) page.findViewById(R.id.club_recyc);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before the follow, the header should show the person with no fans and nobody
                // followed, the unfollowed star label, the certified-owner badge and the club made
                // above.
                return Ui.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList(
                        name, "+关注☆", "0粉丝/0关注", "已认证车主", "宝马会" + id));
            }
        });
        ListView teams = (ListView) page.findViewById(R.id.event_list);
        waitRows(teams, 1);
        // The teams tab lies below the page's header: the user scrolls down to it.
        assertEquals("【自驾" + id + "】", ((TextView) teams.getChildAt(0).findViewById(R.id.event_name)).getText().toString());

        // Following goes through a confirmation dialog; only its positive button sends the
        // request, after which the label changes to the followed form.
        page.findViewById(R.id.is_care).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定关注该用户？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitTexts(page.findViewById(R.id.is_care), "[已关注☆]");
        // Asks the backend directly, without a key, so the follow is proven on the server and not
        // just on screen: one fan after one follow.
        assertEquals(1, Session.http("GET", "/auto/personOther?personId=" + id, null, null)
                .getJSONObject("data").getInt("fansCount"));
        // The isFriend flag is asked with the logged-in viewer's key from the stored user info,
        // since the answer depends on who is looking.
        assertEquals(1, Session.http("GET", "/person/lookOtherHomepage?personId=" + id, null,
                Session.userInfo().getString("persistenceKey", "")).getJSONObject("data").getInt("isFriend"));

        // The first club card opens the tourist view of that club, and the club id extra must be
        // the one created above.
        Intent visit = started(page, clubs.getChildAt(0).findViewById(R.id.im_car));
        assertEquals(TouristHomePageActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(clubId, visit.getLongExtra("clubId", 0));
        AlreadyHaveCarActivity cars = (AlreadyHaveCarActivity) open(page, page.findViewById(R.id.im_already_car));
        // On the car list reached from someone else's page, the top bar's right button is expected
        // to be hidden.
        assertEquals(View.GONE, ((TopBar) cars.findViewById(R.id.topbar)).rightBtn.getVisibility());
        ListView list = (ListView) cars.findViewById(R.id.car_list);
        waitRows(list, 1);
        // Exactly one car row, showing the brand and model given at certification, with its
        // verified badge visible.
        assertEquals("[宝马, X5]", Ui.texts(list).toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_pass_verify).getVisibility());
    }
}
