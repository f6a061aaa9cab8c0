/*
 * Holds the four navigation fields of a banner target, read from one JSON object. Subclasses such
 * as HomeBanner call this fill first and then read their own keys.
 */
package unnamed;

import org.json.JSONObject;

/** Where a banner leads: a detail, a channel, or a link routed by its title. */
public class ActionItem {
    private String channelId;
    private String detailId;
    private String link;
    private String title;

    public ActionItem() {
    }

    /**
     * Package-private, so only the parsers here fill it. It overwrites every field on each call.
     */
    void fill(JSONObject o) {
        channelId = Json.str(o, "channel_id");
        detailId = Json.str(o, "detail_id");
        link = Json.str(o, "link");
        title = Json.str(o, "title");
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
