/*
 * Bundles the animatable parts of a layer transform (anchor, position, scale, rotation, opacity,
 * start and end opacity, skew and skew angle), any of which may be null when absent. The values
 * are set once through the constructor and read back through getters. createAnimation passes the
 * whole object to TransformAnimation, which reads the values from it. As a content model it
 * produces no drawable content, since toContent always returns null.
 */
package animation;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

import keyframe.TransformAnimation;

public class AnimatableTransform implements ContentModel {
  @Nullable private final AnimatablePathValue anchor;
  @Nullable private final AnimatableValue<PointF, PointF> position;
  @Nullable private final AnimatableScaleValue scale;
  @Nullable private final FloatAnimatable rotation;
  @Nullable private final AnimatableIntegerValue opacity;
  @Nullable private final FloatAnimatable startOpacity;
  @Nullable private final FloatAnimatable endOpacity;
  @Nullable private final FloatAnimatable skew;
  @Nullable private final FloatAnimatable skewAngle;

  /**
   * An empty transform in which every property is null.
   */
  public AnimatableTransform() {
    this(null, null, null, null, null, null, null, null, null);
  }

  /**
   * The parameter order differs from the field order: skew and skewAngle come before startOpacity
   * and endOpacity. Callers must follow this order, or opacity and skew values end up in each
   * other's places.
   */
  public AnimatableTransform(@Nullable AnimatablePathValue anchor,
      @Nullable AnimatableValue<PointF, PointF> position, @Nullable AnimatableScaleValue scale,
      @Nullable FloatAnimatable rotation, @Nullable AnimatableIntegerValue opacity,
      @Nullable FloatAnimatable skew, @Nullable FloatAnimatable skewAngle,
      @Nullable FloatAnimatable startOpacity, @Nullable FloatAnimatable endOpacity) {
    this.anchor = anchor;
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
    this.opacity = opacity;
    this.skew = skew;
    this.skewAngle = skewAngle;
    this.startOpacity = startOpacity;
    this.endOpacity = endOpacity;
  }

  /**
   * Each call builds a new TransformAnimation and passes this model to it as its source.
   */
  public TransformAnimation createAnimation() {
    return new TransformAnimation(this);
  }

  @Nullable
  @Override public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    return null;
  }

  @Nullable public AnimatablePathValue getAnchor() {
    return anchor;
  }

  @Nullable public FloatAnimatable getSkewAngle() {
    return skewAngle;
  }

  @Nullable public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  @Nullable public AnimatableValue<PointF, PointF> getPosition() {
    return position;
  }

  @Nullable public FloatAnimatable getRotation() {
    return rotation;
  }

  @Nullable public AnimatableScaleValue getScale() {
    return scale;
  }

  @Nullable public FloatAnimatable getStartOpacity() {
    return startOpacity;
  }

  @Nullable public FloatAnimatable getEndOpacity() {
    return endOpacity;
  }

  @Nullable public FloatAnimatable getSkew() {
    return skew;
  }
}
