/*
 * Declares an empty public class with no fields or methods.
 */
package com.nostra13.universalimageloader;

public class MainActivity {
}
