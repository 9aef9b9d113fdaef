/*
 * A regulation under the act, known here only by its year.
 */
package com.belsalin.models;

public class Regulation {
    private int year;

    public int getYear() {
        return year;
    }
}
