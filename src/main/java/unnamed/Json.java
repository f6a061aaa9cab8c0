/*
 * Reads values out of org.json objects for the response models: str and integer turn a missing or
 * JSON-null key into null, and list and object run a Parser over nested objects. Each model's
 * parse method is a chain of these calls, and Server's converter feeds whole reply bodies through
 * the same Parser type.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the server's JSON replies into the models. */
final class Json {

    /** Turns a JSON object into the model. */
    interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private Json() {
    }

    /** The text under key; null when the key is absent or JSON null. */
    static String str(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null; any other value goes through
        // optString, so a number such as 5 comes back as the text 5.
        return o.isNull(key) ? null : o.optString(key);
    }

    /** The number under key; null when the key is absent or JSON null. */
    static Integer integer(JSONObject o, String key) {
        // A value that is not a number, such as the text abc, gives 0 from optInt, not null.
        return o.isNull(key) ? null : o.optInt(key);
    }

    /** The array under key parsed item by item; empty when absent or null. */
    static <T> List<T> list(JSONObject o, String key, Parser<T> parser) throws JSONException {
        List<T> items = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so [1, {}] gives one item.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(parser.parse(item));
                }
            }
        }
        return items;
    }

    /** The object under key parsed; null when absent or null. */
    static <T> T object(JSONObject o, String key, Parser<T> parser) throws JSONException {
        JSONObject item = o.optJSONObject(key);
        return item == null ? null : parser.parse(item);
    }
}
