/*
 * Delivers a Picasso load outcome to a Target: complete hands over the bitmap, and error hands
 * over the exception with a placeholder drawable. When getTarget returns null, neither method
 * delivers anything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** An action that invokes a {@link Target}. */
public final class ImageTargetAction extends Action<Target> {
  public ImageTargetAction(Picasso picasso, Target target, Request data, int memoryPolicy, int networkPolicy, Drawable errorDrawable, String key, Object tag, int errorResId) {
    super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, false);
  }

  @Override
  public void complete(Bitmap result, Picasso.LoadedFrom from) {
    if (result == null) {
      throw new AssertionError(
          String.format("Attempted to complete action with no result!\n%s", this));
    }

    Target target = getTarget();
    if (target != null) {
      target.onBitmapLoaded(result, from);
      // This runs after the callback, so a target that recycles the bitmap it was given makes
      // complete throw.
      if (result.isRecycled()) {
        throw new IllegalStateException("Target callback must not recycle bitmap!");
      }
    }
  }

  @Override
  public void error(Exception e) {
    Target target = getTarget();
    if (target != null) {
      // A nonzero resource id wins over errorDrawable and is resolved through the Picasso context
      // on each error.
      if (errorResId != 0) {
        target.onBitmapFailed(e, picasso.context.getResources().getDrawable(errorResId));
      } else {
        target.onBitmapFailed(e, errorDrawable);
      }
    }
  }
}
