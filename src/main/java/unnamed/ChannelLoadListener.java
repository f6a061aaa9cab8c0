/*
 * Receives a ChannelLoader's outcome: the parsed categories, null data, or the failure.
 */
package unnamed;

public interface ChannelLoadListener {
    /** data is null when the reply's code is not 0. */
    void onLoaded(ChannelCategories data);

    void onError(Exception e);
}
