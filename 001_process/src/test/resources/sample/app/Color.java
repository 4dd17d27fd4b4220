/*
 * Sample enum; its constants, not its label field, form the enum lists.
 */
package app;

public enum Color {
    RED, GREEN;

    private String label;
}
