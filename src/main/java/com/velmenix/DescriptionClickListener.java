/*
 * Toggles the tapped description between 4 lines and no limit.
 */
package com.velmenix;

import android.view.View;
import android.widget.TextView;

/**
 * Expands the clicked description to all its lines, or collapses it back to 4.
 */
public class DescriptionClickListener implements View.OnClickListener {

	public DescriptionClickListener(DetailActivity activity) {
	}

	@Override
	public void onClick(View v) {
		TextView description = (TextView) v;
		// Any limit other than 4 becomes 4. For example, a view that starts unlimited collapses on
		// its first tap.
		description.setMaxLines(description.getMaxLines() == 4 ? Integer.MAX_VALUE : 4);
	}
}
