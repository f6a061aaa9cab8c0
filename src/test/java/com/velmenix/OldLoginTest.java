/*
 * Robolectric tests of the sign-in screens against TestServer. They cover password login with
 * remembered credentials, local field checks, server error messages, the register, Google and
 * Facebook buttons, registration, and the Google flow with its hand-over to LoginActivity. Each
 * test clicks and types, waits on TestServer.waitUntil for asynchronous replies, then checks
 * toasts, visibility and the static session fields.
 */
package com.velmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.core.AppState;

@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// The session lives in static fields, which would otherwise carry one test's sign-in into
		// the next and make LoginActivity close at once.
		BaseActivity.accessToken = "";
		BaseActivity.displayName = "";
		AppState.instance.loginType = null;
		AppState.instance.googleAccount = null;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		// Text of the most recent toast; it is used to read both local checks and server messages.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginUpdatesSessionSavesCredentialsAndPrefills() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.txtusername, "demo");
		type(a, R.id.txtpassword, "123456");
		((CheckBox) a.findViewById(R.id.cb_remember)).setChecked(true);
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(TestServer.waitUntil(a::isFinishing));
		assertFalse(BaseActivity.accessToken.isEmpty());
		assertEquals("Nguyễn Văn An", BaseActivity.displayName);

		// A second screen opened after success shows the saved username, password and remember
		// box, which shows they were stored.
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", ((EditText) b.findViewById(R.id.txtusername)).getText().toString());
		assertEquals("123456", ((EditText) b.findViewById(R.id.txtpassword)).getText().toString());
		assertTrue(((CheckBox) b.findViewById(R.id.cb_remember)).isChecked());
		// signed in: the login screen closes itself
		assertTrue(b.isFinishing());
	}

	@Test
	public void loginFieldChecksAndServerMessage() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View waiting = a.findViewById(R.id.waiting);
		type(a, R.id.txtusername, "demo");
		// A password of spaces is rejected before any request: the check_login toast appears and
		// the waiting view stays hidden.
		type(a, R.id.txtpassword, "   ");
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(a.getString(R.string.check_login), toast());
		assertEquals(View.GONE, waiting.getVisibility());

		type(a, R.id.txtpassword, "wrong");
		a.findViewById(R.id.btn_login).performClick();
		// The waiting view shows at once on a real attempt and hides again when the reply arrives;
		// the wait below watches for that.
		assertEquals(View.VISIBLE, waiting.getVisibility());
		assertTrue(TestServer.waitUntil(() -> waiting.getVisibility() == View.GONE));
		// Expects the server's own message for a wrong password, passed through as the text of the
		// login error.
		assertEquals("Sai tên đăng nhập hoặc mật khẩu", toast());
		assertFalse(a.isFinishing());
		assertEquals("", BaseActivity.accessToken);
	}

	@Test
	public void buttonsOpenRegisterAndGoogleAndFacebookSignsIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_login_google).performClick();
		assertEquals(GooglePlusActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.btn_login_facebook).performClick();
		// Facebook opens no further screen here: the sign-in completes through the server and
		// closes LoginActivity.
		assertTrue(TestServer.waitUntil(a::isFinishing));
		assertFalse(BaseActivity.accessToken.isEmpty());
	}

	@Test
	public void registerChecksFieldsAndSignsIn() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View button = r.findViewById(R.id.btn_login);
		button.performClick();
		assertEquals(r.getString(R.string.check_login), toast());
		// nanoTime gives a name that earlier runs did not register, so the final registration
		// succeeds.
		String name = "user" + System.nanoTime();
		type(r, R.id.txtusername, name);
		type(r, R.id.txtpassword, "pw1");
		type(r, R.id.txtretype, "pw2");
		button.performClick();
		assertEquals(r.getString(R.string.check_retype), toast());

		// DEMO with a retype of ' pw1 ' passes the local checks, so the retype is compared after
		// trimming; the server then refuses the name as taken, and the screen stays open.
		type(r, R.id.txtusername, "DEMO");
		type(r, R.id.txtretype, " pw1 ");
		button.performClick();
		assertTrue(TestServer.waitUntil(() -> "Tên đăng nhập đã tồn tại".equals(toast())));
		assertFalse(r.isFinishing());

		type(r, R.id.txtusername, name);
		button.performClick();
		assertTrue(TestServer.waitUntil(r::isFinishing));
		assertFalse(BaseActivity.accessToken.isEmpty());
		// After registering, the display name is the chosen username.
		assertEquals(name, BaseActivity.displayName);
	}

	@Test
	public void googleSignInShowsProfileSignsOutAndHandsOverToLogin() {
		// Created first and left resumed, so that its later pause and resume can pick up the
		// Google result.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		GooglePlusActivity g = Robolectric.buildActivity(GooglePlusActivity.class).setup().get();
		// Runs main-looper work posted up to 200 ms ahead, letting the Google screen finish its
		// start-up before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		LinearLayout profile = (LinearLayout) g.findViewById(R.id.profileFrame);
		g.findViewById(R.id.signin).performClick();
		assertTrue(TestServer.waitUntil(g::isFinishing));
		assertEquals(View.VISIBLE, profile.getVisibility());
		String account = ((TextView) g.findViewById(R.id.email)).getText().toString();
		assertFalse(account.isEmpty());
		assertEquals("google", AppState.instance.loginType);
		// The social token is google: followed by the account shown in the email view.
		assertEquals("google:" + account, AppState.instance.socialToken);

		// The third child of the profile frame is clicked as the sign-out control; afterwards the
		// sign-in frame shows again.
		profile.getChildAt(2).performClick();
		assertTrue(TestServer.waitUntil(() -> g.findViewById(R.id.signinFrame).getVisibility() == View.VISIBLE));
		// Signing in again after the sign-out reads the profile again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		g.findViewById(R.id.signin).performClick();
		assertTrue(TestServer.waitUntil(() -> profile.getVisibility() == View.VISIBLE));

		// Pausing and resuming LoginActivity makes it use the stored social token: it signs in and
		// closes, and the login type is cleared to null.
		login.pause().resume();
		assertTrue(TestServer.waitUntil(login.get()::isFinishing));
		assertFalse(BaseActivity.accessToken.isEmpty());
		assertEquals(null, AppState.instance.loginType);
	}

	@Test
	public void cancelledGoogleAccountChoiceKeepsTheSignInButton() {
		// setAccountChosen(false) makes the account choice come back without an account; it is set
		// again before the result is delivered.
		com.google.android.gms.common.api.GoogleApiClient.setAccountChosen(false);
		GooglePlusActivity g = Robolectric.buildActivity(GooglePlusActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		g.findViewById(R.id.signin).performClick();
		// The user backs out of the account choice: no account, a cancelled result.
		com.google.android.gms.common.api.GoogleApiClient.setAccountChosen(false);
		// The result is delivered by calling onActivityResult directly with RESULT_CANCELED and no
		// data.
		g.onActivityResult(0, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, g.findViewById(R.id.signinFrame).getVisibility());
		assertFalse(g.isFinishing());
	}
}
