/*
 * Book genres, stored by name and given labels in the console.
 */
package example;

public enum Genre {
    FICTION, SCIENCE
}
