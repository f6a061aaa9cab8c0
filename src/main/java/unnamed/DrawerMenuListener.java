/*
 * Adds nothing to NavigationCallbacks. It gives drawer code its own name for the same callbacks.
 */
package unnamed;

public interface DrawerMenuListener extends NavigationCallbacks {
}
