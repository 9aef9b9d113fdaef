/*
 * A circular under the act, known here only by its year.
 */
package com.belsalin.models;

public class Circular {
    private int year;

    public int getYear() {
        return year;
    }
}
