/*
 * Parses a JSON response into a list of authorized domain strings taken from the optional
 * "authorizedDomains" array. Any JSON error is rethrown through JsonErrors. parseJson and parse
 * return the same object.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parsed list of authorized domains. */
public final class AuthorizedDomainsResponse implements JsonParsable {
  public static final String EMPTY_STRING = "";

  /** The authorized domains. */
  public List domains;

  public final AuthorizedDomainsResponse parse(String json) throws JsonParseException {
    JSONObject responseJson;
    try {
      responseJson = new JSONObject(json);
      // A fresh list is made on every call, so results from a previous parse do not carry over. If
      // the constructor above throws, the old list stays in place.
      domains = new ArrayList<>();
      // A missing or non-array value yields null, and the domains list then stays empty.
      JSONArray authorizedDomains = responseJson.optJSONArray("authorizedDomains");
      if (authorizedDomains != null) {
        for (int i = 0; i < authorizedDomains.length(); i++) {
          domains.add(authorizedDomains.getString(i));
        }
      }
    } catch (JSONException jsonException) {
      // If the failure happens partway through the loop, the domains list keeps the entries added
      // before the failure.
      throw JsonErrors.parseFailure(jsonException, EMPTY_STRING, json);
    }
    return this;
  }

  public final List getDomains() {
    return domains;
  }

  @Override
  public final JsonParsable parseJson(String json) throws JsonParseException {
    // Calls parse for its side effects and returns this same object.
    parse(json);
    return this;
  }
}
