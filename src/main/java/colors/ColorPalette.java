/*
 * Maps any position to a color resource id from a fixed palette. The palette is shuffled at
 * construction and again on each shuffle() call, so consecutive positions cycle through every
 * color before any repeats.
 */
package colors;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

public class ColorPalette {

	@ColorRes
	private static final int[] PALETTE_COLORS = new int[] {
		R.color.color_palette_green,
		R.color.color_palette_light_blue,
		R.color.color_palette_yellow,
		R.color.color_palette_deep_purple,
		R.color.color_palette_red
	};

	@ColorRes
	public static int getDefaultColor(@IntRange(from = 0, to = Integer.MAX_VALUE) int pos) {
		return DEFAULT_INSTANCE.getColor(pos);
	}

	/**
	 * Must stay below PALETTE_COLORS, because static fields are initialized in text order; moved
	 * above it, this would receive a null array.
	 */
	private static final ColorPalette DEFAULT_INSTANCE = new ColorPalette(PALETTE_COLORS);

	private final int[] colorIds;
	private final int colorCount;
	private int[] shuffledColors;

	public ColorPalette(@ColorRes int[] ids) {
		colorCount = ids.length;
		if (colorCount <= 0) {
			throw new IllegalArgumentException("length of input ic_choosecolor resource ids " +
				"cannot be less than 1");
		}
		colorIds = ids;
		shuffle();
	}

	@ColorRes
	public int getColor(@IntRange(from = 0, to = Integer.MAX_VALUE) int pos) {
		if (pos < 0) {
			pos = Math.abs(pos);
		}
		// Positions wrap around the palette: with five colors, pos 7 gives index 7 % 5 = 2.
		return shuffledColors[pos % colorCount];
	}

	public void shuffle() {
		// IntArrayShuffler reorders colorIds in place and returns that same array, so
		// shuffledColors and colorIds end up as one array.
		shuffledColors = IntArrayShuffler.shuffle(colorIds);
	}

}
