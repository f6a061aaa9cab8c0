/*
 * Adds nothing to OnItemHomeListener. It only gives the home item clicks this name.
 */
package unnamed;

public interface HomeItemClickListener extends OnItemHomeListener {
}
