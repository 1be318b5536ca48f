/*
 * Creates javax.crypto.Mac instances for a named algorithm, either from a given provider or from
 * the default provider lookup when none is given.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.Mac;

/** Implements {@link ProviderFactory} for {@link Mac}. */
public final class MacFactory implements ProviderFactory {
  @Override
  public final Object createInstance(String algorithm, Provider provider) throws GeneralSecurityException {
    // A null provider lets Mac.getInstance search the installed providers. An unknown algorithm
    // throws a GeneralSecurityException subtype.
    return (provider == null
        ? Mac.getInstance(algorithm)
        : Mac.getInstance(algorithm, provider));
  }
}
