/*
 * Base for one image load's outcome: subclasses deliver a finished bitmap through complete or a
 * failure through error, and they reach the target only through getTarget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/** A load that completes or fails for a target, held weakly. */
public abstract class Action<T> {
  final Picasso picasso;
  final WeakReference<T> target;
  final int errorResId;
  final Drawable errorDrawable;

  Action(Picasso picasso, T target, Request data, int memoryPolicy, int networkPolicy,
      int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.picasso = picasso;
    // Held weakly so a pending action never keeps its target reachable; once the target is
    // collected, getTarget returns null and callers must allow for that.
    this.target = new WeakReference<>(target);
    this.errorResId = errorResId;
    this.errorDrawable = errorDrawable;
  }

  abstract void complete(Bitmap result, Picasso.LoadedFrom from);

  abstract void error(Exception e);

  T getTarget() {
    return target.get();
  }
}
