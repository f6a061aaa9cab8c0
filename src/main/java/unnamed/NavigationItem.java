/*
 * Drawer entry with ChannelInfo's fields; parse fills it through ChannelInfo's fill, so it reads
 * whatever keys ChannelInfo reads.
 */
package unnamed;

import org.json.JSONObject;

/** A drawer entry: a category, a provider or a fixed entry named in the code. */
public class NavigationItem extends ChannelInfo {

    public NavigationItem() {
    }

    public NavigationItem(String name) {
        super(name);
    }

    static NavigationItem parse(JSONObject o) {
        NavigationItem item = new NavigationItem();
        item.fill(o);
        return item;
    }
}
