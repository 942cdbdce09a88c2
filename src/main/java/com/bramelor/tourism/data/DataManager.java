/*
 * Declares an empty public class with no fields or methods.
 */
package com.bramelor.tourism.data;

public class DataManager {
}
