/*
 * Drives ImageTargetAction's two outcomes into a recording target: complete must pass the bitmap
 * and its source through unchanged and refuse a null bitmap, while error must pass the exception
 * on together with a drawable from errorResId when it is nonzero, else the fallback drawable given
 * to the constructor.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageTargetActionTest {
  /**
   * Keeps the last arguments of each callback so a test can check exactly what the action handed
   * over.
   */
  static class Recorder implements Target {
    Bitmap bitmap;
    Picasso.LoadedFrom from;
    Exception error;
    Drawable errorDrawable;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      this.bitmap = bitmap;
      this.from = from;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      this.error = e;
      this.errorDrawable = errorDrawable;
    }
  }

  private final Picasso picasso = new Picasso(RuntimeEnvironment.getApplication());
  private final Recorder target = new Recorder();
  private final Drawable fallback = new ColorDrawable(0xffff0000);

  private ImageTargetAction action(int errorResId) {
    // Only target, fallback and errorResId vary between tests; an errorResId of 0 stands for no
    // resource, which is why the fallback is expected then.
    return new ImageTargetAction(picasso, target, new Request(), 0, 0, fallback, "key", null, errorResId);
  }

  @Test
  public void completeHandsTheBitmapToTheTarget() {
    Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    action(0).complete(bitmap, Picasso.LoadedFrom.DISK);
    assertSame(bitmap, target.bitmap);
    assertSame(Picasso.LoadedFrom.DISK, target.from);
    // A null bitmap must end in an AssertionError rather than reach the target.
    assertThrows(AssertionError.class, () -> action(0).complete(null, Picasso.LoadedFrom.MEMORY));
  }

  @Test
  public void errorPrefersTheResourceOverTheDrawable() {
    Exception e = new Exception("failed");
    action(0).error(e);
    assertSame(e, target.error);
    assertSame(fallback, target.errorDrawable);

    // A real framework drawable id: the result must be non-null and not the fallback, showing the
    // resource wins when both are given.
    action(android.R.drawable.ic_delete).error(e);
    assertNotNull(target.errorDrawable);
    assertNotSame(fallback, target.errorDrawable);
  }
}
