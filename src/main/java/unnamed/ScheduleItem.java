/*
 * Model of one programme, read from a JSON object as four text fields.
 */
package unnamed;

import org.json.JSONObject;

/** A programme: id, title, description and start time. */
public class ScheduleItem implements java.io.Serializable {
    private String id;
    private String title;
    private String description;
    private String time;

    public ScheduleItem() {
    }

    static ScheduleItem parse(JSONObject o) {
        ScheduleItem item = new ScheduleItem();
        item.fill(o);
        return item;
    }

    /**
     * Overwrites all four fields from o and sets each one to null when its key is missing; parse
     * calls it on a fresh item.
     */
    void fill(JSONObject o) {
        id = Json.str(o, "id");
        title = Json.str(o, "title");
        description = Json.str(o, "description");
        time = Json.str(o, "time");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }
}
