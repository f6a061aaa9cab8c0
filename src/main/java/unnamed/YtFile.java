/*
 * Holds the playable link of one resolved stream, which may be null.
 */
package unnamed;

/** One stream of a resolved video. */
public class YtFile {
    private final String url;

    YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
