/*
 * Describes a message using its default instance, an info string and an objects array. The
 * constructor decodes the leading characters of the info string into an int of flags, and
 * isMessageSetWireFormat and getSyntax read single bits of those flags.
 */
package app.core;

public final class RawMessageInfo implements MessageInfo {
  public final MessageLite defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    // Flags are stored in 13-bit chunks while the char value is at or above 0xD800.
    int position = 0;
    // Reads at least one char, so the info string must not be empty. For example, a first char of
    // 0xE005 masks to 5, and if the next char is 2 the flags become 5 | (2 << 13) = 16389.
    int value = info.charAt(position++);
    if (value < 0xD800) {
      this.flags = value;
    } else {
      int result = value & 0x1fff;
      int shift = 13;
      while ((value = info.charAt(position++)) >= 0xD800) {
        result |= (value & 0x1fff) << shift;
        shift += 13;
      }
      // The final char is below 0xD800 and is added unmasked as the highest bits.
      this.flags = result | (value << shift);
    }
  }

  @Override
  public final boolean isMessageSetWireFormat() {
    // Bit 1 selects the message-set wire format: flags of 3 give true, flags of 1 give false.
    return (flags & 2) == 2;
  }

  @Override
  public final int getSyntax() {
    // Bit 0 set gives syntax 1, and clear gives syntax 2.
    return (flags & 1) == 1
        ? 1
        : 2;
  }

  @Override
  public final MessageLite getDefaultInstance() {
    return defaultInstance;
  }

  public final String getInfo() {
    return info;
  }

  public final Object[] getObjects() {
    return objects;
  }
}
