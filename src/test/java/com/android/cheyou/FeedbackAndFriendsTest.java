/*
 * Tests two screens that are opened directly with Robolectric: submitting feedback and searching
 * for other people. Each test binds the service, sets up a logged-in session, types into an edit
 * field and clicks its button. It then polls a condition until the screen reacts, and finally
 * checks a toast, the server's log or the result list. The Servers class rule is shared by both
 * tests.
 */
package com.android.cheyou;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.act.AddFriendsActivity;
import com.android.cheyou.act.FeedbackActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens that nothing in the app opens, opened directly. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndFriendsTest {

    /**
     * One backend for the whole class; each test makes fresh people, so the tests do not depend on
     * each other's data.
     */
    @ClassRule
    public static Servers servers = new Servers();

    @Test
    public void feedbackIsFiledUnderThePersonLoggedIn() throws Exception {
        Ui.bindXmppService();
        SharedPreferences me = Session.newLoggedIn();
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("地图加载慢");
        activity.findViewById(R.id.btn_submit).performClick();
        // The activity finishing is the sign that the submit request has been answered; the toast
        // and the log line are checked only after that.
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 10000);
        assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
        // The pattern captures the token after "person"; the test expects it to equal the id
        // stored in the logged-in session's preferences, proving the server filed the text under
        // that person.
        assertEquals(me.getString("id", ""), Servers.awaitMatch("Feedback \\d+ from person (\\S+): 地图加载慢"));
    }

    @Test
    public void searchFindsOtherUsersByName() throws Exception {
        Ui.bindXmppService();
        // A second person is registered before this test's own login, so there is somebody to
        // find.
        String other = Session.register(Session.newPhone(), "pw123456");
        Session.newLoggedIn();
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_search)).setText(other.substring(7));
        activity.findViewById(R.id.btn_search).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.search_list);
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one row is needed because the footer always counts as a row, so a
                // count of 1 means no person has been found yet.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        }, 10000);
        // one person found, then the footer
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Ui.texts(list.getChildAt(0)).contains("车友" + other.substring(7)));
    }
}
