/*
 * Declares an empty class with no fields or methods.
 */
package com.alsaria.travelnote.draft.common;

public class Placeholder {
}
