/*
 * An empty type, so an act either has an objective or has none.
 */
package com.belsalin.models;

public class Objective {
}
