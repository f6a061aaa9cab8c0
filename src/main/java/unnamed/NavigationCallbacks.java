/*
 * Drawer choices that the hosting screen handles; onLogoutSelected carries the session token to
 * sign out with.
 */
package unnamed;

public interface NavigationCallbacks {
    void onHomeSelected();

    void onRacingSelected();

    void onChannelSelected(int position, ChannelInfo item, boolean isParent);

    void onLoginSelected();

    void onLogoutSelected(String accessToken);

    void onShareAppSelected();

    void onAboutSelected();
}
