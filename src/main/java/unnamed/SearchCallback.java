/*
 * Receives SearchRequest's parsed reply or the failure of its request.
 */
package unnamed;

public interface SearchCallback {
    void onSuccess(SearchResponse response);

    void onError(Exception e);
}
