/*
 * Builds an AesGcmKeyProto one field at a time. Each setter first calls ensureMutable, then writes
 * a single field into the wrapped message through AesGcmKeyProto's static setter, and returns the
 * builder so calls can be chained.
 */
package app.core;

/**
 * A Builder for {@link AesGcmKeyProto}.
 */
public final class AesGcmKeyBuilder
    extends AbstractMessageBuilder
    implements MessageLiteOrBuilder {
  /**
   * Starts from AesGcmKeyProto's default instance, so any field no setter touches keeps its
   * default value.
   */
  public AesGcmKeyBuilder() {
    super(AesGcmKeyProto.getDefaultInstance());
  }

  public AesGcmKeyBuilder(AesGcmKeyProtoAccess access) {
    super(AesGcmKeyProto.getDefaultInstance());
  }

  public final AesGcmKeyBuilder setVersion(int value) {
    // Runs before the write so the value goes into a message this builder may change.
    ensureMutable();
    AesGcmKeyProto.setVersion((AesGcmKeyProto) super.message, value);
    return this;
  }

  public final AesGcmKeyBuilder setParams(KeyParams value) {
    ensureMutable();
    AesGcmKeyProto.setParams((AesGcmKeyProto) super.message, value);
    return this;
  }

  public final AesGcmKeyBuilder setKeyValue(ByteString value) {
    ensureMutable();
    AesGcmKeyProto.setKeyValue((AesGcmKeyProto) super.message, value);
    return this;
  }
}
