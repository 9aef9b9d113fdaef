/*
 * Checks how each list adapter renders rows from the act fixture. Chapter, section, schedule and
 * blog rows come from ArrayAdapter views whose showChapters Button holds the text and, for the
 * first three, a number as its tag. Search results are RecyclerView holders with every match
 * highlighted. The spanned helper lists the text that each span type covers, so the tests check
 * styling as well as plain text.
 */
package com.belsalin.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsalin.activities.R;
import com.belsalin.models.Blog;
import com.belsalin.service.ActService;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built from the Robolectric application, this shared service loads the act fixture that every
     * row here is drawn from.
     */
    private final ActService service = ActService.getInstance(context);

    /**
     * Inflates the row at that position with no view to recycle and a throwaway ListView as
     * parent, then picks out its button.
     */
    private Button row(android.widget.ArrayAdapter<?> adapter, int position) {
        return adapter.getView(position, null, new ListView(context)).findViewById(R.id.showChapters);
    }

    /** The text that the spans of the given type cover, in order. */
    private static <T> ArrayList<String> spanned(CharSequence text, Class<T> type) {
        Spanned spanned = (Spanned) text;
        ArrayList<String> covered = new ArrayList<>();
        // A span's start and end give back the characters it styles, for example "(4-6)" under a
        // RelativeSizeSpan.
        for (T span : spanned.getSpans(0, spanned.length(), type)) {
            covered.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return covered;
    }

    /**
     * Position 1 is chapter 2: its number, a dash, its title, a newline, then its section range in
     * parentheses, which is the only text shrunk by a RelativeSizeSpan. The button is neither
     * clickable nor focusable, so it does not claim touches or focus from the list.
     */
    @Test
    public void chapterRowShowsNumberTitleAndRange() {
        Button button = row(new ChapterListArrayAdapter(context, new ArrayList<>(service.getChapters())), 1);
        assertEquals("2- Keepers\n(4-6)", button.getText().toString());
        assertEquals(Collections.singletonList("(4-6)"), spanned(button.getText(), RelativeSizeSpan.class));
        assertEquals("2", button.getTag());
        assertFalse(button.isClickable());
        assertFalse(button.isFocusable());
    }

    /**
     * Section rows join number and heading with a dash and use the number as the tag.
     */
    @Test
    public void sectionRowShowsNumberAndHeading() {
        Button button = row(new SectionListArrayAdapater(context, service.getSectionFromChapter("2")), 0);
        assertEquals("4- Appointment of keepers", button.getText().toString());
        assertEquals("4", button.getTag());
    }

    /**
     * Schedule rows use the schedule's own numbering, here the roman "II", for both the text and
     * the tag.
     */
    @Test
    public void scheduleRowShowsNumberAndTitle() {
        Button button = row(new TextScheduleListArrayAdapater(context, service.getSchedules()), 1);
        assertEquals("II- Table of fines", button.getText().toString());
        assertEquals("II", button.getTag());
    }

    /**
     * The title is parsed as HTML, so the tags disappear from the text and only the bold part
     * carries a StyleSpan.
     */
    @Test
    public void blogRowRendersItsTitle() throws Exception {
        Blog blog = new ObjectMapper().readValue("{\"title\": \"<b>Garden</b> news\"}", Blog.class);
        Button button = row(new BlogArrayListAdapater(context, Collections.singletonList(blog)), 0);
        assertEquals("Garden news", button.getText().toString());
        assertEquals(Collections.singletonList("Garden"), spanned(button.getText(), StyleSpan.class));
    }

    /**
     * Three sections contain "keeper", and position 1 is section 4. Its title reads number:heading
     * with one ForegroundColorSpan on the match, and its body gets a BackgroundColorSpan for each
     * match, two in this case.
     */
    @Test
    public void searchResultHighlightsEveryMatch() {
        SearchResultListArrayAdapter adapter =
                new SearchResultListArrayAdapter(context, service.getMatchingSection("keeper"), "keeper");
        assertEquals(3, adapter.getItemCount());
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // createViewHolder and bindViewHolder call the adapter's create and bind callbacks the way
        // a RecyclerView would; the view type is passed as 0.
        SearchResultListArrayAdapter.SearchResultSectionHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("4:Appointment of keepers", holder.sectionTitle.getText().toString());
        assertEquals(Collections.singletonList("keeper"), spanned(holder.sectionTitle.getText(), ForegroundColorSpan.class));
        assertEquals("The town council shall appoint a keeper for each garden.\nA keeper holds office for three years.\n",
                holder.sectionText.getText().toString());
        assertEquals(Collections.nCopies(2, "keeper"), spanned(holder.sectionText.getText(), BackgroundColorSpan.class));
    }
}
