/*
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth): a user whose phone number the stand-in
 * sign-in screen verified. Only the members the app calls.
 *
 * Its ID token plays Firebase's role for the backend stand-in (stubserver.Accounts), which checks it against the
 * number the app sends: a JWT signed with HS256 (HMAC-SHA256) under a key the two stand-ins share,
 *   base64url({"alg":"HS256","typ":"JWT"}) "." base64url({"phone_number":"+358...","iat":s,"exp":s+3600}) "."
 *   base64url(HMAC-SHA256(KEY, first two parts))
 * valid for an hour, as Firebase's ID tokens are.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FirebaseUser {

    /** The key shared with the backend stand-in (stubserver.Accounts.TOKEN_KEY). */
    static final String KEY = "stub-firebase-auth-key";

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * forceRefresh is ignored: each call signs a new token, where Firebase returns its cached one
     * until it nears expiry.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            long now = System.currentTimeMillis() / 1000;
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + b64.encodeToString(("{\"phone_number\":\"" + phoneNumber + "\",\"iat\":" + now
                    + ",\"exp\":" + (now + 3600) + "}").getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String token = unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
            return Tasks.forResult(new GetTokenResult(token));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
