package com.android.cheyou;

import android.view.View;

import com.android.cheyou.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start here (README): launches the launcher activity with the real manifest and
 * Application against the running backend stand-in and XMPP server, prints the texts on the first
 * screen and saves its picture to target/start-screen.png. Not part of the test run (no "Test" in
 * its name); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The screen is 360x640 dp at xhdpi (2x), so the picture is 720x1280 pixels. NATIVE graphics
     * mode is what draws real pixels into it.
     */
    @Test
    public void start() throws Exception {
        Ui.bindXmppService();
        MainActivity activity = Ui.launch(MainActivity.class).get();
        // Three seconds let the start-up requests answer and the first screen draw before it is
        // saved.
        Ui.settle(3000);
        View root = activity.getWindow().getDecorView();
        Screens.save(root, "target/start-screen.png");
        System.out.println("== first screen ==");
        for (String text : Ui.texts(root)) {
            System.out.println(text);
        }
        System.out.println("== screenshot: target/start-screen.png ==");
    }
}
