/*
 * Pairs a partly built word with the index of the last input letter appended to it.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

public class Candidate {
    public String word;
    public int position;

    public Candidate(String word, int position) {
        this.word = word;
        this.position = position;
    }

}
