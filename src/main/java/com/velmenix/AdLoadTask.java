/*
 * Fetches an ad document in the background and parses its VAST elements into an AdInfo. It then
 * hands the result to PlayerActivity. The video branch sets adInfo, resets the quartile counter
 * and shows the countdown text. The image branch sets imageAdInfo. A failed fetch or a missing
 * media URL calls finishAd(false), so the schedule moves on.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.util.Xml;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import app.ads.AdInfo;
import app.util.UiUtils;

/**
 * Loads one ad description (VAST XML) of PlayerActivity's schedule. A failed load, or one without
 * media, ends the ad at once so the content resumes and the next entry can run.
 */
public class AdLoadTask extends AsyncTask<String, Void, AdInfo> {
	private final PlayerActivity activity;

	public AdLoadTask(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected AdInfo doInBackground(String... urls) {
		try {
			// Any failure, whether in the fetch or in parsing, is turned into a null result for
			// onPostExecute.
			return parse(TrackerTask.fetch(urls[0]));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(AdInfo info) {
		if ("video".equals(activity.mediaType)) {
			// adInfo is never null afterwards. A failed load gets an empty AdInfo, so code that
			// reads its URL lists does not need a null check.
			activity.adInfo = info != null ? info : new AdInfo();
			// Resets the quartile counter, so the tracking of the new ad starts again from its
			// first quartile.
			activity.quartileStep = 0;
			// A duration already set on the activity wins. The VAST Duration is used only when
			// advDuration is 0.
			if (activity.advDuration == 0 && info != null) {
				activity.advDuration = info.duration;
			}
			activity.advTimeCloseText.setText("");
			activity.advTimeCloseText.setVisibility(View.VISIBLE);
		} else {
			activity.imageAdInfo = info;
		}
		// Runs for both media types. After a failed load, adInfo is also replaced with an empty
		// AdInfo before the ad ends.
		if (info == null || info.getMediaUrl().isEmpty()) {
			activity.adInfo = new AdInfo();
			activity.finishAd(false);
		}
	}

	/** Reads the VAST elements the player uses; the first media file wins. */
	static AdInfo parse(String xml) throws Exception {
		AdInfo info = new AdInfo();
		String mediaFile = null;
		String staticResource = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Walks every event but acts only on start tags. Elements are matched by name wherever
		// they occur.
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser
				.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if ("Impression".equals(tag)) {
				// nextText moves the parser to the element's end tag, so its text is not read
				// again as a separate event.
				info.impressionUrls.add(parser.nextText().trim());
			} else if ("Duration".equals(tag)) {
				// An unreadable duration gives 0. When there are several Duration elements, the
				// last one wins.
				info.duration = UiUtils.parseTime(parser.nextText());
			} else if ("Tracking".equals(tag)) {
				String kind = parser.getAttributeValue(null, "event");
				String url = parser.nextText().trim();
				// Tracking events other than these five are ignored.
				if ("start".equals(kind)) {
					info.startUrls.add(url);
				} else if ("firstQuartile".equals(kind)) {
					info.firstQuartileUrls.add(url);
				} else if ("midpoint".equals(kind)) {
					info.midpointUrls.add(url);
				} else if ("thirdQuartile".equals(kind)) {
					info.thirdQuartileUrls.add(url);
				} else if ("complete".equals(kind)) {
					info.completeUrls.add(url);
				}
			} else if ("ClickThrough".equals(tag)) {
				// Each ClickThrough overwrites the one before, so the last one wins.
				info.clickThroughUrl = parser.nextText().trim();
			} else if ("MediaFile".equals(tag) && mediaFile == null) {
				mediaFile = parser.nextText().trim();
			} else if ("StaticResource".equals(tag) && staticResource == null) {
				staticResource = parser.nextText().trim();
			}
		}
		// A video MediaFile takes precedence over an image StaticResource. When neither is
		// present, the media URL is "", which onPostExecute treats as a failed ad.
		info.setMediaUrl(mediaFile != null ? mediaFile
				: staticResource != null ? staticResource : "");
		return info;
	}
}
