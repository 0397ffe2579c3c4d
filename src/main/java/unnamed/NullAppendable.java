/*
 * An Appendable sink whose append methods ignore their input and return the same object, so
 * chained appends keep working; INSTANCE can be shared because the class holds no state.
 */
package unnamed;

import java.io.IOException;

/** An {@link Appendable} that just discards anything it's given. */
public class NullAppendable implements Appendable {
  public static final NullAppendable INSTANCE = new NullAppendable();

  @Override
  public Appendable append(char c) throws IOException {
    return this;
  }

  @Override
  public Appendable append(CharSequence csq) throws IOException {
    return this;
  }

  @Override
  public Appendable append(CharSequence csq, int start, int end) throws IOException {
    return this;
  }
}
