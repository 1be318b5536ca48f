/*
 * Connects an operation's outcome to a CompletionListener. Error messages are turned into a status
 * by StatusMapper, and any success value is dropped.
 */
package app.core;

import auth.StatusMapper;

public final class SignInCallback implements OperationCallback {

  public final CompletionListener callback;

  public SignInCallback(ClientContext context, CompletionListener callback) {
    // The client context argument is not stored.
    this.callback = callback;
  }

  @Override
  public final void onError(String errorMessage) {
    callback.onFailure(StatusMapper.toStatus(errorMessage));
  }

  @Override
  public final void onSuccess(Object unused) {
    // The success value is ignored and only the completion is signaled.
    callback.onSuccess();
  }
}
