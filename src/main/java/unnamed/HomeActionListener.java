/*
 * Adds nothing to OnBannerClickListener. Home code implements it under this name.
 */
package unnamed;

public interface HomeActionListener extends OnBannerClickListener {
}
