/*
 * Holds sign-in fields and writes them as a JSON object, leaving out any field that is null.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import util.ArgumentChecks;

public final class SignInRequest implements JsonConvertible {
  public String email;
  public String password;
  public final String tenantId;

  public SignInRequest(String email, String password, String unused, String tenantId) {
    // The four-argument form rejects an empty email or password and does not use its third
    // argument.
    this.email = ArgumentChecks.checkNotEmpty(email);
    this.password = ArgumentChecks.checkNotEmpty(password);
    this.tenantId = tenantId;
  }

  /**
   * This form leaves email and password null, so toJson writes only the tenant id, for example
   * {"tenantId":"t1"}.
   */
  public SignInRequest(String tenantId){
    this.tenantId = tenantId;
  }

  @Override
  public final String toJson() throws JSONException {
    JSONObject json = new JSONObject();
    // Null fields are left out of the JSON rather than written as JSON null.
    if (email != null) {
      json.put("email", email);
    }
    if (password != null) {
      json.put("password", password);
    }
    if (tenantId != null) {
      json.put("tenantId", tenantId);
    }
    return json.toString();
  }
}
