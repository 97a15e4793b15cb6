/*
 * Tests the home screen. It checks that the category list is cached on a first run and reused once
 * the server is down. It checks the toasts shown when setup cannot get server_url or cannot reach
 * the server. It also checks the share and rate buttons, and that both Firebase push services are
 * declared for their actions and can be created.
 */
package com.velvanor.shayari.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.myappworld.sendsms.R;
import com.velvanor.shayari.util.MyFirebaseInstanceIDService;
import com.velvanor.shayari.util.MyFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MenuActivityTest extends AppTest {

    @Test
    public void firstRunCachesTheCategoriesAndLaterRunsShowTheCache() {
        MenuActivity menu = home();
        // Four categories are listed, and the first reports a content count of 3.
        assertEquals(4, menu.categories.size());
        assertEquals(3, menu.categories.get(0).getContentCount());
        // Besides the JSON answer under "category", a positive timestamp is stored under
        // "categoryTS".
        assertTrue(prefs().getString("category", "").contains("\"responseStatus\":true"));
        assertTrue(prefs().getLong("categoryTS", 0) > 0);

        server.stop();
        // A second MenuActivity, created only after the server stops, still lists the four
        // categories, which can only come from the cache.
        assertEquals(4, Robolectric.buildActivity(MenuActivity.class).create().get().categories.size());
    }

    @Test
    public void setupFailuresSaySoOnFirstRun() {
        // Without the server_url system property the Remote Config fetch fails, which on a first
        // run gives the "Initial Setup Failed" toast.
        System.clearProperty("server_url");
        Robolectric.buildActivity(MenuActivity.class).setup();
        // The fetch result is delivered by a callback posted to the main looper, so the looper
        // must be idled before the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Initial Setup Failed. Data Connection Required.", ShadowToast.getTextOfLatestToast());

        // With the property restored but the server stopped, the fetch succeeds and the category
        // download fails. That gives a different toast, which can appear later, hence waitFor.
        System.setProperty("server_url", url);
        server.stop();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> "Data connection required for initial setup.".equals(ShadowToast.getTextOfLatestToast()));
        click(menu, "1");
        // Nothing could be loaded or cached, so the grid for type 1 opens with no categories.
        assertEquals(0, next(menu, CategoryActivity.class).categories.size());
        // An accountID in the preferences counts as signed in, so button 5 opens
        // AddContentActivity rather than the sign-in screen.
        prefs().edit().putString("accountID", "300").commit();
        click(menu, "5");
        AddContentActivity add = next(menu, AddContentActivity.class);
        ((EditText) add.findViewById(R.id.editTextContent)).setText("नई शायरी");
        // Submitting with the server down gives a toast instead of a request.
        add.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Data connection required to add content.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        MenuActivity menu = home();
        click(menu, "7");
        // Button 7 starts a chooser whose wrapped share intent carries the app's store link as its
        // text.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.myappworld.sendsms", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketOrSaysThereIsNone() {
        MenuActivity menu = home();
        click(menu, "8");
        // Button 8 and the rate menu item both start an intent whose data is the market URI for
        // the app's package.
        assertEquals("market://details?id=com.myappworld.sendsms", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        assertEquals("market://details?id=com.myappworld.sendsms", shadowOf(menu).getNextStartedActivity().getDataString());

        // checkActivities(true) makes Robolectric reject intents that no activity resolves, so the
        // rate button finds no market app and shows a toast instead.
        shadowOf(menu.getApplication()).checkActivities(true);
        click(menu, "8");
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushServicesAreRegisteredAndStart() {
        for (Class<?> service : new Class<?>[] {MyFirebaseInstanceIDService.class, MyFirebaseMessagingService.class}) {
            // Each service must be the first match, within the app's package, for its Firebase
            // intent action, which means the manifest declares it with that action.
            String action = service == MyFirebaseMessagingService.class ? "com.google.firebase.MESSAGING_EVENT" : "com.google.firebase.INSTANCE_ID_EVENT";
            List<ResolveInfo> found = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(new Intent(action).setPackage("com.myappworld.sendsms"), 0);
            assertEquals(service.getName(), found.get(0).serviceInfo.name);
        }
        // Building each service through Robolectric runs its onCreate, which must not throw.
        assertNotNull(Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get());
        assertNotNull(Robolectric.buildService(MyFirebaseMessagingService.class).create().get());
    }
}
