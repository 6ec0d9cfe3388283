// Stand-in: lottie's TransformKeyframeAnimation, built over the project's animation.AnimatableTransform.
package keyframe;

import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;

import animation.FloatAnimatable;

/**
 * Builds lottie's transform animation from the project's transform, rewrapping each float
 * channel's keyframes; missing channels stay null.
 */
public class TransformAnimation extends TransformKeyframeAnimation {

  public TransformAnimation(animation.AnimatableTransform transform) {
    super(new AnimatableTransform(transform.getAnchor(), transform.getPosition(),
        transform.getScale(), floatValue(transform.getRotation()), transform.getOpacity(),
        floatValue(transform.getStartOpacity()), floatValue(transform.getEndOpacity()),
        floatValue(transform.getSkew()), floatValue(transform.getSkewAngle())));
  }

  private static AnimatableFloatValue floatValue(FloatAnimatable value) {
    return value == null ? null : new AnimatableFloatValue(value.getKeyframes());
  }
}
