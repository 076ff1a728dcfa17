/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.vallemex.islamicpocketguide;

public abstract class DataAccessor {
}
