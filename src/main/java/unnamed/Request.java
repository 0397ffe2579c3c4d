package unnamed;

/** The request that an {@link Action} serves. */
public final class Request {
}
