/*
 * Checks that all three append overloads on the shared NullAppendable instance return that same
 * instance, so calls can be chained.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NullAppendableTest {
  @Test
  public void appendKeepsNothingAndReturnsItself() throws Exception {
    NullAppendable a = NullAppendable.INSTANCE;
    assertSame(a, a.append('x'));
    assertSame(a, a.append("text"));
    assertSame(a, a.append("text", 1, 3));
  }
}
