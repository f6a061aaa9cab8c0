/*
 * Reads one search result from JSON. There are no setters, so parse is the only way to fill it.
 */
package unnamed;

import org.json.JSONObject;

/** A search result. */
public class ContentItem {
    private String id;
    private String title;
    private String image;
    private Integer lockStatus;
    private String hideTitle;

    public ContentItem() {
    }

    static ContentItem parse(JSONObject o) {
        ContentItem item = new ContentItem();
        item.id = Json.str(o, "id");
        item.title = Json.str(o, "title");
        item.image = Json.str(o, "image");
        // Stored as a boxed Integer, so unboxing it in a comparison needs a null check first.
        // hide_title is kept as plain text, read the same way as HomeItem's title style.
        item.lockStatus = Json.integer(o, "lock_status");
        item.hideTitle = Json.str(o, "hide_title");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public String getHideTitle() {
        return hideTitle;
    }
}
