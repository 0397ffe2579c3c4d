/*
 * Image loader holding a context, plus the set of sources a loaded bitmap can come from.
 */
package unnamed;

import android.content.Context;

/** The image loader that actions report to. */
public class Picasso {
  /** Where a bitmap was loaded from. */
  public enum LoadedFrom {
    MEMORY,
    DISK,
    NETWORK
  }

  final Context context;

  public Picasso(Context context) {
    this.context = context;
  }
}
