/*
 * Holds an item's detail fields. parse delegates to fill, and the constructor that takes only a
 * name builds drawer entries without JSON. It is Serializable, so it can travel with the
 * ChannelItem that embeds it as its detail.
 */
package unnamed;

import org.json.JSONObject;

/** The detail data of an item; also a drawer entry (id, name). */
public class ChannelInfo implements java.io.Serializable {
    private String id;
    private String name;
    private String streamUrl;
    private String shareUrl;
    private int type;
    private String description;
    private String year;
    private String duration;
    private int catchupFlag;

    public ChannelInfo() {
    }

    /**
     * Every field but name keeps its default: strings are null and ints are 0.
     */
    ChannelInfo(String name) {
        this.name = name;
    }

    static ChannelInfo parse(JSONObject o) {
        ChannelInfo info = new ChannelInfo();
        info.fill(o);
        return info;
    }

    /**
     * Overwrites all nine fields on each call. type and catchup_flag go through optInt, so a
     * missing or non-numeric value becomes 0 and cannot be told apart from an explicit 0.
     */
    void fill(JSONObject o) {
        id = Json.str(o, "id");
        name = Json.str(o, "name");
        streamUrl = Json.str(o, "stream_url");
        shareUrl = Json.str(o, "share_url");
        type = o.optInt("type");
        description = Json.str(o, "description");
        year = Json.str(o, "year");
        duration = Json.str(o, "duration");
        catchupFlag = o.optInt("catchup_flag");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public String getDuration() {
        return duration;
    }

    public int getCatchupFlag() {
        return catchupFlag;
    }
}
