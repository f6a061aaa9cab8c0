package unnamed;

import org.json.JSONObject;

public class VideoClipItem {
    private String title;
    private String thumbnailUrl;
    private String url;

    public VideoClipItem() {
    }

    static VideoClipItem parse(JSONObject o) {
        VideoClipItem item = new VideoClipItem();
        item.title = Call.str(o, "title");
        item.thumbnailUrl = Call.str(o, "thumbnail_url");
        item.url = Call.str(o, "url");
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
