/*
 * Holds a list of keyframes as the base for animatable values, and reports whether the value is
 * static along with a text form of its keyframes.
 */
package animation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

abstract class BaseKeyframeAnimation<K, A> implements AnimatableValue<K, A> {

  /**
   * Stored as given; the default-value constructor makes it an immutable singleton list.
   */
  final List<Keyframe<K>> keyframes;

  BaseKeyframeAnimation(K defaultValue) {
    // A single keyframe that only holds the default value.
    this(Collections.singletonList(new Keyframe<>(defaultValue)));
  }

  BaseKeyframeAnimation(List<Keyframe<K>> keyframes) {
    this.keyframes = keyframes;
  }

  @Override public List<Keyframe<K>> getKeyframes() {
    return keyframes;
  }

  /**
   * Two or more keyframes always count as animated.
   */
  @Override public boolean isStatic() {
    return keyframes.isEmpty()
        || (keyframes.size() == 1 && keyframes.get(0).isStatic());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // With no keyframes the result is an empty string.
    if (!keyframes.isEmpty()) {
      sb.append("values=").append(Arrays.toString(keyframes.toArray()));
    }
    return sb.toString();
  }
}
