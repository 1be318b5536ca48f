/*
 * Declares a reader that decodes protobuf field values one field at a time. The caller checks the
 * current field number or tag, then calls the typed read method that matches that field's wire
 * type, or skipField. List variants take the repeated target that the values are collected into.
 */
package app.core;

import java.io.IOException;
import java.util.List;

/**
 * Reads protobuf field values from an underlying input.
 */
public interface MessageReader {
  void readBoolList(List target) throws IOException;

  void readBytesList(List target) throws IOException;

  void readDoubleList(List target) throws IOException;

  void readEnumList(List target) throws IOException;

  void readFixed32List(List target) throws IOException;

  void readFixed64List(List target) throws IOException;

  void readFloatList(List target) throws IOException;

  void readInt32List(List target) throws IOException;

  void readInt64List(List target) throws IOException;

  /**
   * Groups are a deprecated protobuf wire feature, and the method carries the same marker.
   */
  @Deprecated
  void readGroupList(List target, MessageSchema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void readSFixed32List(List target) throws IOException;

  void readSFixed64List(List target) throws IOException;

  int readEnum() throws IOException;

  /**
   * Fixed32 values take four bytes on the wire instead of a varint.
   */
  int readFixed32() throws IOException;

  /**
   * Fixed64 values take eight bytes on the wire.
   */
  long readFixed64() throws IOException;

  long readInt64() throws IOException;

  int readInt32() throws IOException;

  int readSFixed32() throws IOException;

  long readSFixed64() throws IOException;

  /**
   * Sint types use zigzag varint encoding, so small negative numbers stay short on the wire.
   */
  long readSInt64() throws IOException;

  int readSInt32() throws IOException;

  ByteString readBytes() throws IOException;

  String readString() throws IOException;

  long readUInt64() throws IOException;

  boolean readBool() throws IOException;

  /**
   * Merges into an existing target object instead of creating a new message, using the given
   * schema.
   */
  void mergeMessageField(Object target, MessageSchema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void readSInt32List(List target) throws IOException;

  void readSInt64List(List target) throws IOException;

  void readMessageList(List target, MessageSchema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void readStringList(List target) throws IOException;

  void readUInt32List(List target) throws IOException;

  void mergeGroupField(Object target, MessageSchema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  /**
   * Skips the current field; the returned boolean tells the caller whether reading should
   * continue.
   */
  boolean skipField() throws IOException;

  double readDouble() throws IOException;

  float readFloat() throws IOException;

  int getFieldNumber() throws IOException;

  /**
   * Returns the raw tag, which combines the field number and the wire type.
   */
  int getTag();

  int readUInt32() throws IOException;

  /**
   * Unlike readString, this variant requires the bytes to be valid UTF-8.
   */
  String readStringRequireUtf8() throws IOException;
}
