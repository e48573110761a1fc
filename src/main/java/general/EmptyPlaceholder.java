/*
 * Declares an empty package-private class with no fields or methods, so nothing in it runs.
 */
package general;

class EmptyPlaceholder {
}
