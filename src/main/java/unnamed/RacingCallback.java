/*
 * Actions from the racing screen: toggling full screen and sharing a link.
 */
package unnamed;

public interface RacingCallback {
    /** portrait is true when leaving full screen. */
    void onFullscreenClick(boolean portrait);

    void onShareClick(String url);
}
