/*
 * Drives SectionDetailActivity under Robolectric against the act fixture in assets, opening it
 * with a section number in the "sectionNum" extra and checking what the screen shows and how its
 * menu reacts. Helpers read a TextView as plain text, read the action bar's menu to see which
 * items are visible, and play a swipe as a down, move and up sequence. Several tests open a second
 * activity or reread the shared preferences file to prove that bookmarks and font size outlive one
 * screen. Because ActService hands out one shared instance, the tests can compare the activity's
 * bookmarks with what the service reports.
 */
package com.belsalin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belsalin.service.ActService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionDetailActivityTest {

    /**
     * Passes the number as the "sectionNum" extra, and setup() runs the activity through create,
     * start and resume, so its views and menu exist before any assertion.
     */
    private SectionDetailActivity open(String sectionNum) {
        Intent intent = new Intent().putExtra("sectionNum", sectionNum);
        return Robolectric.buildActivity(SectionDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns only the characters of the view's text, so any styling spans are dropped before
     * comparison.
     */
    private static String text(SectionDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The menu that the action bar built through onCreateOptionsMenu. */
    private static Menu menu(SectionDetailActivity activity) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * Menu swaps, such as add versus remove bookmark or audio versus stop, are checked through
     * visibility, since both items of a pair stay in the menu.
     */
    private static boolean visible(SectionDetailActivity activity, int id) {
        return menu(activity).findItem(id).isVisible();
    }

    /**
     * All three events share one down time and sit at y=100, 50 ms apart; dragging from 400 to 100
     * is a leftward swipe that the tests expect to move to the next section, and dragging from 100
     * to 400 moves to the previous one.
     */
    private static void swipe(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // The move lands on the midpoint, for example (400 + 100) / 2 = 250, so the gesture passes
        // through the middle of the path.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Section 5 exists, so its heading and lines fill the screen and no toast appears; section 99
     * does not, so a toast appears and both text views stay empty.
     */
    @Test
    public void opensASectionOrToastsForAnUnknownNumber() {
        SectionDetailActivity activity = open("5");
        assertEquals("Section 5", activity.getSupportActionBar().getTitle());
        assertEquals("Duties of keepers", text(activity, R.id.section_title));
        // Each body line ends with its own newline, the last one included.
        assertEquals("A keeper shall open the garden at sunrise,\nclose it at sunset,\n"
                + "and report any damage to the council.\n", text(activity, R.id.section_text));
        // A null result means no toast has been shown since the test began.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        activity = open("99");
        assertEquals("Please enter Valid Section Number", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.section_title));
        assertEquals("", text(activity, R.id.section_text));
        // Pressing audio on an empty screen must not speak anything, so the engine's last spoken
        // text stays null.
        shadowOf(activity).clickMenuItem(R.id.audio);
        assertEquals(null, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /**
     * From section 3, a left swipe crosses into chapter 2 at section 4; two right swipes then go
     * back through 3 to 2, whose heading is Definitions.
     */
    @Test
    public void swipesMoveBetweenSectionsAcrossChaptersAndStopAtTheEnds() {
        SectionDetailActivity activity = open("3");
        View card = activity.findViewById(R.id.cardView);
        swipe(card, 400, 100);
        assertEquals("Section 4", activity.getSupportActionBar().getTitle());
        assertEquals("Appointment of keepers", text(activity, R.id.section_title));
        swipe(card, 100, 400);
        swipe(card, 100, 400);
        assertEquals("Definitions", text(activity, R.id.section_title));

        // Section 6 is the last and section 1 the first, so swiping past either end leaves
        // currentSection as it was.
        activity = open("6");
        swipe(activity.findViewById(R.id.cardView), 400, 100);
        assertEquals("6", activity.currentSection);
        activity = open("1");
        swipe(activity.findViewById(R.id.cardView), 100, 400);
        assertEquals("1", activity.currentSection);
    }

    /**
     * The trace runs like this: bookmark 4, swipe to 5 where add shows again, bookmark 5, and
     * swipe back to 4 where remove shows. Reopening 4 shows remove, and removing 4 leaves 5 as the
     * first bookmark, both in the service and in the file on disk.
     */
    @Test
    public void bookmarkAddsAndRemovesTheSectionAndSwapsTheMenu() throws Exception {
        SectionDetailActivity activity = open("4");
        assertTrue(visible(activity, R.id.add_to_bokmark));
        assertFalse(visible(activity, R.id.remove_from_bookmark));

        shadowOf(activity).clickMenuItem(R.id.add_to_bokmark);
        assertFalse(visible(activity, R.id.add_to_bokmark));
        assertTrue(visible(activity, R.id.remove_from_bookmark));
        // This is the same shared instance the activity uses, so the bookmark the activity just
        // added is visible here.
        ActService service = ActService.getInstance(activity);
        assertEquals("Appointment of keepers", service.getBookmarkedSection(activity).get(0).getHeading());
        swipe(activity.findViewById(R.id.cardView), 400, 100);
        assertTrue(visible(activity, R.id.add_to_bokmark));
        shadowOf(activity).clickMenuItem(R.id.add_to_bokmark);
        swipe(activity.findViewById(R.id.cardView), 100, 400);
        assertTrue(visible(activity, R.id.remove_from_bookmark));
        // The preferences XML writes each member of a string set as its own string element, which
        // is why the check looks for <string>5</string>.
        assertTrue(storedBookmarks(activity).contains("<string>5</string>"));

        // A fresh activity for section 4 must read the saved bookmark when it builds its menu,
        // which is why remove shows at once.
        SectionDetailActivity again = open("4");
        assertFalse(visible(again, R.id.add_to_bokmark));
        assertTrue(visible(again, R.id.remove_from_bookmark));

        shadowOf(again).clickMenuItem(R.id.remove_from_bookmark);
        assertTrue(visible(again, R.id.add_to_bokmark));
        assertFalse(visible(again, R.id.remove_from_bookmark));
        // The first activity serves only as a Context here, and it reads the same preferences the
        // second one changed.
        assertFalse(service.isBookMarked(activity, "4"));
        assertEquals("Duties of keepers", service.getBookmarkedSection(activity).get(0).getHeading());
        assertFalse(storedBookmarks(activity).contains("<string>4</string>"));
    }

    /** The bookmarks file as written to disk, which is what a restart reads. */
    private static String storedBookmarks(SectionDetailActivity activity) throws Exception {
        // A preferences file named by the bookmark_key resource is stored as
        // dataDir/shared_prefs/<name>.xml.
        File file = new File(activity.getApplicationInfo().dataDir,
                "shared_prefs/" + activity.getString(R.string.bookmark_key) + ".xml");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Share wraps an ACTION_SEND intent in a chooser; the sent text is the number, the heading,
     * then every line, each followed by a newline.
     */
    @Test
    public void shareSendsTheSectionText() {
        SectionDetailActivity activity = open("4");
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Section Number: 4\nTitle: Appointment of keepers\n"
                        + "The town council shall appoint a keeper for each garden.\n"
                        + "A keeper holds office for three years.\n",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Text starts at 14 and each tap adds 2, giving 16, 18, 20, 22 and 24 on both the body and the
     * title, and a reopened screen keeps 24. One more tap would reach 26, so it resets both to 14
     * with a toast, and a reopened screen shows 14 again, so the reset is saved too.
     */
    @Test
    public void increaseFontStepsToTheLimitThenResetsAndIsKept() {
        SectionDetailActivity activity = open("1");
        TextView body = activity.findViewById(R.id.section_text);
        assertEquals(14f, body.getTextSize(), 0.01f);
        // Five taps, one for each step from 16 up to the 24 limit.
        for (int size = 16; size <= 24; size += 2) {
            shadowOf(activity).clickMenuItem(R.id.increase_font);
            assertEquals(size, body.getTextSize(), 0.01f);
            assertEquals(size, ((TextView) activity.findViewById(R.id.section_title)).getTextSize(), 0.01f);
        }
        TextView reopened = open("1").findViewById(R.id.section_text);
        assertEquals(24f, reopened.getTextSize(), 0.01f);

        // The first activity still handles taps after a second one was opened, and its views
        // react.
        shadowOf(activity).clickMenuItem(R.id.increase_font);
        assertEquals(14f, body.getTextSize(), 0.01f);
        assertEquals("Are you looking from moon, that you need such big font !!", ShadowToast.getTextOfLatestToast());
        reopened = open("1").findViewById(R.id.section_text);
        assertEquals(14f, reopened.getTextSize(), 0.01f);
    }

    /**
     * Audio speaks "Title", the heading and the lines, for example "Title Short title This Act may
     * be called the Town Gardens Act.", and swaps audio for stopAudio. Both stop and a swipe swap
     * the items back, and destroying the activity must shut the engine down.
     */
    @Test
    public void audioSpeaksTheSectionAndStopOrSwipeSwapsTheMenuBack() {
        ActivityController<SectionDetailActivity> controller = Robolectric.buildActivity(
                SectionDetailActivity.class, new Intent().putExtra("sectionNum", "1")).setup();
        SectionDetailActivity activity = controller.get();
        // The engine the activity made during setup is the latest instance Robolectric recorded,
        // so it is held here before any action.
        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(visible(activity, R.id.audio));
        assertFalse(visible(activity, R.id.stopAudio));

        shadowOf(activity).clickMenuItem(R.id.audio);
        assertEquals("Title Short title This Act may be called the Town Gardens Act.\n",
                shadowOf(textToSpeech).getLastSpokenText());
        assertFalse(visible(activity, R.id.audio));
        assertTrue(visible(activity, R.id.stopAudio));

        shadowOf(activity).clickMenuItem(R.id.stopAudio);
        assertTrue(shadowOf(textToSpeech).isStopped());
        assertTrue(visible(activity, R.id.audio));
        assertFalse(visible(activity, R.id.stopAudio));

        shadowOf(activity).clickMenuItem(R.id.audio);
        swipe(activity.findViewById(R.id.cardView), 400, 100);
        assertTrue(visible(activity, R.id.audio));
        assertFalse(visible(activity, R.id.stopAudio));
        // The controller runs the destroy lifecycle, after which the test expects the engine to be
        // shut down.
        controller.destroy();
        assertTrue(shadowOf(textToSpeech).isShutdown());
    }

    /**
     * Home, the up arrow, must finish this screen.
     */
    @Test
    public void upFinishesTheScreen() {
        SectionDetailActivity activity = open("1");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * The nested bookmark screen is built alone, and setting the action bar title must change its
     * R.id.toolbar, which proves that the toolbar was installed as the action bar.
     */
    @Test
    public void bookmarkScreenUsesItsToolbarAsTheActionBar() {
        SectionDetailActivity.BookmarkSectionsDetails activity =
                Robolectric.buildActivity(SectionDetailActivity.BookmarkSectionsDetails.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.getSupportActionBar().setTitle("Bookmarks");
        assertEquals("Bookmarks", toolbar.getTitle());
    }
}
