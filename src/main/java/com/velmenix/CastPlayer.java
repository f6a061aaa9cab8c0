/*
 * Models a cast receiver that plays nothing. It stores the loaded item and works out the position
 * from the elapsed time since the last start or seek, capped at the item's duration. The cast
 * buttons toggle the connected flag, and every registered button shows that flag as its selected
 * state. load needs a connection, and stop clears the item.
 */
package com.velmenix;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a remote playback (cast) device. It plays nothing: it keeps the loaded media and
 * a simulated clock, so position and duration move as on a real receiver. A stand-in cannot
 * measure remote media, so a loaded item gets a fixed nominal length.
 */
public class CastPlayer {
	public static final CastPlayer instance = new CastPlayer();

	/**
	 * One hour in milliseconds, given to every loaded item because no real length is known.
	 */
	static final long NOMINAL_DURATION = 3600000L;

	private Context context;
	private boolean connected;
	private String url, title, description, image;
	private long positionMs;
	private boolean playing;
	/**
	 * The elapsed-realtime moment from which the current run is counted. It only has meaning while
	 * playing is true.
	 */
	private long startedAt;
	private long durationMs;
	private final List<Button> buttons = new ArrayList<Button>();

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public void setupCastButton(Button button, Activity activity, String unused) {
		if (button == null) {
			return;
		}
		// Each button is registered once, so resume updates it once even when setup runs again.
		if (!buttons.contains(button)) {
			buttons.add(button);
		}
		button.setVisibility(View.VISIBLE);
		button.setSelected(connected);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disconnecting first clears the loaded item. Connecting keeps nothing from
				// earlier.
				if (connected) {
					stop();
				}
				connected = !connected;
				// Refreshes the selected state of every registered button, not only the one that
				// was tapped.
				resume();
			}
		});
	}

	public void attach(Button button, Activity activity) {
		setupCastButton(button, activity, null);
	}

	public boolean isConnected() {
		return connected;
	}

	public void load(String url, String title, String description, String image, long positionMs) {
		if (!connected) {
			// Callers must check isConnected first.
			throw new IllegalStateException("No cast device connected");
		}
		this.url = url;
		this.title = title;
		this.description = description;
		this.image = image;
		durationMs = NOMINAL_DURATION;
		// Clamps the start to the range 0 to 3600000 ms. For example, a start of 5000 ms plays on
		// and reads 7000 ms two seconds later.
		this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
		playing = true;
		startedAt = SystemClock.elapsedRealtime();
	}

	public void play() {
		// Does nothing when no item is loaded, when playback is already running, or when the item
		// is at its end.
		if (!playing && url != null && positionMs < durationMs) {
			playing = true;
			startedAt = SystemClock.elapsedRealtime();
		}
	}

	public void pause() {
		// Freezes the current position, so later reads return it until play or seek.
		positionMs = getPosition();
		playing = false;
	}

	public void stop() {
		playing = false;
		positionMs = 0;
		durationMs = 0;
		url = null;
		title = null;
		description = null;
		image = null;
	}

	public void seek(long ms) {
		// Clamps the target and restarts the clock from it. After stop, the duration is 0, so
		// every seek lands on 0.
		positionMs = Math.max(0, Math.min(ms, durationMs));
		startedAt = SystemClock.elapsedRealtime();
	}

	public boolean isPlaying() {
		// The end is detected only when this method is called. It then pins the position to the
		// duration and stops playback.
		if (playing && getPosition() >= durationMs) {
			positionMs = durationMs;
			playing = false;
		}
		return playing;
	}

	public long getPosition() {
		if (!playing) {
			return positionMs;
		}
		// For example, a start at 3599000 ms plus 5 s of play reads 3600000 ms.
		return Math.min(positionMs + SystemClock.elapsedRealtime() - startedAt, durationMs);
	}

	public long getDuration() {
		return durationMs;
	}

	public void resume() {
		for (Button button : buttons) {
			button.setSelected(connected);
		}
	}

	/**
	 * Clears the loaded item, the connection, the registered buttons and the context.
	 */
	public void release() {
		stop();
		connected = false;
		buttons.clear();
		context = null;
	}
}
