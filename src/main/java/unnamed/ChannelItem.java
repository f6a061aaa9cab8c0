/*
 * One class serves three replies: a channel in a list or home row, the detail reply with its
 * status, access fields, embedded ChannelInfo and lists, and the package-check result. parse makes
 * an empty instance and fill reads every key, so fields a reply lacks take their missing-key
 * values. Because it extends HomeGroup, each channel also carries a title and its own items list.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A channel: an entry of the channel lists and home rows, the detail reply (status, access,
 * detail and its lists) and the package-check result (status, message).
 */
public class ChannelItem extends HomeGroup {
    private String id;
    private String description;
    private String imageUrl;
    /**
     * The field is boxed, but fill always stores an int through optInt with default 0, so it is
     * not null after parse. A missing lock reads as 0.
     */
    private Integer locked;
    private int paymentType;
    private int status;
    private String message;
    private int accessCode;
    private String accessMessage;
    private ChannelInfo detail;
    private List<ChannelStream> streams;
    private List<VodItem> relatedChannels;
    private List<EpisodeItem> episodes;
    private List<NameItem> countries;
    private List<NameItem> types;
    private String actors;

    public ChannelItem() {
    }

    static ChannelItem parse(JSONObject o) throws JSONException {
        ChannelItem item = new ChannelItem();
        item.fill(o);
        return item;
    }

    @Override
    void fill(JSONObject o) throws JSONException {
        // Runs first so the inherited title and items come from the same object. The subclass keys
        // are then read on top of them.
        super.fill(o);
        id = Json.str(o, "id");
        description = Json.str(o, "description");
        imageUrl = Json.str(o, "image");
        locked = o.optInt("lock", 0);
        paymentType = o.optInt("payment_type");
        status = o.optInt("status");
        message = Json.str(o, "message");
        accessCode = o.optInt("access_code");
        accessMessage = Json.str(o, "access_message");
        // The nested detail object is parsed by ChannelInfo.parse. That object has its own id and
        // name, separate from this item's id.
        detail = Json.object(o, "detail", ChannelInfo::parse);
        // Each list key is parsed element by element with the matching parse method. A
        // JSONException from Json.list passes up through fill and parse.
        streams = Json.list(o, "streams", ChannelStream::parse);
        relatedChannels = Json.list(o, "related", VodItem::parse);
        episodes = Json.list(o, "episodes", EpisodeItem::parse);
        countries = Json.list(o, "countries", NameItem::parse);
        types = Json.list(o, "types", NameItem::parse);
        actors = Json.str(o, "actors");
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getLocked() {
        return locked;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getAccessCode() {
        return accessCode;
    }

    public String getAccessMessage() {
        return accessMessage;
    }

    public ChannelInfo getDetail() {
        return detail;
    }

    public List<ChannelStream> getStreams() {
        return streams;
    }

    public List<VodItem> getRelatedChannels() {
        return relatedChannels;
    }

    public List<EpisodeItem> getEpisodes() {
        return episodes;
    }

    public List<NameItem> getCountries() {
        return countries;
    }

    public List<NameItem> getTypes() {
        return types;
    }

    public String getActors() {
        return actors;
    }

    /** A country or genre name of the detail. */
    public static class NameItem implements java.io.Serializable {
        private String name;

        public NameItem() {
        }

        /**
         * Reads only the name key. The countries and types lists both use this one type.
         */
        static NameItem parse(JSONObject o) {
            NameItem item = new NameItem();
            item.name = Json.str(o, "name");
            return item;
        }

        public String getName() {
            return name;
        }
    }
}
