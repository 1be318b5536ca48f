package app.core;

/**
 * A {@link LiteralByteString} limited to the first {@code length} bytes of its array.
 */
public final class BoundedByteString extends LiteralByteString {
  public final int bytesLength;

  /**
   * Creates a byte string backed by the start of the given array, without copying.
   *
   * @param bytes array to wrap
   * @param offset not used; the range always starts at index 0
   * @param length number of bytes to use from bytes
   */
  public BoundedByteString(byte[] bytes, int offset, int length) {
    super(bytes);
    checkRange(0, length, bytes.length);

    bytesLength = length;
  }


  @Override
  public final byte byteAt(int index) {
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
    }
    if (index >= size()) {
      throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + size());
    }

    return bytes[index];
  }

  @Override
  public final byte internalByteAt(int index) {
    return bytes[index];
  }

  @Override
  public final int size() {
    return bytesLength;
  }

  @Override
  public final int getOffset() {
    return 0;
  }

  @Override
  public final void copyToInternal(
      byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
    System.arraycopy(bytes, sourceOffset, target, targetOffset, numberToCopy);
  }
}
