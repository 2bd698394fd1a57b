/*
 * Drives the trip map screen under Robolectric against the test servers, with the second team
 * member played by an XmppPeer built from that member's account. openMap fixes the phone's
 * position through two system properties, creates two accounts and a team, puts the peer in the
 * team's chat and location rooms, logs me in and opens the map from the trip page. It fills the
 * fields that the tests and tearDown use. Each test then runs the main looper on to fire a fix,
 * reads what the peer heard, or has the peer send into a room. It then polls the map, the card
 * strip or the media players until the result shows.
 */
package com.android.cheyou;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.NavigationActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.models.MessageTypeXML;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team's live map between the app's user and another member of the team. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {

    /**
     * A JUnit class rule is static and wraps the whole class, so one Servers instance serves every
     * test here.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * Set by openMap; peer stays null when a test fails before openMap creates it, which is why
     * tearDown checks it.
     */
    private XmppPeer peer;
    private JSONObject me;
    private JSONObject other;
    /**
     * The team's id, which names both rooms through ChatTest.room.
     */
    private long teamId;
    /**
     * Kept so a test can drive the map's lifecycle itself, as the first test does when it closes
     * the map.
     */
    private ActivityController<NavigationActivity> mapScreen;

    @After
    public void tearDown() throws Exception {
        // Cleared so that no later test starts with this test's fixed position.
        System.clearProperty("cheyou.location.lat");
        System.clearProperty("cheyou.location.lng");
        if (peer != null) {
            peer.close();
        }
        // Runs even when peer is null, so the app process ends after every test.
        ChatTest.endProcess();
    }

    /**
     * The phone has a GPS fix at lat,lng from the start (the first one comes before the log-in); the
     * other member of my trip is in the trip's rooms; I log in and open the map from the trip's page.
     */
    private NavigationActivity openMap(double lat, double lng) throws Exception {
        // Set before ChatTest.start, so the fixed position is in place when the app comes up.
        // String.valueOf(39.9000) gives "39.9", the form the first test expects in the fix's body.
        System.setProperty("cheyou.location.lat", String.valueOf(lat));
        System.setProperty("cheyou.location.lng", String.valueOf(lng));
        ActivityController<MainActivity> main = ChatTest.start();
        me = ChatTest.account();
        other = ChatTest.account();
        teamId = ChatTest.team(me, other);
        peer = new XmppPeer(other);
        peer.join(ChatTest.room("team", teamId));
        peer.join(ChatTest.room("location", teamId));
        ChatTest.login(main, me, ChatTest.room("location", teamId));
        TripManageMemberActivity trip = ChatTest.openTrip(main.get());
        trip.findViewById(R.id.ib_navigation).performClick();
        // Picks up the activity that the click on the navigation button started.
        mapScreen = ChatTest.screen(NavigationActivity.class);
        return mapScreen.get();
    }

    /** The device's clock runs on to the location client's next fix (every 2 s). */
    private static void nextFix() {
        // Runs every main-looper task that falls due within the next 2 s of fake time, which
        // includes the location client's next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Marker marker(JSONObject person) throws Exception {
        // The map keeps its markers in a static map keyed by person id, so a person with no
        // position yet has no marker and this returns null.
        return NavigationActivity.mMap.getMarkerMap().get(person.getLong("id"));
    }

    /**
     * Polls for up to 15 s. Each axis may be off by less than 0.0002 degrees, so a marker at
     * 39.91015 still counts as being at 39.9100.
     */
    private void waitMarkerAt(final JSONObject person, final double lat, final double lng) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Marker m = marker(person);
                // The null check covers the time before the person's first position arrives.
                return m != null && Math.abs(m.getPosition().latitude - lat) < 0.0002
                        && Math.abs(m.getPosition().longitude - lng) < 0.0002;
            }
        }, 15000);
    }

    @Test
    public void myFixReachesTheOtherMemberAndTheirMarkerMovesWhenTheirPositionArrives() throws Exception {
        openMap(39.9000, 116.4000);
        // The first fix after the map opens is the one the peer should hear.
        nextFix();
        Message fix = ChatTest.heard(peer);
        assertEquals("39.9,116.4", fix.getBody());
        assertEquals("location", ((MessageTypeXML) fix.getExtension(MessageTypeXML.ELEMENT, MessageTypeXML.NAMESPACE)).getType());
        // A message from a room has the sender JID "room/nick", so splitting on "/" keeps only the
        // room's address.
        assertEquals(ChatTest.room("location", teamId), fix.getFrom().split("/")[0]);

        String room = ChatTest.room("location", teamId);
        // A second, different position follows the first, to show the same marker moves rather
        // than being placed only once.
        peer.say(room, "39.9100,116.4100", "location");
        waitMarkerAt(other, 39.9100, 116.4100);
        peer.say(room, "39.9130,116.4120", "location");
        waitMarkerAt(other, 39.9130, 116.4120);

        // the map is closed: my position no longer goes to the team
        Ui.settle(500);
        // Drains the peer's queue so the final assertNull sees only what arrives after the map is
        // closed.
        while (peer.poll() != null) {
            // what came before (the room sends the other's own positions back too)
        }
        // Takes the map through its full close: pause, stop, destroy.
        mapScreen.pause().stop().destroy();
        // A fix is due, and 1.5 s are allowed for any message to reach the peer.
        nextFix();
        Ui.settle(1500);
        assertNull(peer.poll());
    }

    @Test
    public void aMemberTappedInTheStripIsCentredOnTheMap() throws Exception {
        NavigationActivity map = openMap(39.9000, 116.4000);
        // The strip holds one card per team member, so two cards means both me and the other
        // member have loaded.
        final RecyclerView strip = (RecyclerView) map.findViewById(R.id.id_recyclerView);
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strip.getChildCount() == 2;
            }
        }, 10000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            cards.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_owner_name)).getText() + " "
                    + ((TextView) strip.getChildAt(i).findViewById(R.id.tv_owner_car)).getText());
        }
        // The cards come in order: my own card first, then the other member's.
        assertEquals(Arrays.asList(me.getString("nickName") + " 大众 帕萨特", other.getString("nickName") + " 大众 途观"), cards);

        nextFix();
        // My own marker appears only after the first fix.
        waitMarkerAt(me, 39.9000, 116.4000);
        peer.say(ChatTest.room("location", teamId), "39.9500,116.4500", "location");
        waitMarkerAt(other, 39.9500, 116.4500);
        // Card 1 is the other member's. Tapping it should move the camera onto their marker and
        // open its info window.
        strip.getChildAt(1).performClick();
        LatLng centre = NavigationActivity.mMap.getMap().getCameraPosition().target;
        assertEquals(39.9500, centre.latitude, 1e-6);
        assertEquals(116.4500, centre.longitude, 1e-6);
        assertTrue(marker(other).isInfoWindowShown());
    }

    @Test
    public void aHeldTalkClipReachesTheOtherMemberAndTheirClipIsPlayed() throws Exception {
        NavigationActivity map = openMap(39.9000, 116.4000);
        // Talk clips go to the team room, not the location room.
        String room = ChatTest.room("team", teamId);

        // the microphone: the clip is where the app's recorder writes it
        View talk = map.findViewById(R.id.btn_talk);
        // Pressing the talk button starts a recording and shows the recording dialog.
        ChatTest.touch(talk, MotionEvent.ACTION_DOWN);
        ChatTest.players(NavigationActivity.fileName);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        byte[] mine = "my intercom clip".getBytes("UTF-8");
        // Known bytes are written to the recorder's file so that the upload can be compared byte
        // for byte at the end of the first half.
        try (FileOutputStream out = new FileOutputStream(NavigationActivity.fileName)) {
            out.write(mine);
        }
        // Releasing the button closes the dialog and sends the clip.
        ChatTest.touch(talk, MotionEvent.ACTION_UP);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Message clip = ChatTest.heard(peer);
        assertEquals(room, clip.getFrom().split("/")[0]);
        assertEquals("intercom", ((MessageTypeXML) clip.getExtension(MessageTypeXML.ELEMENT, MessageTypeXML.NAMESPACE)).getType());
        // The body is a JSON wrapper holding the clip's format and the address where it was
        // uploaded; the upload is downloaded and compared with what was written.
        JSONObject wrap = new JSONObject(clip.getBody());
        assertEquals("AAC", wrap.getString("type"));
        assertArrayEquals(mine, XmppPeer.read(new URL(wrap.getString("url")).openStream()));
        // Removes the recording so no later test finds it.
        new File(NavigationActivity.fileName).delete();

        byte[] theirs = "their intercom clip".getBytes("UTF-8");
        // The peer uploads its own clip. The app's local copy is named after the URL from "voice"
        // onward, so ".../voice/a.aac" is stored as "/sdcard/dajia/voice/a.aac".
        String url = peer.upload("/team/uploadVoice", "talk.aac", theirs);
        File local = new File("/sdcard/dajia/" + url.substring(url.indexOf("voice")));
        // The players for that path are taken before the message is sent, so that its playback can
        // be seen.
        List<ShadowMediaPlayer> players = ChatTest.players(local.getPath());
        peer.say(room, new JSONObject().put("type", "AAC").put("url", url).toString(), "intercom");
        ChatTest.waitPlaying(players, local.getPath());
        // The file that was played holds exactly the peer's uploaded bytes.
        assertArrayEquals(theirs, Files.readAllBytes(local.toPath()));
        local.delete();
    }
}
