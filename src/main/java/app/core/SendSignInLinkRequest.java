/*
 * Sends a request for an email sign-in link. The constructor rejects a null credential and wraps
 * it in a zzss. initialize attaches a RequestCallback and hands that zzss to the API client.
 * execute builds a zzx from the context and session id, reports it to the client through the
 * UserUpdateCallback interface, and sets a zzr wrapping it as the result.
 */
package app.core;

import com.google.android.gms.internal.firebase_auth_api.zzss;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzr;
import com.google.firebase.auth.internal.zzx;

import auth.UserUpdateCallback;
import tasks.CompletionSource;
import util.ArgumentChecks;

public final class SendSignInLinkRequest extends AuthRequest {
    public final zzss request;

    public SendSignInLinkRequest(EmailAuthCredential credential) {
        // The value 2 is passed to AuthRequest unchanged.
        super(2);
        ArgumentChecks.checkNotNull(credential, "credential cannot be null");
        this.request = new zzss(credential);
    }

    @Override
    public final void initialize(CompletionSource connection, AuthApiClient apiClient) {
        // The callback is assigned before the request is sent, so it already exists when the
        // client call starts.
        this.resultCallback = new RequestCallback(this, connection);
        apiClient.sendSignInLinkToEmail(request, this.listener);
    }

    @Override
    public final void execute() {
        // The same result object is passed to the client and wrapped in the result that is set
        // below.
        zzx result = AuthResults.createUser(context, this.sessionId);
        ((UserUpdateCallback) this.apiClient).onUserUpdated(this.requestCode, result);
        setResult(new zzr(result));
    }

    @Override
    public final String getMethodName() {
        return "sendSignInLinkToEmail";
    }
}
