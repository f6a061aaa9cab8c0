/*
 * Implementers get the tapped result's list position and its ContentItem.
 */
package com.velmenix.ui.search;

import unnamed.ContentItem;

/**
 * Receives taps on search results.
 */
public interface SearchItemListener {
    void onItemClick(int position, ContentItem item);
}
