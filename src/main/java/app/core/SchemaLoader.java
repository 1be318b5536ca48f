package app.core;

/**
 * Helper to load schemas.
 */
public final class SchemaLoader {
  public static final ExtensionSchema LITE_SCHEMA = new ExtensionSchemaLite();
  public static final ExtensionSchema FULL_SCHEMA;

  static {
    ExtensionSchema schema = null;
    try {
      schema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // The full runtime is not available; only the lite schema is used.
    }
    FULL_SCHEMA = schema;
  }

  public static ExtensionSchema getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static ExtensionSchema getFullSchema() {
    if (FULL_SCHEMA == null) {
      throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }
    return FULL_SCHEMA;
  }
}
