/*
 * Timer calls run on its own thread. Each call posts one tick to the handler's thread, so ticks
 * queue up rather than overlap.
 */
package com.velmenix;

import android.os.Handler;

import java.util.TimerTask;

/** A timer task whose tick() runs on the main thread, posted to the screen's handler. */
abstract class UiTimerTask extends TimerTask {
	private final Handler handler;

	UiTimerTask(Handler handler) {
		this.handler = handler;
	}

	abstract void tick();

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				tick();
			}
		});
	}
}
