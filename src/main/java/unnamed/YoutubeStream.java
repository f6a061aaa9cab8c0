package unnamed;

/** One stream of a resolved video. */
public class YoutubeStream {
    private final String url;

    YoutubeStream(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
