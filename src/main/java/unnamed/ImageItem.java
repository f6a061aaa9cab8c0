/*
 * Holds one racing image URL, read from the image_url key. parse is the only way to set it.
 */
package unnamed;

import org.json.JSONObject;

public class ImageItem {
    private String imageUrl;

    public ImageItem() {
    }

    static ImageItem parse(JSONObject o) {
        ImageItem item = new ImageItem();
        item.imageUrl = Json.str(o, "image_url");
        return item;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
