/*
 * Base for home rows and for channels. fill reads title and items, and ChannelItem overrides it
 * while calling it first. items holds HomeItem objects, one per array element.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A home row: its title and its items. */
public class HomeGroup implements java.io.Serializable {
    private String title;
    private List<HomeItem> items;

    public HomeGroup() {
    }

    void fill(JSONObject o) throws JSONException {
        title = Json.str(o, "title");
        items = Json.list(o, "items", HomeItem::parse);
    }

    public String getTitle() {
        return title;
    }

    public List<HomeItem> getItems() {
        return items;
    }
}
