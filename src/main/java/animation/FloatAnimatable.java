/*
 * A float animatable whose animation is Lottie's FloatKeyframeAnimation, built over the same
 * keyframe list; the package-private no-argument form holds a single keyframe of 0.
 */
package animation;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class FloatAnimatable extends BaseKeyframeAnimation<Float, Float> {
  FloatAnimatable() {
    super(0f);
  }

  public FloatAnimatable(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<Float, Float> createAnimation() {
    return new FloatKeyframeAnimation(keyframes);
  }
}
