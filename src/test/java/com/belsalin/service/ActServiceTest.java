/*
 * Checks the ActService singleton against the act fixture: two chapters holding sections 1 to 6,
 * lookup by number, stepping to the next or previous section, queries by chapter, search, and
 * grouping of rules, circulars, notifications and regulations by year. The last test skips the
 * singleton and builds a service from a bare JSON act, calling initialize() itself before asking
 * whether the act holds each kind of document. There, a missing list gives false and an empty year
 * map, not an error.
 */
package com.belsalin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belsalin.models.Act;
import com.belsalin.models.Section;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActServiceTest {

    /**
     * getInstance returns one shared service, which loads the act from assets through the given
     * context.
     */
    private final ActService service = ActService.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Reduces sections to their numbers, so tests can compare both order and membership as plain
     * lists.
     */
    private static List<String> numbers(List<Section> sections) {
        List<String> numbers = new ArrayList<>();
        for (Section section : sections) {
            numbers.add(section.getSectionnum());
        }
        return numbers;
    }

    /**
     * getSections lists the numbers of every chapter in order, and a second getInstance returns
     * the very same object, so the act is not loaded again.
     */
    @Test
    public void loadsTheActFromAssetsOnce() {
        assertEquals(2, service.getChapters().size());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), service.getSections());
        assertSame(service, ActService.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Section 7 is one past the last, so lookup gives null and validation gives false.
     */
    @Test
    public void findsSectionsByNumber() {
        assertEquals("Extent", service.getSection("3").getHeading());
        assertTrue(service.isValidSectionNum("3"));
        assertNull(service.getSection("7"));
        assertFalse(service.isValidSectionNum("7"));
    }

    /**
     * Stepping crosses chapter boundaries, as 3 to 4 moves from chapter 1 into chapter 2. At 6 and
     * 1 the ends return the input, and the unknown 7 comes back unchanged in both directions.
     */
    @Test
    public void stepsAcrossChaptersAndKeepsTheEndsAndUnknownNumbers() {
        assertEquals("4", service.getNextSectionNum("3"));
        assertEquals("3", service.getPreviousSection("4"));
        assertEquals("6", service.getNextSectionNum("6"));
        assertEquals("1", service.getPreviousSection("1"));
        assertEquals("7", service.getNextSectionNum("7"));
        assertEquals("7", service.getPreviousSection("7"));
    }

    /**
     * Chapters are looked up by their number string; an unknown chapter gives an empty name and an
     * empty list rather than null.
     */
    @Test
    public void answersByChapter() {
        assertEquals("Keepers", service.getChapters().get(1).getTitle());
        assertEquals(Arrays.asList("4", "5", "6"), numbers(service.getSectionFromChapter("2")));
        assertEquals("Preliminary", service.getChapterName("1"));
        assertEquals("", service.getChapterName("9"));
        assertTrue(service.getSectionFromChapter("9").isEmpty());
    }

    /**
     * Results come back in section order and each section appears once, however many times it
     * matches. "Definitions" matches only section 2's heading, and a term with no match gives an
     * empty list.
     */
    @Test
    public void searchFindsEachMatchingSectionOnce() {
        // Section 4 has the term in its heading and both lines, section 2 in one line only.
        assertEquals(Arrays.asList("2", "4", "5"), numbers(service.getMatchingSection("keeper")));
        assertEquals(Arrays.asList("2"), numbers(service.getMatchingSection("Definitions")));
        assertTrue(service.getMatchingSection("tax").isEmpty());
    }

    /**
     * Keys run newest year first, and each year keeps its documents in the act's order. For
     * example, rules 0 and 2 share 2015, so that list skips rule 1.
     */
    @Test
    public void groupsByYearNewestFirstInTheActsOrder() {
        Act act = service.getAct();
        // Copying the key set into a list shows the map's iteration order.
        assertEquals(Arrays.asList(2019, 2015), new ArrayList<>(service.getYerToRulesMap().keySet()));
        assertEquals(Arrays.asList(act.getRules().get(0), act.getRules().get(2)), service.getYerToRulesMap().get(2015));
        assertEquals(Arrays.asList(2020, 2017), new ArrayList<>(service.getYearToCircularsMap().keySet()));
        // Circulars 1 and 2 both fall in 2020, so that year's list matches the act's slice from
        // index 1 up to 3.
        assertEquals(act.getCirculars().subList(1, 3), service.getYearToCircularsMap().get(2020));
        assertEquals(Arrays.asList(2018, 2016), new ArrayList<>(service.getYearToNotificationsMap().keySet()));
        assertEquals(act.getNotifications().subList(0, 2), service.getYearToNotificationsMap().get(2016));
        assertEquals(Arrays.asList(2021, 2014), new ArrayList<>(service.getYearToRegulationMap().keySet()));
        assertEquals(act.getRegulations().subList(1, 3), service.getYearToRegulationMap().get(2021));
    }

    /**
     * The fixture holds at least one of each kind, and the second schedule is titled "Table of
     * fines".
     */
    @Test
    public void reportsWhatTheActContains() {
        assertTrue(service.isActContainRule());
        assertTrue(service.isActContainSchedule());
        assertTrue(service.isActContainCirculars());
        assertTrue(service.isActContainNotifications());
        assertTrue(service.isActContainRegulation());
        assertTrue(service.isActContainObjective());
        assertNotNull(service.getObjective());
        assertEquals("Table of fines", service.getSchedules().get(1).getTitle());
    }

    /**
     * Only chapters are given, so every other list and the objective are left null after binding.
     * Each check for a kind of document is then false, and each year map is empty rather than
     * null.
     */
    @Test
    public void anActWithoutListsHasEmptyYearMaps() throws Exception {
        // Constructing the service directly leaves the shared instance untouched, and initialize()
        // must run before any query.
        ActService bare = new ActService(new ObjectMapper().readValue("{\"chapters\": []}", Act.class));
        bare.initialize();
        assertFalse(bare.isActContainRule());
        assertFalse(bare.isActContainSchedule());
        assertFalse(bare.isActContainCirculars());
        assertFalse(bare.isActContainNotifications());
        assertFalse(bare.isActContainRegulation());
        assertFalse(bare.isActContainObjective());
        assertTrue(bare.getYerToRulesMap().isEmpty());
        assertTrue(bare.getYearToCircularsMap().isEmpty());
        assertTrue(bare.getYearToNotificationsMap().isEmpty());
        assertTrue(bare.getYearToRegulationMap().isEmpty());
    }
}
