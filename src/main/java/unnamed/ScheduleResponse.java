/*
 * Model of the schedule reply, parsed on three levels: the top object holds code and data, Data
 * holds the item list, and each Channel holds its ScheduleItem list.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The programme list of one item and day: data.items[].schedules[]. */
public class ScheduleResponse {
    private int code;
    private Data data;

    public ScheduleResponse() {
    }

    static ScheduleResponse parse(JSONObject o) throws JSONException {
        ScheduleResponse response = new ScheduleResponse();
        // 0 when code is missing.
        response.code = o.optInt("code");
        JSONObject data = o.optJSONObject("data");
        // A missing data object is parsed as an empty one, so getData is never null after parse
        // and its items list is empty rather than null.
        response.data = Data.parse(data == null ? new JSONObject() : data);
        return response;
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Channel> items;

        static Data parse(JSONObject o) throws JSONException {
            Data data = new Data();
            data.items = Json.list(o, "items", Channel::parse);
            return data;
        }

        public List<Channel> getItems() {
            return items;
        }
    }

    public static class Channel {
        private List<ScheduleItem> schedules;

        static Channel parse(JSONObject o) throws JSONException {
            Channel channel = new Channel();
            // Schedules that are not objects are skipped.
            channel.schedules = Json.list(o, "schedules", ScheduleItem::parse);
            return channel;
        }

        public List<ScheduleItem> getSchedules() {
            return schedules;
        }
    }
}
