package com.velvanor.shayari.activity;

import static com.velvanor.shayari.activity.CategoryAndReaderTest.reader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Content;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class AddAndApproveContentTest extends AppTest {

    /** Sends a text to a category from home button 5. */
    static AddContentActivity add(MenuActivity menu, int categoryPosition, String text) {
        click(menu, "5");
        AddContentActivity add = next(menu, AddContentActivity.class);
        ((Spinner) add.findViewById(R.id.spinnerCategory)).setSelection(categoryPosition);
        ((EditText) add.findViewById(R.id.editTextContent)).setText(text);
        add.findViewById(R.id.buttonSubmit).performClick();
        return add;
    }

    @Test
    public void aSignedInUserAddsContentThatWaitsForApproval() throws Exception {
        MenuActivity menu = home();
        signIn(menu, "300");
        AddContentActivity empty = add(menu, 1, " ");
        assertEquals("Please write your content first.", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        AddContentActivity add = add(menu, 1, "नई शायरी");
        waitFor(add::isFinishing);
        assertEquals("Your content has been sent for approval.", ShadowToast.getTextOfLatestToast());
        click(menu, "6");
        MyContentReadActivity mine = next(menu, MyContentReadActivity.class);
        waitFor(() -> !mine.contents.isEmpty());
        assertEquals("नई शायरी", mine.contents.get(0).getText());
        assertEquals(2, mine.contents.get(0).getCategoryID());
        assertFalse(get("/getContent/2").contains("नई शायरी"));
    }

    @Test
    public void anAdminApprovesOneOfTwoWaitingContents() {
        MenuActivity menu = home();
        signIn(menu, "300");
        waitFor(add(menu, 1, "पहली")::isFinishing);
        waitFor(add(menu, 1, "दूसरी")::isFinishing);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        assertEquals("market://details?id=com.myappworld.sendsms", shadowOf(menu).getNextStartedActivity().getDataString());

        prefs().edit().remove("accountID").commit();
        signIn(menu, "100000000000000000001");
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        ListView list = (ListView) next(menu, ApproveContentActivity.class).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("दूसरी", list.getAdapter().getItem(0));

        boolean shown = false;
        for (Content c : reader(menu, 1, 1).contents) {
            shown |= c.getText().equals("पहली");
        }
        assertTrue(shown);
    }
}
