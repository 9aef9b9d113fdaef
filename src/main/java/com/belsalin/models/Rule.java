/*
 * A rule made under the act, known here only by its year.
 */
package com.belsalin.models;

public class Rule {
    private int year;

    public int getYear() {
        return year;
    }
}
