/*
 * Sends a keyword search through ServerApi.search and passes the parsed SearchResponse or the
 * failure on to the callback on the main thread.
 */
package unnamed;

import android.content.Context;

/** Searches by keyword, within a category (byType) or a provider when categoryId is not null. */
public class SearchRequest {
    private final Context context;
    private final SearchCallback callback;

    public SearchRequest(Context context, SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute(String categoryId, String query, boolean byType) {
        // byType goes out as 1 or 0; Retrofit drops a null categoryId or query from the URL.
        Server.deliver(Server.create(context, ServerApi.class).search(query, categoryId, byType ? "1" : "0"),
                new Server.Result<SearchResponse>() {
                    @Override
                    public void onResult(SearchResponse body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }
}
