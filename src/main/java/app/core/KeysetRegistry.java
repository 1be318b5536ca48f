/*
 * Keeps a concurrent map of key entries along with the primary key info, a key manager and a key
 * class. Entries are looked up by prefix, and getAllEntries returns the map's values.
 */
package app.core;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;

public final class KeysetRegistry {
  public final Class keyClass;
  public final ConcurrentMap keyMap;
  public final KeyManager keyManager;
  public final KeyInfo primaryKeyInfo;

  public KeysetRegistry(
      ConcurrentMap keyMap,
      KeyInfo primaryKeyInfo,
      KeyManager keyManager,
      Class keyClass,
      RegistryBuilder unused) {
    // The final constructor argument is not stored.
    this.keyMap = keyMap;
    this.primaryKeyInfo = primaryKeyInfo;
    this.keyClass = keyClass;
    this.keyManager = keyManager;
  }

  @Nullable
  public final KeyInfo getPrimaryInfo() {
    return primaryKeyInfo;
  }

  public final KeyManager getKeyManager() {
    return keyManager;
  }

  public final Class getKeyClass() {
    return this.keyClass;
  }

  public final Collection getAllEntries() {
    // Returns the map's values view, which reflects later changes to the map rather than a
    // snapshot.
    return keyMap.values();
  }

  public final List getEntriesFor(final byte[] prefix) {
    // Finds a list only if a key in the map compares equal to an EntryKey built from this prefix
    // with a null second argument.
    List result = (List) keyMap.get(new EntryKey(prefix, null));
    if (result != null) {
      return result;
    } else {
      // Returns an empty list instead of null, so callers can iterate without a null check.
      return Collections.emptyList();
    }
  }

  public final boolean hasEntries() {
    // Asks the key manager, not keyMap, so the answer can differ from whether getAllEntries is
    // empty.
    return !keyManager.getEntries().isEmpty();
  }

}
