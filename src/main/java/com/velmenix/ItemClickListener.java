/*
 * Handles a tap on playable content from two screens, and the constructor that was used decides
 * the path. On PlayerActivity it passes everything to setContent. On DetailActivity it checks
 * permission, then opens PlayerCastActivity with JSON built by castData when the cast device is
 * connected, or PlayerActivity with plain extras otherwise.
 */
package com.velmenix;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppState;

/**
 * A tap on something playable. From DetailActivity: the permission message, or the player (the
 * cast screen while the cast device is connected). From PlayerActivity: switch the content.
 */
public class ItemClickListener implements View.OnClickListener {
	/**
	 * Exactly one of these two is non-null, and onClick branches on playerActivity first.
	 */
	private DetailActivity detailActivity;
	private PlayerActivity playerActivity;

	/**
	 * id, desc, image and adv are only filled by the player constructor. The detail path takes the
	 * content id from DetailActivity instead.
	 */
	private String id, link, name, desc, image;
	private int time, episode;
	private JSONArray adv;

	/** Detail: play link ("" = the content's own link) under label from time seconds. */
	public ItemClickListener(DetailActivity activity, String link, String label,
			int time) {
		this.detailActivity = activity;
		this.link = link;
		this.name = label;
		this.time = time;
	}

	/** Player: hand the values to setContent. */
	public ItemClickListener(PlayerActivity activity, String id, int time,
			String link, String name, String desc, String image, JSONArray adv,
			int episode) {
		this.playerActivity = activity;
		this.id = id;
		this.time = time;
		this.link = link;
		this.name = name;
		this.desc = desc;
		this.image = image;
		this.adv = adv;
		this.episode = episode;
	}

	@Override
	public void onClick(View v) {
		if (playerActivity != null) {
			playerActivity.setContent(id, time, link, name, desc, image, adv, episode);
			return;
		}
		// Any permission other than "1", null included, shows the permissionReason dialog instead
		// of playing.
		if (!"1".equals(detailActivity.permission)) {
			Dialog dialog = new Dialog(detailActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_message);
			((TextView) dialog.findViewById(R.id.txt_message)).setText(detailActivity.permissionReason);
			dialog.findViewById(R.id.btn_ok).setOnClickListener(
					new DialogClickListener(detailActivity, dialog));
			dialog.show();
			return;
		}
		// The connection state is checked at click time, so the same listener can open either
		// screen.
		if (CastPlayer.instance.isConnected()) {
			Intent intent = new Intent(detailActivity, PlayerCastActivity.class);
			intent.putExtra("data", castData());
			intent.putExtra("time", String.valueOf(time));
			detailActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(detailActivity, PlayerActivity.class);
			// The id comes from detailActivity.contentId because this constructor never sets the
			// id field.
			intent.putExtra("id", detailActivity.contentId);
			intent.putExtra("name", name);
			intent.putExtra("link", link);
			// The time is sent as a String in both branches.
			intent.putExtra("time", String.valueOf(time));
			detailActivity.startActivity(intent);
		}
	}

	/** {"content": the detail's content with this link and name, "timeline": timelines[0]}. */
	private String castData() {
		JSONObject data = new JSONObject();
		try {
			JSONObject detail = AppState.AppConfig.currentDetail;
			// Re-parses the content from its string form into a new object, so the puts below do
			// not change AppState.AppConfig.currentDetail.
			JSONObject content = new JSONObject(detail.getJSONObject("content").toString());
			// An empty link or name keeps the content's own value. For example, link "" with name
			// "Part 2" changes only the name.
			if (!link.isEmpty()) {
				content.put("link", link);
			}
			if (!name.isEmpty()) {
				content.put("name", name);
			}
			JSONArray timelines = detail.getJSONArray("timelines");
			// With no timelines there is no first entry, and the empty array below is used.
			JSONObject first = timelines.length() > 0 ? timelines.getJSONObject(0) : null;
			data.put("content", content);
			// A missing or JSON-null timeline field gives an empty array.
			data.put("timeline", first != null && !first.isNull("timeline")
					? first.getJSONArray("timeline") : new JSONArray());
		} catch (Exception e) {
			// PlayerCastActivity closes on data it cannot read
		}
		return data.toString();
	}
}
