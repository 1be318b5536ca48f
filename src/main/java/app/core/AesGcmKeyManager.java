/*
 * Manages AES-GCM keys as symmetric key material under a fixed type URL and key version. parseKey
 * turns bytes into an AesGcmKey, and validateKey then checks that key's version and key size.
 * createKeyTemplate builds the key format that keyFactory's factory is given the class of.
 */
package app.core;

import java.security.GeneralSecurityException;

/**
 * This implementation of {@code KeyManager} handles {@link AesGcmKey}s.
 */
public final class AesGcmKeyManager
    extends KeyManagerBase {
  public AesGcmKeyManager() {
    super(AesGcmKey.class,
        new KeyFactoryAdapter(AeadKey.class));
  }

  @Override
  public final int getVersion() {
    // validateKey compares each key's version against this value.
    return 2;
  }

  @Override
  public final String getTypeUrl() {
    return "type.googleapis.com/google.crypto.tink.AesGcmKey";
  }

  @Override
  public final KeyMaterialType keyMaterialType() {
    return KeyMaterialType.SYMMETRIC;
  }

  @Override
  public final KeyFactory keyFactory() {
    // Returns a new factory on every call, tied to this manager and to the AesGcmKeyFormatProto
    // class.
    return new AesGcmKeyFactory(this, AesGcmKeyFormatProto.class);
  }

  @Override
  public final MessageLite parseKey(ByteString byteString)
      throws InvalidProtocolBufferException {
    // Uses the empty extension registry, so no extensions are resolved while parsing.
    return AesGcmKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public final void validateKey(MessageLite keyMessage) throws GeneralSecurityException {
    AesGcmKey key = (AesGcmKey) keyMessage;
    // The version check runs before the size check, so a key that fails both reports the version
    // failure.
    Validators.validateVersion(key.getVersion(), getVersion());
    Validators.validateAesKeySize(key.getParams().getKeySize());
  }

    /**
     * Only the key size is set in the format. The output prefix type goes into the template
     * unchanged.
     */
    public static KeyTemplate createKeyTemplate(int keySizeInBytes, int outputPrefixType) {
        AesGcmKeyFormatProtoBuilder builder = AesGcmKeyFormatProto.newBuilder();
        builder.setKeySize(keySizeInBytes);
        AesGcmKeyFormatProto format = (AesGcmKeyFormatProto) builder.build();
        return new KeyTemplate(format, outputPrefixType);
    }
}
