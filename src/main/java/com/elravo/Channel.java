/*
 * Declares an empty public class with no fields or methods.
 */
package com.elravo;

public class Channel {
}
