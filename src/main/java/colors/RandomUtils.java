/*
 * Returns ThreadLocalRandom's per-thread instance on Lollipop and later; on older versions, each
 * call creates a new Random.
 */
package colors;

import android.os.Build;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomUtils {

	public static Random getRandom() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return ThreadLocalRandom.current();
		} else {
			return new ThreadLocal<Random>() {
				@Override
				public Random initialValue() {
					return new Random();
				}
			}.get();
		}
	}

}
