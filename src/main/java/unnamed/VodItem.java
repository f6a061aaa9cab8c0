/*
 * Model of one related item in a detail reply.
 */
package unnamed;

import org.json.JSONObject;

/** A related item of the detail. */
public class VodItem implements java.io.Serializable {
    private String contentId;
    private String imageUrl;
    private int lockStatus;
    private int accessType;

    public VodItem() {
    }

    static VodItem parse(JSONObject o) {
        VodItem item = new VodItem();
        // The JSON keys differ from the field names: id feeds contentId, image feeds imageUrl and
        // payment_type feeds accessType. Both ints are 0 when missing.
        item.contentId = Json.str(o, "id");
        item.imageUrl = Json.str(o, "image");
        item.lockStatus = o.optInt("lock_status");
        item.accessType = o.optInt("payment_type");
        return item;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getAccessType() {
        return accessType;
    }

    public String getContentId() {
        return contentId;
    }
}
