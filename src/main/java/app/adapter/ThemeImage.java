/*
 * Holds the file path of one theme image in a public field.
 */
package app.adapter;

public class ThemeImage {
    public String imagePath;
}
