/*
 * Dismisses the dialog it was given. The activity argument is not stored.
 */
package com.velmenix;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the permission message dialog of DetailActivity.
 */
public class DialogClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public DialogClickListener(DetailActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
