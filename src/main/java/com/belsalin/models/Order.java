/*
 * An empty type with no fields, getters or behaviour.
 */
package com.belsalin.models;

public class Order {
}
