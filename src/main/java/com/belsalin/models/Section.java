/*
 * A section of the act: its number, its heading and its body as separate lines, which screens show
 * one per line.
 */
package com.belsalin.models;

import java.util.List;

public class Section {
    private String sectionnum;
    private String heading;
    private List<String> lines;

    public String getSectionnum() {
        return sectionnum;
    }

    public String getHeading() {
        return heading;
    }

    public List<String> getLines() {
        return lines;
    }
}
