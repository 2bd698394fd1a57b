/*
 * Drives the account screens in Robolectric against running servers: each test opens LoginActivity
 * from the home page's join-event button, fills fields by id, taps buttons, and then waits on
 * toasts, on activities finishing, on server log lines or on the XMPP connection.
 * openLoginFromHome stores the launched MainActivity controller in main, and backOnMainAfter later
 * resumes it or replaces it with the MainActivity the login starts, so openLoginFromHome must run
 * first in each test. Screens are handed on by taking the shadow's next started intent and
 * building that activity from it.
 */
package com.android.cheyou;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cheyou.act.LoginActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.ModifyPasswordActivity;
import com.android.cheyou.act.RegisterActivity;
import com.android.cheyou.services.XMPPServices;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start: register, log in, third-party log in, reset a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * As a ClassRule the servers are set up once for the whole class, not once per test.
     */
    @ClassRule
    public static Servers servers = new Servers();

    /**
     * The current MainActivity controller, which mePageName reads; backOnMainAfter may swap it for
     * a new one.
     */
    private ActivityController<MainActivity> main;

    @After
    public void clearUmengProfile() {
        // Removes the profile that the third-party test puts into this property, so that no later
        // test in the same JVM sees a leftover value.
        System.clearProperty("cheyou.umeng.profile");
    }

    @Test
    public void registerWithTheSmsCodeAndASecondRegisterGetsUserExists() throws Exception {
        // A fresh phone number registers, and the same number then asks for a code a second time
        // and must be refused.
        LoginActivity login = openLoginFromHome();
        String phone = Session.newPhone();
        final RegisterActivity register = tapTo(login, R.id.tv_register, RegisterActivity.class);
        type(register, R.id.phone_number, phone);
        register.findViewById(R.id.btn_getCode).performClick();
        waitForToast("验证码已发送。");
        // The code is read only after the sent toast has appeared, so it belongs to this request.
        type(register, R.id.edit_code, Servers.smsCode(phone));
        type(register, R.id.edit_password, "secret88");
        type(register, R.id.edit_password_again, "secret88");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功。");
        assertTrue(register.isFinishing());
        // A direct HTTP login shows that the account exists with this password; the check expects
        // result 1.
        JSONObject signIn = Session.http("POST", "/account/login",
                new JSONObject().put("userName", phone).put("password", "secret88"), null);
        assertEquals(1, signIn.getInt("result"));

        // The first login screen is still open, so tapping register on it starts a second
        // RegisterActivity.
        RegisterActivity again = tapTo(login, R.id.tv_register, RegisterActivity.class);
        type(again, R.id.phone_number, phone);
        again.findViewById(R.id.btn_getCode).performClick();
        waitForToast("该用户已存在!");
        assertFalse(again.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheProfilePostsThePushKeyShowsTheMePageAndSignsInToXmpp() throws Exception {
        String phone = Session.register(Session.newPhone(), "pw123456");
        LoginActivity login = openLoginFromHome();
        type(login, R.id.edit_account, phone);
        type(login, R.id.edit_password, "pw123456");
        login.findViewById(R.id.btn_login).performClick();
        SharedPreferences prefs = backOnMainAfter(login);
        // The default nickname is 车友 plus the phone number from index 7 on; for example,
        // 13800001234 would give 车友1234.
        assertEquals("车友" + phone.substring(7), prefs.getString("nickName", ""));
        assertEquals(phone, prefs.getString("account", ""));
        assertEquals("车友" + phone.substring(7), mePageName());
        // The expected server log line joins the path with the Umeng registration id and type,
        // then the stored person id and status 200.
        final String push = "/person/putAppKey?key=" + UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication())
                + "&type=android person=" + prefs.getString("id", "") + " 200";
        // The line is polled for up to 10000 ms instead of being checked once.
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Servers.logged(push);
            }
        }, 10000);
        // The XMPP user must start with the persistenceKey stored by the login.
        waitForXmppLogin(prefs.getString("persistenceKey", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws Exception {
        String phone = Session.register(Session.newPhone(), "pw123456");
        LoginActivity login = openLoginFromHome();
        type(login, R.id.edit_account, phone);
        type(login, R.id.edit_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The toast must carry the server's reason, and the screen stays open with no
        // persistenceKey stored.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", Session.userInfo().getString("persistenceKey", ""));
    }

    @Test
    public void thirdPartyLoginsGoThroughUmengAndTheSameLoginPath() throws Exception {
        // Each row holds the button id as text, a profile template with two %s slots and the
        // nickname prefix; the tag 13800001234 on the QQ row gives openid qq-13800001234 and the
        // name QQ车友13800001234.
        String[][] platforms = {
                {"" + R.id.ib_qq, "{\"openid\":\"qq-%s\",\"screen_name\":\"QQ车友%s\",\"profile_image_url\":\"\"}", "QQ车友"},
                {"" + R.id.ib_weixin, "{\"openid\":\"wx-%s\",\"nickname\":\"微信车友%s\",\"headimgurl\":\"\"}", "微信车友"},
                {"" + R.id.ib_xinlang, "{\"access_token\":\"wb-%s\",\"screen_name\":\"微博车友%s\",\"profile_image_url\":\"\"}", "微博车友"},
        };
        for (String[] platform : platforms) {
            String tag = Session.newPhone();
            // Each round overwrites the property, and clearUmengProfile removes it after the test.
            System.setProperty("cheyou.umeng.profile", String.format(platform[1], tag, tag));
            LoginActivity login = openLoginFromHome();
            // The id was stored as text so it could sit in the same String row, so it is parsed
            // back here.
            login.findViewById(Integer.parseInt(platform[0])).performClick();
            SharedPreferences prefs = backOnMainAfter(login);
            assertEquals(platform[2] + tag, prefs.getString("nickName", ""));
            assertEquals(platform[2] + tag, mePageName());
            waitForXmppLogin(prefs.getString("persistenceKey", ""));
            // Ends this round's MainActivity and clears the stored profile, so that the next
            // platform starts logged out just as the first one did.
            main.pause().stop().destroy();
            prefs.edit().clear().commit();
        }
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        String phone = Session.register(Session.newPhone(), "oldpass1");
        LoginActivity login = openLoginFromHome();
        final ModifyPasswordActivity reset = tapTo(login, R.id.tv_password, ModifyPasswordActivity.class);
        type(reset, R.id.phone_number, phone);
        final String phoneNo = phone;
        // The code that registration left for this phone, kept so that the wait below can see a
        // new one replace it.
        final String registerCode = Servers.smsCode(phone);
        reset.findViewById(R.id.btn_getCode).performClick();
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the server holds a different code, so the reset request has
                // been handled.
                return !registerCode.equals(Servers.smsCode(phoneNo));
            }
        }, 10000);
        type(reset, R.id.edit_code, Servers.smsCode(phone));
        type(reset, R.id.edit_password, "newpass2");
        type(reset, R.id.edit_password_again, "newpass2");
        reset.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功。");
        assertTrue(reset.isFinishing());

        // Back on the login screen built earlier, the new password must now log in.
        type(login, R.id.edit_account, phone);
        type(login, R.id.edit_password, "newpass2");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(phone, backOnMainAfter(login).getString("account", ""));
    }

    /** Starts the app and taps "join an event" on the home page, which asks for a login first. */
    private LoginActivity openLoginFromHome() throws Exception {
        Ui.bindXmppService();
        main = Ui.launch(MainActivity.class);
        // Lets the home page settle before the tap.
        Ui.settle(300);
        main.get().findViewById(R.id.ib_join_event).performClick();
        // The tap only records an intent, and the login screen is built from that intent by hand.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Pauses and stops MainActivity, as if LoginActivity covered it; backOnMainAfter may later
        // restart it.
        main.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** The name shown on the "me" page (other pages show other people's names under the same id). */
    private String mePageName() {
        // Pager item 3 is the me page, the same index that backOnMainAfter asserts as current.
        View me = Ui.page(main.get(), 3).getView();
        return ((TextView) me.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Taps a view, checks that the started intent targets cls, and builds that activity from it.
     */
    private static <T extends Activity> T tapTo(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Waits for the login to finish and returns to the MainActivity it starts, as Android would for its
     * launch mode (the running one for singleTask, a new one otherwise); it must show the "me" page.
     */
    private SharedPreferences backOnMainAfter(final LoginActivity login) throws Exception {
        // The login finishes itself when it is done, so isFinishing marks the end, polled for up
        // to 10 s.
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }, 10000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        // A singleTask MainActivity is restarted with onNewIntent on the existing controller;
        // otherwise a fresh one is built, and main then points at it.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            main.restart().newIntent(next).resume();
        } else {
            main = Robolectric.buildActivity(MainActivity.class, next).setup();
        }
        Ui.settle(200);
        // Every login, by password or by a third party, must land on pager item 3.
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.vp_main)).getCurrentItem());
        SharedPreferences prefs = Session.userInfo();
        // The stored profile must mark success and hold a non-empty persistenceKey.
        assertTrue(prefs.getBoolean("isSuccess", false));
        assertFalse(prefs.getString("persistenceKey", "").isEmpty());
        return prefs;
    }

    private static void waitForXmppLogin(final String persistenceKey) throws Exception {
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The static connection must be non-null and authenticated, and its user must
                // start with key@localhost; for the key abc, the user starts abc@localhost. The
                // wait is up to 15 s.
                return XMPPServices.connection != null && XMPPServices.connection.isAuthenticated()
                        && XMPPServices.connection.getUser().toString().startsWith(persistenceKey + "@localhost");
            }
        }, 15000);
    }

    private static void waitForToast(final String text) throws Exception {
        try {
            Ui.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            }, 10000);
        } catch (AssertionError e) {
            // On timeout, this repeats the check as assertEquals, so the failure shows the
            // expected text and the last toast.
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
