package animation;

import java.util.List;

import keyframe.FloatKeyframeAnimation;
import keyframe.KeyframeAnimation;
import value.Keyframe;

public class FloatAnimatable extends BaseKeyframeAnimation<Float, Float> {
  /**
   * This form holds a single static keyframe with value 0.
   */
  FloatAnimatable() {
    super(0f);
  }

  public FloatAnimatable(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public KeyframeAnimation<Float, Float> createAnimation() {
    return new FloatKeyframeAnimation(keyframes);
  }
}
