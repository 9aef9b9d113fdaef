/*
 * A blog entry that carries only a title, which may hold HTML markup.
 */
package com.belsalin.models;

public class Blog {
    private String title;

    public String getTitle() {
        return title;
    }
}
