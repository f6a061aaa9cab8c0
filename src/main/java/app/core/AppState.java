/*
 * Keeps the shared state of the older screens in static fields: the live activities, the JSON
 * being shown, the image sizes and the playback and sign-in values. init must run before
 * getSettings or save, because both read the stored context. save writes the playback flags to the
 * "app_config" preferences. currentUser reads the session of ui.base.BaseActivity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmenix.ContentActivity;
import com.velmenix.DetailActivity;
import com.velmenix.ProfileActivity;
import com.velmenix.ProviderActivity;
import com.velmenix.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The one state holder of the older screens. AppState.instance.x and AppState.AppConfig.x reach
 * the same static x.
 */
public class AppState {

	/**
	 * Every field is static, so all screens read and write one copy. There is no per-instance
	 * state.
	 */
	public static class AppConfig {
		public static Context context;

		public static ContentActivity contentActivity;
		public static DetailActivity detailActivity;
		public static Activity currentActivity;
		public static ProfileActivity profileActivity;
		public static ProviderActivity providerActivity;

		public static JSONObject currentDetail;
		public static JSONObject currentContent;
		public static JSONArray bannerData;

		/**
		 * These sizes replace the "wxh" placeholder in image URLs, as BaseActivity.fillGroupItems
		 * and DetailSchedulePagerAdapter do.
		 */
		public static String detailImageSize = "640x360";
		public static String scheduleImageSize = "320x180";
		public static String episodeImageSize = "320x180";
		public static String posterSize = "640x360";
		public static String thumbnailSize = "320x180";
		public static String contentImageSize = "640x360";
		public static String timelineImageSize = "320x180";
		public static String avatarImageSize = "200x200";

		public static String image = "";
		public static String descriptionCopy = "";

		public static boolean titleCopy;
		public static boolean playing;
		public static Boolean seeking;
		public static Long duration;
		public static Long playPosition;

		public static String loginType;
		public static String googleAccount;
		public static String socialToken;
		public static String googleDisplayName;
		public static String profileImage;

		/**
		 * Keeps the application context when there is one. A static field that held an Activity
		 * would keep that screen alive after it closed.
		 */
		public static void init(Context ctx) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}

		/**
		 * Throws a NullPointerException if init has not run yet, since context is still null.
		 */
		public static SharedPreferences getSettings() {
			return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		}

		public static void save() {
			SharedPreferences.Editor editor = getSettings().edit();
			editor.putBoolean("playing", playing);
			editor.putBoolean("titleCopy", titleCopy);
			// The nullable values are written only when set, so a value stored by an earlier save
			// stays in place.
			if (seeking != null) {
				editor.putBoolean("seeking", seeking);
			}
			if (duration != null) {
				editor.putLong("duration", duration);
			}
			if (playPosition != null) {
				editor.putLong("playPosition", playPosition);
			}
			// commit writes synchronously on the calling thread before it returns.
			editor.commit();
		}

		/**
		 * Returns null when there is no access token, and otherwise the display name.
		 */
		public static String currentUser() {
			return BaseActivity.accessToken.isEmpty() ? null : BaseActivity.displayName;
		}
	}

	/**
	 * A holder instance, so AppState.instance.x compiles to the same static AppConfig.x.
	 */
	public static final AppConfig instance = new AppConfig();
}
