/*
 * Called each time a page is instantiated.
 */
package com.freegeek.android.materialbanner.holder;

/** Stand-in for the banner library's holder creator: makes one page holder per banner page. */
public interface ViewHolderCreator<VH extends Holder<?>> {

    VH createHolder();
}
