package app.core;

import java.security.GeneralSecurityException;

/**
 * Transforms bytes using additional data.
 */
public interface ByteTransform {
  /**
   * Transforms the input using additional data.
   */
  byte[] compute(byte[] input, byte[] additionalData) throws GeneralSecurityException;
}
