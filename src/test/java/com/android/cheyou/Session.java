package com.android.cheyou;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.android.cheyou.act.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * People for the tests: an account made on the backend stand-in (as the register screen would), and a
 * log-in through the app's own login screen.
 */
public final class Session {

    /**
     * Seeded from the clock (0 to 99999), so separate runs most likely start at different numbers.
     * The counter is static and unsynchronized.
     */
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private Session() {
    }

    /** A phone number no test has used in this run. */
    public static String newPhone() {
        // For example, next = 4217 gives "13900004217", an 11-digit number.
        return "139" + String.format("%08d", next++);
    }

    /** Registers a phone with a password on the backend; returns the phone. */
    public static String register(String phone, String password) throws Exception {
        // The SMS request must come first: the backend prints the code, and smsCode reads it from
        // that output.
        http("POST", "/sendSMS/regist", new JSONObject().put("userName", phone), null);
        http("POST", "/account/regist", new JSONObject().put("userName", phone).put("password", password)
                .put("captcha", Servers.smsCode(phone)), null);
        return phone;
    }

    /** Logs in through LoginActivity, as a user types it; waits until this log-in's profile is stored. */
    public static SharedPreferences login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        // The same "userInfo" preferences the app writes on log-in.
        final SharedPreferences prefs = userInfo();
        // An earlier person's stored key must not count as this log-in's.
        prefs.edit().remove("isSuccess").remove("persistenceKey").commit();
        login.findViewById(R.id.btn_login).performClick();
        // Fails if both keys are not set within 10 s.
        Ui.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getBoolean("isSuccess", false) && !prefs.getString("persistenceKey", "").isEmpty();
            }
        }, 10000);
        return prefs;
    }

    /** A new person, registered and logged in through the login screen. */
    public static SharedPreferences newLoggedIn() throws Exception {
        return login(register(newPhone(), "pw123456"), "pw123456");
    }

    public static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
    }

    /** The body of a page the app shows (a GET outside the app). */
    public static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /** A request to the backend stand-in outside the app (test setup), as JSON; returns the reply body. */
    public static JSONObject http(String method, String path, JSONObject body, String persistenceKey) throws Exception {
        // Every path is under /app on the local backend port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Servers.PORT + "/app" + path).openConnection();
        c.setRequestMethod(method);
        // The key travels as a request header; null sends no header.
        if (persistenceKey != null) {
            c.setRequestProperty("persistenceKey", persistenceKey);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        // For status 400 and above, the error body is read instead, so a JSON error reply is
        // returned rather than thrown. A body that is not JSON throws.
        return new JSONObject(read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until end of stream (-1).
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
