/*
 * Called with a banner's position and its action when it is tapped.
 */
package unnamed;

public interface OnBannerClickListener {
    void onActionClick(int position, ActionItem item);
}
