/*
 * Adds nothing of its own: it inherits the image listener's onClick as it is.
 */
package com.velmenix;

/** A tap on the image ad's frame: the same as a tap on the image. */
public class AdLayoutClickListener extends AdImageClickListener {

	public AdLayoutClickListener(PlayerActivity activity) {
		super(activity);
	}
}
