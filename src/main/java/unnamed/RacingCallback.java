package unnamed;

public interface RacingCallback {
    /** isFullscreen is true when leaving full screen (back to portrait). */
    void onFullscreenClick(boolean isFullscreen);

    void onShareClick(String url);
}
