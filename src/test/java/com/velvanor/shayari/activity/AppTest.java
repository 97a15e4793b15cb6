package com.velvanor.shayari.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.myappworld.sendsms.R;

import contentserver.ContentServer;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh content server stand-in, with server_url pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ContentServer server;
    String url;

    @Before
    public void startServer() throws IOException {
        server = new ContentServer();
        url = "http://localhost:" + server.start(0);
        System.setProperty("server_url", url);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("server_url");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPREFERENCES", 0);
    }

    /** Runs the main thread until the condition holds, while requests finish in the background. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    String get(String path) throws IOException {
        return new String(new URL(url + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The home screen once its first run has cached the categories. */
    static MenuActivity home() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> !menu.categories.isEmpty());
        return menu;
    }

    static void click(Activity activity, String tag) {
        activity.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in from home button 6, with Google Play services' part played by the test. */
    static GoogleSignInActivity signIn(MenuActivity menu, String accountID) {
        click(menu, "6");
        GoogleSignInActivity signIn = next(menu, GoogleSignInActivity.class);
        ((Button) signIn.findViewById(R.id.buttonSignIn)).performClick();
        Intent request = shadowOf(signIn).getNextStartedActivity();
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(accountID, "Asha", "http://localhost/asha.png"));
        shadowOf(signIn).receiveResult(request, Activity.RESULT_OK, result);
        return signIn;
    }
}
