/*
 * Model of the stage list reply, built by Server's converter.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The racing stages. */
public class RouteListResponse {
    private List<RouteItem> data;

    public RouteListResponse() {
    }

    static RouteListResponse parse(JSONObject o) throws JSONException {
        RouteListResponse response = new RouteListResponse();
        // A missing or non-array data key gives an empty list, never null, and entries that are
        // not objects are skipped.
        response.data = Json.list(o, "data", RouteItem::parse);
        return response;
    }

    public List<RouteItem> getData() {
        return data;
    }
}
