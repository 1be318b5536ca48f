/*
 * Builds an AesSivKeyProto through chained setters. Each setter calls ensureMutable and then
 * writes one field (version value, variant or key value) into the wrapped message through
 * AesSivKeyProto's static setter.
 */
package app.core;

/**
 * A Builder for {@link AesSivKeyProto}.
 */
public final class AesSivKeyBuilder
    extends AbstractMessageBuilder
    implements MessageLiteOrBuilder {
  /**
   * Starts from the default instance, so fields that no setter touches keep their defaults.
   */
  public AesSivKeyBuilder() {
    super(AesSivKeyProto.getDefaultInstance());
  }

  public AesSivKeyBuilder(AesSivKeyProtoAccess access) {
    super(AesSivKeyProto.getDefaultInstance());
  }

  public final AesSivKeyBuilder setVersionValue(int setVersionValue) {
    // Must come before the write so the change lands in a message this builder owns.
    ensureMutable();
    AesSivKeyProto.setVersionValue((AesSivKeyProto) super.message, setVersionValue);
    return this;
  }

  public final AesSivKeyBuilder setVariant(int setVariant) {
    ensureMutable();
    AesSivKeyProto.setVariant((AesSivKeyProto) super.message, setVariant);
    return this;
  }

  public final AesSivKeyBuilder setKeyValue(ByteString setKeyValue) {
    ensureMutable();
    AesSivKeyProto.setKeyValue((AesSivKeyProto) super.message, setKeyValue);
    return this;
  }
}
