/*
 * Boots one activity of the app under Robolectric with TestServer running and waits. It then
 * prints every visible text and saves a PNG of the window. The activity comes from the activity
 * property or, when that is empty, from the package's launcher entry. extras and wait are further
 * system properties.
 */
package com.velmenix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stub server.
 * -Dactivity=com.velmenix.HomeActivity starts another activity; -Dextras=key=value,... adds string extras.
 * Not a test that CI runs (its name matches no surefire pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.velmenix");
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        // Pairs are split on commas and then on the first '=': key=a=b gives key and a=b, while
        // entries without a key, such as =x or an empty string, are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setClassName points the launcher intent at the chosen activity, which receives it as its
        // own intent; setup runs the lifecycle up to resume.
        Activity activity = Robolectric.buildActivity(type, intent.setClassName("com.velmenix", name)).setup().visible().get();
        // wait gives the pause in milliseconds, 5000 by default; the condition becomes true only
        // once that time is up.
        long end = System.currentTimeMillis() + Long.getLong("wait", 5000);
        TestServer.waitUntil(() -> System.currentTimeMillis() >= end);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(root);
        // Drawn at the decor view's laid-out size. The Config qualifiers give a 411 by 731 dp
        // screen at xhdpi, which is 822 by 1462 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole; texts print depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
