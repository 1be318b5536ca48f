/*
 * Message holding an AES-GCM key format, whose key size is written by the static setKeySize and
 * read by getKeySize. The static block creates one shared default instance and registers it.
 * newBuilder, dynamicMethod and parseFrom all start from that instance, so the class must be
 * initialized before any of them runs.
 */
package app.core;

public final class AesGcmKeyFormat extends
    GeneratedMessageLite
    implements MessageLiteOrBuilder {
  private int keySize;
  private int version;


  public final int getKeySize() {
    return keySize;
  }

  public static AesGcmKeyFormatBuilder newBuilder() {
    return (AesGcmKeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * Writes straight into the passed instance's field and leaves every other instance unchanged.
   */
  public static void setKeySize(AesGcmKeyFormat builderInstance, int value) {
    builderInstance.keySize = value;
  }

  @Override
  public final Object dynamicMethod(int method,
                                    Object arg0, Object arg1) {
    // The switch works on method minus one. Method 1 returns the byte 1, method 3 returns the
    // message info, method 4 a new instance, method 5 a new builder and method 6 the default
    // instance. Method 2 and any other value return null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", ""};
        return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new AesGcmKeyFormat();
      case 4:
        return new AesGcmKeyFormatBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }


  private static final AesGcmKeyFormat DEFAULT_INSTANCE;

  static {
    AesGcmKeyFormat defaultInstance = new AesGcmKeyFormat();
    DEFAULT_INSTANCE = defaultInstance;
    // Registration happens inside the static block, so the default instance is registered before
    // any caller can obtain it.
    registerDefaultInstance(AesGcmKeyFormat.class, defaultInstance);
  }

  public static AesGcmKeyFormat getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static AesGcmKeyFormat parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Parses through the default instance; the partial parse does not check whether required
    // fields are set.
    return (AesGcmKeyFormat) parsePartialFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

}
