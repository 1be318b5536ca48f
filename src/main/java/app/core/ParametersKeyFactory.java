/*
 * Passes the key id and key class to KeyFactoryBase with a null third argument, and keeps the
 * given key parser.
 */
package app.core;

public final class ParametersKeyFactory
    extends KeyFactoryBase {
  public final KeyParser keyParser;

  public ParametersKeyFactory(
      KeyId keyId, Class keyClass, KeyParser keyParser) {
    super(keyId, keyClass, null);
    this.keyParser = keyParser;
  }

}
