/*
 * Model of the logout reply, holding only its code.
 */
package unnamed;

import org.json.JSONObject;

public class LogoutResponse {
    private int code;

    public LogoutResponse() {
    }

    static LogoutResponse parse(JSONObject o) {
        LogoutResponse response = new LogoutResponse();
        // optInt gives 0 when code is missing or not a number.
        response.code = o.optInt("code");
        return response;
    }

    public int getCode() {
        return code;
    }
}
