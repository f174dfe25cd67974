package com.lorvetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetro.controllers.CustomerController;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.SplashView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.LicensedInstall;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in shop server on the address that the surefire setting lorvetro.base_url
 * names, the state a licensed install leaves, and waiting for the app's requests.
 */
public final class TestShop {
    private static ShopServer server;

    private TestShop() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(URI.create(System.getProperty("lorvetro.base_url", "http://127.0.0.1:8765/")).getPort());
        }
        return server;
    }

    /** An admin token, as a licensed install holds (LicensedInstall: test code alone). */
    public static String adminToken() {
        return LicensedInstall.adminToken(server());
    }

    /**
     * A call to the stand-in's REST API (store "default"), for the state a test starts from and for
     * checking what the app left there; fails on an error status.
     */
    public static String rest(String method, String path, String token, String body) throws Exception {
        server();
        HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.mDomainUrl + "rest/default/V1/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String text = all.hasNext() ? all.next() : "";
            if (code >= 300) {
                throw new AssertionError(method + " " + path + " -> " + code + " " + text);
            }
            return text;
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answered), or fails after 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's request queue has no request left (each answer handled). */
    public static void waitForRequests() {
        waitFor("the app's requests", () -> {
            int[] inFlight = {0};
            MyApplication.getRequestQueue().cancelAll(request -> ++inFlight[0] < 0);
            return inFlight[0] == 0;
        });
    }

    /** Starts the app from its launcher intent, as the host does. */
    public static ActivityController<SplashView> launch() {
        server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashView.class, launcher).setup();
    }

    /**
     * The state a licensed install leaves: the admin token and the store configuration stored by
     * CustomerController.getConfigDetails, run against the stand-in from the splash screen, which
     * then goes on to the home page. Returns the next screen the app starts.
     */
    public static Activity startLicensed() {
        SplashView splash = launch().get();
        String refusal = AppConstants.getTextString(splash, AppConstants.invalidLicenseText);
        waitFor("the licence refusal", () -> isShown(splash, refusal));
        SharedPreference.getInstance().saveString(splash, "admin_token", adminToken());
        new CustomerController(splash).getConfigDetails();
        return follow(splash);
    }

    /** Waits until the activity starts another screen, and brings that screen up as the host would. */
    public static Activity follow(Activity from) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity(); // a permission request, answered by the host
                return false;
            }
            return started != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the screen shows. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts that a part of the screen shows. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static boolean isShown(Activity activity, String text) {
        for (String shown : visibleTexts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
