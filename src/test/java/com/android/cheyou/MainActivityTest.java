/*
 * Launches the main screen against the test servers and checks its four-page pager. It checks that
 * each tab switches to its page, and that a fresh login moves the pager to the last page.
 */
package com.android.cheyou;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.android.cheyou.act.MainActivity;
import com.android.cheyou.fragment.CircleFragment;
import com.android.cheyou.fragment.HomePageFragment;
import com.android.cheyou.fragment.MyselfFragment;
import com.android.cheyou.fragment.OfficialEventsFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One Servers instance wraps the whole class.
     */
    @ClassRule
    public static Servers servers = new Servers();

    @Test
    public void launcherShowsTheFourPagesAndTheTabsSwitchThem() throws Exception {
        // The chat service is bound before launch, as in the other tests that open MainActivity.
        Ui.bindXmppService();
        MainActivity activity = Ui.launch(MainActivity.class).get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {HomePageFragment.class, CircleFragment.class, OfficialEventsFragment.class, MyselfFragment.class};
        int[] tabs = {R.id.tab_home, R.id.tab_circle, R.id.tab_official, R.id.tab_myself};
        // Tabs are clicked from last to first. Page 0 is current at launch, so each click has to
        // move the pager: 3 first, then 2, 1, and finally back to 0.
        for (int i = pages.length - 1; i >= 0; i--) {
            ((RadioButton) activity.findViewById(tabs[i])).performClick();
            // Gives the pager 100 ms to finish switching.
            Ui.settle(100);
            assertEquals(i, pager.getCurrentItem());
            // This relies on the fragment manager listing the pages in pager order.
            assertTrue(pages[i].isInstance(activity.getSupportFragmentManager().getFragments().get(i)));
        }
    }

    @Test
    public void loginFromTheLoginScreenLandsOnTheMePage() throws Exception {
        Ui.bindXmppService();
        MainActivity activity = Ui.launch(MainActivity.class).get();
        // A new login happens while the main screen is open; after 300 ms the pager should show
        // page 3, the MyselfFragment.
        Session.newLoggedIn();
        Ui.settle(300);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
