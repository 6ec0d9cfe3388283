// Stand-in for the colour picker library's selection listener: told each colour picked on the wheel.
package colorwheel;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
