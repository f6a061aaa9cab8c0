/*
 * Parses the racing clips reply, turning each element of the items array into a VideoClipItem. It
 * is the result type of ApiClient.getVideoClips.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The racing video clips. */
public class ClipList {
    private List<VideoClipItem> items;

    public ClipList() {
    }

    static ClipList parse(JSONObject o) throws JSONException {
        ClipList list = new ClipList();
        list.items = Json.list(o, "items", VideoClipItem::parse);
        return list;
    }

    public List<VideoClipItem> getItems() {
        return items;
    }
}
