/*
 * Callback an image load ends in: a bitmap and its source on success, or the exception and an
 * error drawable on failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Receives the result of an image load. */
public interface Target {
  void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

  void onBitmapFailed(Exception e, Drawable errorDrawable);
}
