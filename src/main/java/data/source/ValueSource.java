/*
 * Contract for a labelled source that returns its value as a PendingResult of String and takes a
 * listener.
 */
package data.source;

import tasks.PendingResult;

public interface ValueSource {
  PendingResult<String> loadValue();

  interface Listener {
  }

  String getLabel();

  void setListener(Listener listener);
}
