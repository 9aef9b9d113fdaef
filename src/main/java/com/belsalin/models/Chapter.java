/*
 * A chapter of the act: its number, its title, the range of its sections and those sections in the
 * act's order.
 */
package com.belsalin.models;

import java.util.List;

public class Chapter {
    /**
     * A string such as "2", which adapters use as a row tag and the service uses as a lookup key.
     */
    private String chapternum;
    private String title;
    /** The range of section numbers in the chapter, such as "1-4". */
    private String fromtosections;
    private List<Section> sections;

    public String getChapternum() {
        return chapternum;
    }

    public String getTitle() {
        return title;
    }

    public String getFromtosections() {
        return fromtosections;
    }

    public List<Section> getSections() {
        return sections;
    }
}
