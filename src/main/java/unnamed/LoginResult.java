/*
 * Model of a successful login reply, built by LoginTask only after it has checked the reply's
 * code.
 */
package unnamed;

import org.json.JSONObject;

/** A successful login: the session token and the user's display name (may be null). */
public class LoginResult {
    private String accessToken;
    private String displayName;

    public LoginResult() {
    }

    /**
     * Both fields stay null when their keys are missing or JSON null.
     */
    static LoginResult parse(JSONObject o) {
        LoginResult result = new LoginResult();
        result.accessToken = Json.str(o, "access_token");
        result.displayName = Json.str(o, "display_name");
        return result;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
