/*
 * Covers Google sign-in and the My Content screen. A successful sign-in stores the account in
 * preferences and returns RESULT_OK, while a cancelled one stores nothing and keeps the screen
 * open. My Content lists an account's contents, toasts when there are none, and still answers the
 * sort action after its load fails.
 */
package com.velvanor.shayari.activity;

import static com.velvanor.shayari.activity.CategoryAndReaderTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.myappworld.sendsms.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInAndMyContentTest extends AppTest {

    @Test
    public void signingInFromHomeStoresTheAccount() {
        MenuActivity menu = home();
        GoogleSignInActivity signIn = signIn(menu, "200");
        assertEquals("You should be signed in to view your content.", ((TextView) signIn.findViewById(R.id.textViewMessage)).getText().toString());
        // The account's id, name and photo URL are each stored under their own preference key.
        assertEquals("200", prefs().getString("accountID", null));
        assertEquals("Asha", prefs().getString("accountName", null));
        assertEquals("http://localhost/asha.png", prefs().getString("accountPhoto", null));
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void aCancelledSignInStoresNothing() {
        MenuActivity menu = home();
        click(menu, "5");
        GoogleSignInActivity signIn = next(menu, GoogleSignInActivity.class);
        signIn.findViewById(R.id.buttonSignIn).performClick();
        // The result Intent carries no account extra, so GoogleSignIn.getSignedInAccountFromIntent
        // gives a failed Task and the activity toasts.
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertEquals("Sign in failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("accountID", null));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void myContentPagesTheAccountsContentsOrSaysThereAreNone() {
        MenuActivity menu = home();
        signIn(menu, "201");
        click(menu, "6");
        MyContentReadActivity mine = next(menu, MyContentReadActivity.class);
        waitFor(() -> !mine.contents.isEmpty());
        // Account 201 owns contents 6 and 3, listed with 6 first.
        assertEquals(List.of(6L, 3L), ids(mine.contents));

        // With accountID removed, signing in again stores 999, an account with no contents, so My
        // Content finishes with a toast.
        prefs().edit().remove("accountID").commit();
        signIn(menu, "999");
        click(menu, "6");
        MyContentReadActivity none = next(menu, MyContentReadActivity.class);
        waitFor(none::isFinishing);
        assertEquals("You have not added any content.", ShadowToast.getTextOfLatestToast());

        // A server_url preference pointing at a path the server does not serve makes the My
        // Content load fail.
        prefs().edit().putString("server_url", url + "/missing").commit();
        click(menu, "6");
        MyContentReadActivity failed = next(menu, MyContentReadActivity.class);
        // The test waits for the latest dialog to close, which marks the end of the failed load.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The sort action still answers on the failed screen and reports the most-liked order.
        failed.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        assertEquals("Sorted by most liked content.", ShadowToast.getTextOfLatestToast());
    }
}
