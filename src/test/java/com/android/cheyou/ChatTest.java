/*
 * Robolectric tests drive the app's club and trip group chats and its one-to-one messages, using
 * the backend reached through Session.http and an XMPP server whose rooms sit under
 * conference.localhost. Each test registers two accounts, links them through a club or a trip, and
 * logs one in through the app's own screens, while the other acts through an XmppPeer. Helpers run
 * in a set order: start, account and club or team setup, the peer joining the room, login, then
 * navigation. start and tearDown both call endProcess, so each test begins with XMPPServices
 * disconnected and its statics cleared. Screens are built from the intents Robolectric records,
 * and every wait polls through Ui.waitUntil while the main thread keeps running.
 */
package com.android.cheyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.act.GroupChatActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MyselfEventActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.database.ChatSQLHandler;
import com.android.cheyou.models.ChatUserXML;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.SQLite.ChatTable;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.XMPPServices;
import com.android.cheyou.services.receiver.ActivityReceiver;
import com.android.cheyou.view.TopBar;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chat of a club or trip, and one-to-one messages, between the app's user and another person. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @ClassRule
    public static Servers servers = new Servers();

    /**
     * Set by start() and static, so the one-to-one test can bind to this same service again
     * through its AIDL stub.
     */
    static XMPPServices service;
    /**
     * The other person's XMPP connection, which sends into the room and records what reaches that
     * person; it is closed after each test.
     */
    private XmppPeer peer;
    private JSONObject me;
    private JSONObject other;
    /**
     * Full room JID from room(); the anonymous wait in the history test reads it, which is why it
     * is a field.
     */
    private String room;

    @After
    public void tearDown() throws Exception {
        // JUnit makes a fresh instance per test, so peer is still null when a test fails before
        // creating it.
        if (peer != null) {
            peer.close();
        }
        // The process is ended after every test too, so no connection or static state leaks into
        // the next test's start().
        endProcess();
    }

    // ---- setup against the backend ----

    /** A registered person's profile (id, nickName, persistenceKey) and mobile. */
    static JSONObject account() throws Exception {
        // Every account gets the same password, which login() later types on the login screen.
        String phone = Session.register(Session.newPhone(), "pw123456");
        // The login response's data object is the profile; the phone is added under "mobile"
        // because team() and login() read it from there.
        return Session.http("POST", "/account/login", new JSONObject().put("userName", phone).put("password", "pw123456"), null)
                .getJSONObject("data").put("mobile", phone);
    }

    /** A club of owner (certified car) that member has joined; returns its id. */
    static long club(JSONObject owner, JSONObject member) throws Exception {
        String key = owner.getString("persistenceKey");
        // The owner's car is submitted for certification and passed through the admin review
        // endpoint with state=1 before the club is created.
        Session.http("POST", "/person/approve", new JSONObject().put("carModelId", 1).put("drivingLicencePic", "/app/img/l.png"), key);
        Session.http("GET", "/admin/reviewCar?personId=" + owner.get("id") + "&carModelId=1&state=1", null, null);
        long id = Session.http("POST", "/club/create", new JSONObject().put("clubName", "车友会" + owner.get("id")), key).getLong("data");
        // The member applies and the owner accepts with action=TRUE, so both end up in the club's
        // room.
        Session.http("POST", "/club/applyJoinClub?clubId=" + id, null, member.getString("persistenceKey"));
        Session.http("POST", "/club/dealApply?clubId=" + id + "&personId=" + member.get("id") + "&action=TRUE", null, key);
        return id;
    }

    /** A trip of leader (car model 1) that member joins with car model 2; returns its id. */
    static long team(JSONObject leader, JSONObject member) throws Exception {
        String key = leader.getString("persistenceKey");
        // Three days ahead keeps every gather time in the future; start, end and team-end all fall
        // on that same day.
        String day = LocalDate.now().plusDays(3).toString();
        JSONObject from = new JSONObject().put("meetingPointName", "东门").put("gatherTime", day + " 08:00").put("latitude", 39.9).put("longitude", 116.4);
        JSONObject to = new JSONObject().put("meetingPointName", "八达岭").put("gatherTime", day + " 11:00").put("latitude", 40.36).put("longitude", 116.02);
        long id = Session.http("POST", "/team", new JSONObject().put("name", "长城一日游").put("departure", from)
                .put("destinations", new JSONArray().put(to)).put("maxuser", 10).put("carModelId", 1).put("isJoin", "YES")
                .put("startTime", day).put("endTime", day).put("teamEndTime", day), key).getLong("data");
        Session.http("POST", "/teamApply", new JSONObject().put("teamId", id).put("realName", member.getString("nickName"))
                .put("phone", member.getString("mobile")).put("carModelId", 2).put("peopleCount", 1), member.getString("persistenceKey"));
        // Index 0 is taken because the member is the only person who applied to this new trip.
        long apply = Session.http("GET", "/teamApply?teamId=" + id, null, key).getJSONArray("data").getJSONObject(0).getLong("applyId");
        Session.http("POST", "/teamApply/handle?id=" + apply + "&type=true", null, key);
        return id;
    }

    static String room(String kind, long id) {
        return kind + id + "@conference.localhost";
    }

    // ---- the app, as the user goes through it ----

    /** The app started from its launcher entry in a new process, XMPPServices bound. */
    static ActivityController<MainActivity> start() throws Exception {
        // Ending the process first, then binding the service, means MainActivity launches against
        // a fresh, unconnected XMPPServices.
        endProcess();
        service = Ui.bindXmppService();
        return Ui.launch(MainActivity.class);
    }

    /** The app's process ends: its chat connection and the service's statics go with it. */
    static void endProcess() throws Exception {
        XMPPServices.xmppDisconnect();
        // The private static sharedPreferences is cleared by reflection, so this line depends on
        // the field keeping that exact name.
        Field prefs = XMPPServices.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        XMPPServices.setChatDatabase(null);
        XMPPServices.listOfLocationRoom.clear();
    }

    /** Logs in through the login screen over the main screen; waits until the chat connection is in room. */
    static void login(ActivityController<MainActivity> main, JSONObject me, final String room) throws Exception {
        // Pausing main lets the login screen run over it; resuming afterwards is when the main
        // screen sees the logged-in session.
        main.pause();
        Session.login(me.getString("mobile"), "pw123456");
        main.resume();
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null room, as in the one-to-one test, waits only for an authenticated
                // connection; otherwise the app must also have joined the room. The wait allows 20
                // s.
                return XMPPServices.getMultiUserChatManager() != null && XMPPServices.connection.isAuthenticated()
                        && (room == null || XMPPServices.getMultiUserChatManager().getMultiUserChat(room).isJoined());
            }
        }, 20000);
    }

    /** The screen the app has just started (of class cls), brought up as Android does. */
    static <T extends Activity> ActivityController<T> screen(Class<T> cls) throws Exception {
        // Polls for up to 10 s; intents for other classes are taken and dropped, so only the first
        // matching start is built.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i == null) {
                Ui.settle(50);
            } else if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                // setup() runs create, start and resume with the recorded intent, so the screen
                // reads its extras as it would on a device.
                ActivityController<T> screen = Robolectric.buildActivity(cls, i).setup();
                Ui.settle(1500);
                return screen;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    static <T extends Activity> T open(Class<T> cls) throws Exception {
        return screen(cls).get();
    }

    /** Home tab, 我参加的, the trip: the trip's page. */
    static TripManageMemberActivity openTrip(MainActivity main) throws Exception {
        // The Home tab is tapped before 我参加的; row 0 is taken because each account here has joined
        // only one trip.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.img_joined_event).performClick();
        ListView list = (ListView) open(MyselfEventActivity.class).findViewById(R.id.event_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return open(TripManageMemberActivity.class);
    }

    /** Me a member of other's club, other in its room, me logged in: Me tab, the club's tile, 加入群聊. */
    private GroupChatActivity clubChat() throws Exception {
        ActivityController<MainActivity> main = start();
        me = account();
        other = account();
        room = room("club", club(other, me));
        // The peer joins the room before the app logs in, so the login wait can also require the
        // app's own join.
        peer = new XmppPeer(other);
        peer.join(room);
        login(main, me, room);
        main.get().findViewById(R.id.tab_home).performClick();
        main.get().findViewById(R.id.tab_myself).performClick();
        final RecyclerView clubs = (RecyclerView) main.get().findViewById(R.id.club_recyc);
        // Club tiles load asynchronously; tapping before one exists would fail on getChildAt(0).
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clubs.getChildCount() > 0;
            }
        }, 10000);
        // The first tile is the only club this member belongs to; it opens the club page, whose
        // 加入群聊 opens the chat.
        clubs.getChildAt(0).findViewById(R.id.im_car).performClick();
        open(VipHomePageActivity.class).findViewById(R.id.join_chat_ll).performClick();
        return open(GroupChatActivity.class);
    }

    /** Each message row as "sender:words". */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter, so it reads the data rather than what
            // is on screen. For example, an image row with send_word hidden gives "nick:".
            View row = list.getAdapter().getView(i, null, list);
            TextView word = (TextView) row.findViewById(R.id.send_word);
            out.add(((TextView) row.findViewById(R.id.send_name)).getText() + ":" + (word.getVisibility() == View.VISIBLE ? word.getText() : ""));
        }
        return out;
    }

    static void waitRows(final ListView list, final int count) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least count rows, not exactly; callers assert the exact list afterwards.
                return list.getAdapter().getCount() >= count;
            }
        }, 10000);
    }

    /** The next message that reaches the other person (the app's main thread runs meanwhile). */
    static Message heard(final XmppPeer peer) throws Exception {
        // A one-slot array lets the anonymous Callable hand back the message; poll() returns null
        // while nothing has arrived.
        final Message[] got = new Message[1];
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                got[0] = peer.poll();
                return got[0] != null;
            }
        }, 10000);
        return got[0];
    }

    static void touch(View v, int action) {
        // One event at (10, 10) with zero down and event times; the button under test reacts to
        // DOWN and UP.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** The device's media player knows the clip at path; returns the players the app makes from now on. */
    static List<ShadowMediaPlayer> players(String path) {
        // MediaInfo gives the clip a 2000 ms duration and no preparation delay; without it the
        // shadow player would not accept this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener is a static setting, so it collects every player made after this
        // call, including any the app makes for other clips.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        return players;
    }

    static void waitPlaying(final List<ShadowMediaPlayer> players, String path) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first player made after players() is checked, and it must reach STARTED
                // and hold the expected path.
                return !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED;
            }
        }, 10000);
        assertEquals(DataSource.toDataSource(path), players.get(0).getDataSource());
    }

    // ---- jobs ----

    @Test
    public void twoClubMembersExchangeMessagesOnTheGroupChatScreen() throws Exception {
        GroupChatActivity chat = clubChat();
        // The title bar shows the club name built in club() from the owner's id.
        assertEquals("车友会" + other.get("id"), ((TopBar) chat.findViewById(R.id.topbar)).titleView.getText().toString());
        ((EditText) chat.findViewById(R.id.et_message)).setText("大家好，周六几点出发？");
        chat.findViewById(R.id.btn_send).performClick();
        // The peer must receive the typed text as a message body, which shows the app sent it into
        // the joined room.
        assertEquals("大家好，周六几点出发？", heard(peer).getBody());

        peer.say(room, "早上八点，东门集合", "chat");
        ListView list = (ListView) chat.findViewById(R.id.lv_group_chat);
        // Two rows are the user's own sent message and the peer's reply, in that order.
        waitRows(list, 2);
        assertEquals(Arrays.asList(me.getString("nickName") + ":大家好，周六几点出发？",
                other.getString("nickName") + ":早上八点，东门集合"), rows(list));
    }

    @Test
    public void theTripRoomsHistoryIsShownAfterReopening() throws Exception {
        ActivityController<MainActivity> main = start();
        me = account();
        other = account();
        // Here the user leads the trip and the other person joins it.
        room = room("team", team(me, other));
        peer = new XmppPeer(other);
        peer.join(room);
        login(main, me, room);
        TripManageMemberActivity trip = openTrip(main.get());
        trip.findViewById(R.id.chat_text).performClick();
        ActivityController<GroupChatActivity> chat = screen(GroupChatActivity.class);
        ((EditText) chat.get().findViewById(R.id.et_message)).setText("我先出发了");
        chat.get().findViewById(R.id.btn_send).performClick();
        assertEquals("我先出发了", heard(peer).getBody());
        peer.say(room, "好的，路上注意安全", "chat");
        waitRows((ListView) chat.get().findViewById(R.id.lv_group_chat), 2);
        ((TopBar) chat.get().findViewById(R.id.topbar)).leftBtn.performClick();
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();

        // This message arrives while no chat screen exists; the wait for three stored rows shows
        // the service itself stores room messages.
        peer.say(room, "到服务区了", "chat");
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatSQLHandler.listRoomChatTable(room).size() == 3;
            }
        }, 10000);
        trip.findViewById(R.id.chat_text).performClick();
        // The reopened screen must load all three messages, including the one that arrived while
        // it was closed, in arrival order.
        ListView list = (ListView) open(GroupChatActivity.class).findViewById(R.id.lv_group_chat);
        assertEquals(Arrays.asList(me.getString("nickName") + ":我先出发了", other.getString("nickName") + ":好的，路上注意安全",
                other.getString("nickName") + ":到服务区了"), rows(list));
    }

    @Test
    public void aPictureFromTheCameraIsUploadedAndReachesTheOtherMember() throws Exception {
        GroupChatActivity chat = clubChat();
        chat.findViewById(R.id.btn_photo).performClick();
        Ui.settle(200);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("20")).getView().findViewById(R.id.tv_take_photo).performClick();
        Ui.grantAsked(chat);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = Files.readAllBytes(new File("src/main/res/raw/suv.png").toPath());
        // The test writes the picture to the camera intent's EXTRA_OUTPUT path, as a camera app
        // would, then reports RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(photo);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        // Picture messages travel as a JSON body with a type and a download URL; the downloaded
        // bytes must equal the file written above.
        JSONObject wrap = new JSONObject(heard(peer).getBody());
        assertEquals("image", wrap.getString("type"));
        assertArrayEquals(photo, XmppPeer.read(new URL(wrap.getString("url")).openStream()));
        ListView list = (ListView) chat.findViewById(R.id.lv_group_chat);
        waitRows(list, 1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.send_image).getVisibility());
    }

    @Test
    public void aHeldVoiceClipIsSentAndTheOtherMembersClipPlaysWhenTapped() throws Exception {
        GroupChatActivity chat = clubChat();
        View hold = chat.findViewById(R.id.btn_voice);
        touch(hold, MotionEvent.ACTION_DOWN);
        // mVoiceFile is read only after ACTION_DOWN, which sets up the recording; the test writes
        // known bytes there in place of a real recording.
        Field recording = GroupChatActivity.class.getDeclaredField("mVoiceFile"); // where the recorder writes
        recording.setAccessible(true);
        byte[] mine = "my clip".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream((File) recording.get(chat))) {
            out.write(mine);
        }
        touch(hold, MotionEvent.ACTION_UP);
        JSONObject wrap = new JSONObject(heard(peer).getBody());
        // Voice messages use the same JSON wrapper, with type "AAC".
        assertEquals("AAC", wrap.getString("type"));
        assertArrayEquals(mine, XmppPeer.read(new URL(wrap.getString("url")).openStream()));

        byte[] theirs = "their clip".getBytes("UTF-8");
        // The peer uploads its own clip and sends the URL, as the app would when sending voice.
        String url = peer.upload("/team/uploadVoice", "clip.aac", theirs);
        peer.say(room, new JSONObject().put("type", "AAC").put("url", url).toString(), "chat");
        ListView list = (ListView) chat.findViewById(R.id.lv_group_chat);
        waitRows(list, 2);
        Ui.settle(300);
        // The local copy is the URL from "voice" onward under /sdcard/dajia/; for example
        // ".../files/voice/x.aac" becomes "/sdcard/dajia/voice/x.aac".
        File local = new File("/sdcard/dajia/" + url.substring(url.indexOf("voice")));
        List<ShadowMediaPlayer> players = players(local.getPath());
        // Row 1 is looked up among the visible children, shifted by the first visible position in
        // case the list has scrolled.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        row.findViewById(R.id.send_voice).performClick();
        waitPlaying(players, local.getPath());
        assertArrayEquals(theirs, Files.readAllBytes(local.toPath()));
        // While the clip plays, the row's recorder icon carries an AnimationDrawable.
        assertTrue(row.findViewById(R.id.id_recorder_anim).getBackground() instanceof AnimationDrawable);
        // The downloaded clip is deleted so a later run starts without the file.
        local.delete();
    }

    @Test
    public void aOneToOneMessageReachesTheOtherPersonAndBothAreStoredAndBroadcast() throws Exception {
        ActivityController<MainActivity> main = start();
        me = account();
        other = account();
        peer = new XmppPeer(other);
        login(main, me, null);
        final List<XMPPChatMsg> seen = new ArrayList<>();
        // Only notifyChatMsg records anything; the receiver listens on the service's XMPP_MSG
        // broadcast, which carries one-to-one messages.
        RuntimeEnvironment.getApplication().registerReceiver(new ActivityReceiver(new ActivityReceiver.ActivityReceiverCallback() {
            @Override
            public void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg) {
            }

            @Override
            public void notifyChatMsg(XMPPChatMsg xmppChatMsg) {
                seen.add(xmppChatMsg);
            }

            @Override
            public void notifyRoomChatMsg(XMPPRoomChatMsg xmppRoomChatMsg) {
            }
        }), new IntentFilter(XMPPServices.XMPP_MSG), Context.RECEIVER_NOT_EXPORTED);

        XMPPChatMsg msg = new XMPPChatMsg();
        // A person's chat address is their persistenceKey at localhost; the same form is used for
        // the reply below.
        msg.setTo(other.getString("persistenceKey") + "@localhost");
        msg.setContent("明天一起去洗车？");
        msg.setPersonId(other.getLong("id"));
        // The message is sent as a bound client would send it, through the AIDL interface of the
        // service's binder.
        XMPPServicesInterface.Stub.asInterface(service.onBind(null)).sendChatMessage(msg);
        Message got = heard(peer);
        assertEquals("明天一起去洗车？", got.getBody());
        // Outgoing messages carry a ChatUserXML extension with the sender's nickname.
        assertEquals(me.getString("nickName"), ((ChatUserXML) got.getExtension(ChatUserXML.ELEMENT, ChatUserXML.NAMESPACE)).getNickName());

        peer.tell(me.getString("persistenceKey") + "@localhost", "好啊，十点见");
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !seen.isEmpty();
            }
        }, 10000);
        assertEquals("好啊，十点见", seen.get(0).getContent());
        assertEquals(other.getString("nickName"), seen.get(0).getPersonNickName());
        List<String> stored = new ArrayList<>();
        // Both directions are stored under the other person's id, and the list returns the reply
        // before the sent message.
        for (ChatTable row : ChatSQLHandler.listChatTable(other.getLong("id"))) {
            stored.add(row.getContent());
        }
        assertEquals(Arrays.asList("好啊，十点见", "明天一起去洗车？"), stored);
    }
}
