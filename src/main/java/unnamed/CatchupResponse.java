/*
 * Parses a catchup reply into its code and its programme list. optInt turns a missing code into 0.
 * Each element of data goes through CatchupItem.parse, and only the list step can throw
 * JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CatchupResponse {
    private int code;
    private List<CatchupItem> data;

    public CatchupResponse() {
    }

    static CatchupResponse parse(JSONObject o) throws JSONException {
        CatchupResponse response = new CatchupResponse();
        response.code = o.optInt("code");
        response.data = Json.list(o, "data", CatchupItem::parse);
        return response;
    }

    public int getCode() {
        return code;
    }

    public List<CatchupItem> getData() {
        return data;
    }
}
