/*
 * A notification under the act, known here only by its year.
 */
package com.belsalin.models;

public class Notification {
    private int year;

    public int getYear() {
        return year;
    }
}
