/*
 * Model of the search reply: its code and the items found.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SearchResponse {
    private int code;
    private List<ContentItem> items;

    public SearchResponse() {
    }

    static SearchResponse parse(JSONObject o) throws JSONException {
        SearchResponse response = new SearchResponse();
        response.code = o.optInt("code");
        // code is 0 when missing, and items is an empty list when missing; entries that are not
        // objects are skipped.
        response.items = Json.list(o, "items", ContentItem::parse);
        return response;
    }

    public int getCode() {
        return code;
    }

    public List<ContentItem> getItems() {
        return items;
    }
}
