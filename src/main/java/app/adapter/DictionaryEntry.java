/*
 * Pairs a dictionary's label with whether it is already available.
 */
package app.adapter;

public class DictionaryEntry {
    public String word;
    public boolean available;

    public DictionaryEntry(String word, boolean available) {
        this.word = word;
        this.available = available;
    }
}
