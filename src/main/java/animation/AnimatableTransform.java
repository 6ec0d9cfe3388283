package animation;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import callback.ValueCallback;
import content.Content;
import keyframe.TransformAnimation;
import model.ContentModel;

/**
 * Holds one optional animation per transform property; a null field means that property is not
 * animated.
 */
public class AnimatableTransform implements ContentModel {
  @Nullable private final AnchorPointAnimation anchor;
  @Nullable private final PointAnimation<PointF, PointF> position;
  @Nullable private final ScaleAnimation scale;
  @Nullable private final FloatAnimatable rotation;
  @Nullable private final IntegerAnimation opacity;
  @Nullable private final FloatAnimatable startOpacity;
  @Nullable private final FloatAnimatable endOpacity;
  @Nullable private final FloatAnimatable skew;
  @Nullable private final FloatAnimatable skewAngle;

  public AnimatableTransform() {
    // Every property is null here.
    this(null, null, null, null, null, null, null, null, null);
  }

  /**
   * Parameter order differs from field order: skew and skewAngle come before startOpacity and
   * endOpacity, so positional calls must follow this order.
   */
  public AnimatableTransform(@Nullable AnchorPointAnimation anchor,
      @Nullable PointAnimation<PointF, PointF> position, @Nullable ScaleAnimation scale,
      @Nullable FloatAnimatable rotation, @Nullable IntegerAnimation opacity,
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
   * Each call builds a new TransformAnimation over this model.
   */
  public TransformAnimation createAnimation() {
    return new TransformAnimation(this);
  }

  @Nullable
  @Override public Content toContent(com.airbnb.lottie.b_2 drawable, ValueCallback valueCallback) {
    // Always returns null: this model yields no drawable content of its own.
    return null;
  }

  @Nullable public AnchorPointAnimation getAnchor() {
    return anchor;
  }

  @Nullable public FloatAnimatable getSkewAngle() {
    return skewAngle;
  }

  @Nullable public IntegerAnimation getOpacity() {
    return opacity;
  }

  @Nullable public PointAnimation<PointF, PointF> getPosition() {
    return position;
  }

  @Nullable public FloatAnimatable getRotation() {
    return rotation;
  }

  @Nullable public ScaleAnimation getScale() {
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
