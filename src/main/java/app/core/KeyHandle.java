/*
 * Holds the parts of a key together: key data, serialization status, key id and an optional id
 * requirement. It exposes the key data both as the key and as the key data view.
 */
package app.core;

import javax.annotation.Nullable;

public final class KeyHandle extends KeyHandleBase {
  public final KeyData keyData;
  public final Serialization serializationStatus;
  public final KeyId outputPrefixType;
  @Nullable
  public final Integer idRequirement;

  public KeyHandle(
      KeyData keyData,
      Serialization serializationStatus,
      KeyId outputPrefixType,
      Integer idRequirement,
      KeyCreationOptions creationOptions) {
    this.keyData = keyData;
    this.serializationStatus = serializationStatus;
    this.outputPrefixType = outputPrefixType;
    // The creation options argument is not stored.
    this.idRequirement = idRequirement;
  }

  @Override
  public final Key getKey() {
    // Returns the same keyData object that getKeyData returns.
    return keyData;
  }

  @Override
  public final KeyDataView getKeyData() {
    return keyData;
  }

  @Override
  public final KeyId getKeyId() {
    // Returns the field named outputPrefixType as the key id.
    return outputPrefixType;
  }
}
