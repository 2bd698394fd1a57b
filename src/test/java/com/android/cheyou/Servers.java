package com.android.cheyou;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts what the app talks to here: the XMPP server (prosody, once per run) and a fresh backend stand-in
 * (stubs/backend, per test class) on the port the app is pointed at (system property backend.port).
 */
public class Servers extends ExternalResource {

    public static final int PORT = Integer.parseInt(System.getProperty("backend.port", "18080"));
    private static boolean xmppTried;
    private static final List<String> log = new ArrayList<>();
    private Process backend;

    @Override
    protected void before() throws Throwable {
        if (!xmppTried) {
            xmppTried = true;
            new ProcessBuilder("sh", "stubs/xmpp/start.sh").inheritIO().start().waitFor();
        }
        if (listening(PORT)) {
            return; // one started by hand (README's start command) is used as it is
        }
        ProcessBuilder pb = new ProcessBuilder("python3", "-u", "stubs/backend/server.py").redirectErrorStream(true);
        pb.environment().put("CHEYOU_BACKEND_PORT", String.valueOf(PORT));
        backend = pb.start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream(), "UTF-8"));
        new File("target").mkdirs();
        final Writer file = new FileWriter("target/backend-test.log", true);
        Thread pump = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        synchronized (log) {
                            log.add(line);
                        }
                        file.write(line + "\n");
                        file.flush();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        pump.setDaemon(true);
        pump.start();
        for (int i = 0; i < 100 && !listening(PORT); i++) {
            Thread.sleep(100);
        }
    }

    @Override
    protected void after() {
        if (backend != null) {
            backend.destroy();
            try {
                backend.waitFor();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** The last code the backend "sent" by SMS to this phone (it prints each one; waits for the line). */
    public static String smsCode(String phone) {
        String code = printedCode(phone);
        for (int i = 0; i < 100 && code == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            code = printedCode(phone);
        }
        return code;
    }

    private static String printedCode(String phone) {
        Pattern p = Pattern.compile("SMS to " + phone + ": code (\\d+)");
        String code = null;
        synchronized (log) {
            for (String line : log) {
                Matcher m = p.matcher(line);
                if (m.find()) {
                    code = m.group(1);
                }
            }
        }
        return code;
    }

    static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
