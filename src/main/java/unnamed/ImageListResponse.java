/*
 * Parses the racing images reply, mapping each element of the data array through ImageItem.parse.
 * It is the result type of ApiClient.getImages.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The racing images. */
public class ImageListResponse {
    private List<ImageItem> data;

    public ImageListResponse() {
    }

    static ImageListResponse parse(JSONObject o) throws JSONException {
        ImageListResponse response = new ImageListResponse();
        response.data = Json.list(o, "data", ImageItem::parse);
        return response;
    }

    public List<ImageItem> getData() {
        return data;
    }
}
