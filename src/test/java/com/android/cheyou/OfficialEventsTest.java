/*
 * Robolectric tests of the official events tab in MainActivity: paging its list with the footer
 * button, refreshing it, and opening an event's detail page and sharing it. The Servers class rule
 * starts the XMPP server and a backend before the class runs. Each test binds XMPPServices first
 * and then launches the app. openOfficialPage, tap and waitRows drive the list and run the main
 * looper while the app's requests come back on other threads.
 */
package com.android.cheyou;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.OfficalEventsDetailActivity;
import com.android.cheyou.fragment.OfficialEventsFragment;
import com.umeng.socialize.ShareAction;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfficialEventsTest {

    /**
     * before() runs once for the whole class and reuses a backend already listening on PORT;
     * after() stops only a backend process that before() started.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * Opens the tab, then takes lv_listView from the pager's third child view. It waits up to 10 s
     * for more than one row: the footer alone gives a count of 1. On timeout it throws
     * AssertionError.
     */
    private ListView openOfficialPage(MainActivity activity) throws Exception {
        activity.findViewById(R.id.tab_official).performClick();
        final ListView list = (ListView) ((ViewPager) activity.findViewById(R.id.vp_main)).getChildAt(2)
                .findViewById(R.id.lv_listView);
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        }, 10000);
        return list;
    }

    /** A finger's tap on the list's footer button, scrolled into view (a button that is not clickable takes none). */
    private static void tap(ListView list, View v) throws Exception {
        // Scrolling to the last row lays out the footer, and settle gives the looper time to do it
        // before the touch arrives.
        list.setSelection(list.getCount() - 1);
        Ui.settle(100);
        long t = SystemClock.uptimeMillis();
        // A down then an up at the same point 50 ms apart goes through the view's own touch
        // handling instead of performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void waitRows(final ListView list, final int rows) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must be exactly rows, so a list that grows past it still times out.
                return list.getAdapter().getCount() == rows;
            }
        }, 10000);
    }

    @Test
    public void listLoadsMorePagesUntilThereIsNoMore() throws Exception {
        // This must come before launch so the app's bindService gets the service's binder. It also
        // clears any stored key, so the app starts logged out.
        Ui.bindXmppService();
        MainActivity activity = Ui.launch(MainActivity.class).get();
        final ListView list = openOfficialPage(activity);
        // 12 events in the stand-in's data, 10 to a page; the footer row counts too.
        assertEquals(11, list.getAdapter().getCount());
        final Button more = (Button) list.findViewById(R.id.loadMoreButton);
        tap(list, more);
        // 10 events plus the footer gives 11 rows; the second page brings 12 events plus the
        // footer, 13.
        waitRows(list, 13);
        // All events are loaded, so this tap changes only the button's text, awaited below; the
        // count stays 13.
        tap(list, more);
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return more.getText().toString().equals("已经没有更多数据了...");
            }
        }, 10000);
        assertEquals(13, list.getAdapter().getCount());
        shadowOf(list).performItemClick(12); // a tap on the footer row, past the events, opens nothing

        // A pull to refresh brings the first page back, and with it the next pages.
        ((OfficialEventsFragment) Ui.page(activity, 2)).onRefresh();
        // Back to 11 rows means the refresh replaced the list instead of appending the first page
        // again.
        waitRows(list, 11);
        assertEquals("加载更多", more.getText().toString());
        // The footer takes loads again after the refresh: one tap brings back the second page.
        tap(list, more);
        waitRows(list, 13);
    }

    @Test
    public void anEventOpensItsPageUnderItsNameAndSharesIt() throws Exception {
        Ui.bindXmppService();
        MainActivity activity = Ui.launch(MainActivity.class).get();
        ListView list = openOfficialPage(activity);
        // Position 1 is the list's second row, and this is the row whose title is asserted below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The shadow only records the started intent; the detail activity is then built by hand
        // from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficalEventsDetailActivity.class.getName(), intent.getComponent().getClassName());
        OfficalEventsDetailActivity detail = Robolectric.buildActivity(OfficalEventsDetailActivity.class, intent).setup().get();
        assertEquals("环青海湖三日游", ((TextView) detail.findViewById(R.id.tv_topbar_name)).getText().toString());
        // The shadow WebView records the URL without fetching it, so the page body is read
        // separately through Session.get.
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_offical_detail)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + Servers.PORT + "/app/official/2.html", url);
        assertTrue(Session.get(url).contains("<h1>环青海湖三日游</h1>"));

        // settle lets the looper run the share and post its toast before the toast is checked.
        detail.findViewById(R.id.ib_share).performClick();
        Ui.settle(100);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        // The recorded share's text starts with the event title and a newline, and its target URL
        // ends with the page URL loaded above.
        assertTrue(ShareAction.lastShare.getText().startsWith("环青海湖三日游\n"));
        assertTrue(ShareAction.lastShare.getTargetUrl().endsWith(url));
    }
}
