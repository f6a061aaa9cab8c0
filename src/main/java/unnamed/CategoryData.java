/*
 * Wraps the drawer's entries, parsed from the items array with NavigationItem.parse for each
 * element. getItems hands out the stored list itself, not a copy.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The categories or providers of the drawer. */
public class CategoryData {
    private List<NavigationItem> items;

    public CategoryData() {
    }

    static CategoryData parse(JSONObject o) throws JSONException {
        CategoryData data = new CategoryData();
        data.items = Json.list(o, "items", NavigationItem::parse);
        return data;
    }

    public List<NavigationItem> getItems() {
        return items;
    }
}
