/*
 * Drives the app from the home screen through a type's category grid into the content reader. It
 * checks what the grid lists, and how the reader pages and re-sorts a category. It also checks
 * what the reader shows once the server is stopped, and how likes and favourites are kept. The
 * static helpers reader, page and ids are imported by the other test classes, so changing their
 * signatures affects those tests too. They build on inherited helpers such as click, next and
 * waitFor.
 */
package com.velvanor.shayari.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.myappworld.sendsms.R;
import com.velvanor.shayari.entities.Content;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class CategoryAndReaderTest extends AppTest {

    /** Opens, from the home screen, the reader of the category at a position of a type's grid. */
    static ContentReadActivity reader(MenuActivity menu, int type, int position) {
        click(menu, String.valueOf(type));
        CategoryActivity grid = next(menu, CategoryActivity.class);
        GridView gridView = (GridView) grid.findViewById(R.id.gridView);
        // The click passes no view and id 0, so only the position decides which category the
        // reader opens.
        gridView.performItemClick(null, position, 0);
        ContentReadActivity reader = next(grid, ContentReadActivity.class);
        // The reader's contents may not be set yet when it is created, so the helper waits until
        // the field is non-null. Callers can then read reader.contents directly.
        waitFor(() -> reader.contents != null);
        return reader;
    }

    /** The view of the given page of a content pager. */
    static View page(Activity reader, int position) {
        ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // Idling the main looper runs the pager's queued work, so the page at that position is
        // laid out before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Reduces contents to their ids, in order, so an expected order can be compared with List.of.
     */
    static List<Long> ids(List<Content> contents) {
        List<Long> ids = new ArrayList<>();
        for (Content c : contents) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void homeButtonOpensTheGridOfItsType() {
        MenuActivity menu = home();
        click(menu, "1");
        CategoryActivity grid = next(menu, CategoryActivity.class);
        // The grid for type 1 shows exactly two categories, and the loop below checks that each
        // has display value 1.
        assertEquals(2, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(1, grid.categories.get(i).getDisplay());
        }
    }

    @Test
    public void readerPagesACategoryAndTogglesTheSort() {
        ContentReadActivity reader = reader(home(), 1, 0);
        assertEquals(List.of(3L, 2L, 1L), ids(reader.contents));
        // Opening a category caches the server's answer under "category" plus the category id,
        // here "category1".
        assertTrue(prefs().getString("category1", "").contains("\"responseStatus\":true"));
        // The serial label counts pages from 1 out of the list size, so page 0 of three contents
        // reads "1 of 3".
        assertEquals("1 of 3", ((TextView) page(reader, 0).findViewById(R.id.textViewSerial)).getText().toString());

        // The sort action toggles. The first press orders by likes and puts content 2 first, whose
        // page then shows "2 likes". A second press brings back 3, 2, 1.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        assertEquals(List.of(2L, 3L, 1L), ids(reader.contents));
        assertEquals("2 likes", ((TextView) page(reader, 0).findViewById(R.id.textViewLikes)).getText().toString());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        assertEquals(List.of(3L, 2L, 1L), ids(reader.contents));
    }

    @Test
    public void offlineTheReaderShowsItsCacheOrClosesWithoutOne() {
        MenuActivity menu = home();
        // This first open, while the server runs, fills the cache for category 1.
        reader(menu, 1, 0);
        server.stop();
        // With the server stopped, reopening the same category still yields 3, 2, 1, which can
        // only come from that cache.
        assertEquals(List.of(3L, 2L, 1L), ids(reader(menu, 1, 0).contents));

        // The category at grid position 1 has not been opened in this test, so it has no cache to
        // fall back on.
        click(menu, "1");
        CategoryActivity grid = next(menu, CategoryActivity.class);
        ((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 1, 0);
        ContentReadActivity reader = next(grid, ContentReadActivity.class);
        // The reader closes itself when it has nothing to show, so the test waits for isFinishing
        // before reading the toast.
        waitFor(reader::isFinishing);
        assertEquals("Data connection required to read this category.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageIsLikedBySignedInUsersAndKeptAsFavourite() throws Exception {
        MenuActivity menu = home();
        ContentReadActivity reader = reader(menu, 1, 0);
        // Liking while signed out opens GoogleSignInActivity with a "message" extra explaining
        // why.
        page(reader, 0).findViewById(R.id.buttonLike).performClick();
        assertEquals("You should be signed in to like content.", next(reader, GoogleSignInActivity.class).getIntent().getStringExtra("message"));

        // After signing in as account 300, the reader is opened again from home.
        signIn(menu, "300");
        View view = page(reader(menu, 1, 0), 0);
        view.findViewById(R.id.buttonLike).performClick();
        TextView likes = (TextView) view.findViewById(R.id.textViewLikes);
        // The label changes only once the like request has been answered, so the test waits for
        // the text rather than asserting at once.
        waitFor(() -> likes.getText().toString().equals("2 likes"));
        // The server's contents for category 1 must now record account 300's like on content 3.
        assertTrue(get("/getContent/1").contains("{\"contentID\":3,\"accountID\":\"300\"}"));

        Button fav = (Button) view.findViewById(R.id.buttonFav);
        // Favouriting relabels the button "Unfavourite" and stores the content as the first
        // element of the JSON array under "favs".
        fav.performClick();
        assertEquals("Unfavourite", fav.getText().toString());
        assertTrue(prefs().getString("favs", "").startsWith("[{\"id\":3,"));
        fav.performClick();
        // Unfavouriting leaves an empty array under "favs" rather than removing the key.
        assertEquals("[]", prefs().getString("favs", null));
    }
}
