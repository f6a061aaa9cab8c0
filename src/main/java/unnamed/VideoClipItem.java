/*
 * Model of one video clip: its title, thumbnail link and playable link, all read as text.
 */
package unnamed;

import org.json.JSONObject;

public class VideoClipItem {
    private String title;
    private String thumbnailUrl;
    private String url;

    public VideoClipItem() {
    }

    /**
     * Fields stay null when their keys are missing; thumbnail_url feeds thumbnailUrl.
     */
    static VideoClipItem parse(JSONObject o) {
        VideoClipItem item = new VideoClipItem();
        item.title = Json.str(o, "title");
        item.thumbnailUrl = Json.str(o, "thumbnail_url");
        item.url = Json.str(o, "url");
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }
}
