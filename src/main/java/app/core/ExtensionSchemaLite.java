/*
 * Extension schema whose hasExtensions answers with an instanceof check on ExtendableMessage.
 * findExtensionByNumber passes the lookup on to the extension registry, keyed by the default
 * instance and field number.
 */
package app.core;

import java.io.IOException;

/** A schema that does not support extensions. */
public final class ExtensionSchemaLite extends ExtensionSchema {
  @Override
  public final boolean hasExtensions(MessageLite prototype) {
    // True for any prototype that is an ExtendableMessage, whatever extensions it actually
    // carries.
    return prototype instanceof ExtendableMessage;
  }

  @Override
  public final ExtensionFieldSet getExtensions(Object message) {
    ExtensionFieldSet extensions = ((ExtendableMessage) message).extensions;
    throw null;
  }

  @Override
  public final void makeImmutable(Object message) {
    ExtensionFieldSet extensions = ((ExtendableMessage) message).extensions;
    throw null;
  }

  @Override
  public final void parseExtension(
      MessageReader reader,
      Object extensionObject,
      ExtensionRegistryLite extensionRegistry,
      ExtensionFieldSet extensions)
      throws IOException {
    throw null;
  }

  @Override
  public final ExtensionFieldSet getMutableExtensions(Object message) {
    ExtendableMessage extendableMessage = (ExtendableMessage) message;
    throw null;
  }

  @Override
  public final Object parseMessageSetItem(
      Object containerMessage,
      MessageReader reader,
      Object extension,
      ExtensionRegistryLite extensionRegistry,
      ExtensionFieldSet extensions,
      Object unknownFields,
      UnknownFieldSchema unknownFieldSchema)
      throws IOException {
    throw null;
  }

  @Override
  public final void parseFromByteString(
      ByteString serialized,
      Object extensionObject,
      ExtensionRegistryLite extensionRegistry,
      ExtensionFieldSet extensions)
      throws IOException {
    throw null;
  }

  @Override
  public final Object findExtensionByNumber(
      ExtensionRegistryLite extensionRegistry, MessageLite defaultInstance, int number) {
    // Returns whatever the registry finds for this message type and field number. The registry
    // decides what happens when nothing matches.
    return extensionRegistry.findByNumber(defaultInstance, number);
  }
}
