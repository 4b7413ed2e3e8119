/*
 * Identifies an element's kind; a context holds at most one element per key.
 */
package app.context;

    public interface ElementKey {
    }
