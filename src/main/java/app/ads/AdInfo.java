/*
 * Holds what AdLoadTask.parse reads from one ad document. PlayerActivity uses it to play the ad,
 * fire its tracking URLs and open its click-through.
 */
package app.ads;

import java.util.ArrayList;

/**
 * One ad of the ad document at an adv[].link URL: the media file and its tracking URLs.
 */
public class AdInfo {
	public ArrayList<String> startUrls = new ArrayList<String>();
	public ArrayList<String> impressionUrls = new ArrayList<String>();
	public ArrayList<String> firstQuartileUrls = new ArrayList<String>();
	public ArrayList<String> midpointUrls = new ArrayList<String>();
	public ArrayList<String> thirdQuartileUrls = new ArrayList<String>();
	public ArrayList<String> completeUrls = new ArrayList<String>();
	/**
	 * Empty until a ClickThrough element is read. The click listeners do nothing while it is
	 * empty.
	 */
	public String clickThroughUrl = "";
	/**
	 * The length in seconds from UiUtils.parseTime of the Duration element. It stays 0 when the
	 * element is missing or unreadable.
	 */
	public int duration = 0;

	private String mediaUrl = "";

	public String getMediaUrl() {
		return mediaUrl;
	}

	/**
	 * A null is stored as "", so callers can test getMediaUrl().isEmpty() without a null check.
	 */
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl == null ? "" : mediaUrl;
	}
}
