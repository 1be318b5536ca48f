/*
 * Reads and writes primitive values at raw offsets through a sun.misc.Unsafe handle. Doubles and
 * floats are stored as their long and int bit patterns. Boolean and byte access goes to the
 * big-endian or little-endian helpers in UnsafeUtil, chosen by the platform's byte order.
 */
package app.core;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeBase {
  public UnsafeMemoryAccessor(Unsafe unsafe) {
    super(unsafe);
  }

  @Override
  public final void putDouble(Object target, long offset, double value) {
    // The bits are stored unchanged, so getDouble returns exactly the same value, NaN payloads
    // included.
    putLong(target, offset, Double.doubleToLongBits(value));
  }

  @Override
  public final double getDouble(Object target, long offset) {
    return Double.longBitsToDouble(getLong(target, offset));
  }

  @Override
  public final void putBoolean(Object target, long offset, boolean value) {
    // The byte order flag picks which UnsafeUtil helper addresses the single byte within its word.
    if (UnsafeUtil.IS_BIG_ENDIAN) {
      UnsafeUtil.putBooleanBig(target, offset, value);
    } else {
      UnsafeUtil.putBooleanLittle(target, offset, value);
    }
  }

  @Override
  public final boolean getBoolean(Object target, long offset) {
    if (UnsafeUtil.IS_BIG_ENDIAN) {
      return UnsafeUtil.getBooleanBig(target, offset);
    } else {
      return UnsafeUtil.getBooleanLittle(target, offset);
    }
  }

  @Override
  public final void putFloat(Object target, long offset, float value) {
    // Stored as raw int bits so getFloat can read the same bits back unchanged.
    putInt(target, offset, Float.floatToIntBits(value));
  }

  @Override
  public final float getFloat(Object target, long offset) {
    return Float.intBitsToFloat(getInt(target, offset));
  }

  @Override
  public final void putByte(Object target, long offset, byte value) {
    if (UnsafeUtil.IS_BIG_ENDIAN) {
      UnsafeUtil.putByteBig(target, offset, value);
    } else {
      UnsafeUtil.putByteLittle(target, offset, value);
    }
  }

}
