/*
 * Shuffles an int array in place with a Fisher–Yates pass and returns the same array, so callers
 * see their input reordered.
 */
package colors;

import androidx.annotation.NonNull;

import com.tenor.android.core.util.AbstractListUtils;

import java.util.Random;

public class IntArrayShuffler extends AbstractListUtils {

	@NonNull
	public static int[] shuffle(@NonNull final int[] input) {
		if (input.length <= 0) {
			return input;
		}

		Random random = RandomUtils.getRandom();
		for (int i = input.length - 1; i > 0; i--) {
			int index = random.nextInt(i + 1);

			int temp = input[index];
			input[index] = input[i];
			input[i] = temp;
		}

		return input;
	}

}
