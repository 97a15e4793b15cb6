/*
 * Checks the favourites screen opened by home button "4". Favourites saved from the category
 * reader and from My Content both appear there, and the list re-sorts the same way the reader
 * does. With nothing saved, the screen toasts and finishes. It reuses the reader, page and ids
 * helpers from CategoryAndReaderTest.
 */
package com.velvanor.shayari.activity;

import static com.velvanor.shayari.activity.CategoryAndReaderTest.ids;
import static com.velvanor.shayari.activity.CategoryAndReaderTest.page;
import static com.velvanor.shayari.activity.CategoryAndReaderTest.reader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.myappworld.sendsms.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    @Test
    public void favouritesFromTwoCategoriesArePagedWithTheirLikes() {
        MenuActivity menu = home();
        // Favourites page 1 of the first category and page 0 of the second, so the saved contents
        // come from two different categories.
        page(reader(menu, 1, 0), 1).findViewById(R.id.buttonFav).performClick();
        page(reader(menu, 1, 1), 0).findViewById(R.id.buttonFav).performClick();

        click(menu, "4");
        FavouritesContentReadActivity favourites = next(menu, FavouritesContentReadActivity.class);
        // The two favourites come back as 4 then 2. The sort toggle reverses them because content
        // 2 has more likes.
        assertEquals(List.of(4L, 2L), ids(favourites.contents));
        favourites.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        assertEquals(List.of(2L, 4L), ids(favourites.contents));
        // After sorting, page 0 is content 2, so it reads 1 of the 2 favourites and shows its 2
        // likes.
        assertEquals("1 of 2", ((TextView) page(favourites, 0).findViewById(R.id.textViewSerial)).getText().toString());
        assertEquals("2 likes", ((TextView) page(favourites, 0).findViewById(R.id.textViewLikes)).getText().toString());
    }

    @Test
    public void aFavouriteFromMyContentShowsBeforeItsCategoryIsOpened() {
        MenuActivity menu = home();
        signIn(menu, "201");
        click(menu, "6");
        MyContentReadActivity mine = next(menu, MyContentReadActivity.class);
        // My Content fills its list after it opens, so the test waits for a non-empty list before
        // favouriting page 0, which is content 6.
        waitFor(() -> !mine.contents.isEmpty());
        page(mine, 0).findViewById(R.id.buttonFav).performClick();

        click(menu, "4");
        FavouritesContentReadActivity favourites = next(menu, FavouritesContentReadActivity.class);
        // Content 6 is listed with its likes even though its category was never opened in the
        // reader.
        assertEquals(List.of(6L), ids(favourites.contents));
        assertEquals("0 likes", ((TextView) page(favourites, 0).findViewById(R.id.textViewLikes)).getText().toString());
    }

    @Test
    public void withNoFavouritesEverSavedTheScreenSaysSoAndCloses() {
        MenuActivity menu = home();
        click(menu, "4");
        FavouritesContentReadActivity favourites = next(menu, FavouritesContentReadActivity.class);
        // No favourite was saved in this test, so opening the screen toasts and finishes straight
        // away, without waiting.
        assertEquals("You do not have any favourites marked.", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isFinishing());
    }
}
