package app.core;

/**
 * A ValueIterator that throws UnsupportedOperationException on {@link #remove}. Subclasses only
 * need to implement {@link #nextValue}.
 */
public abstract class ReadOnlyIterator implements ValueIterator {
  /**
   * {@inheritDoc}
   *
   * <p>This method delegates to {@link #nextValue}.
   */
  @Override
  public final Object next() {
    return nextValue();
  }
  /** @throws UnsupportedOperationException */
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
