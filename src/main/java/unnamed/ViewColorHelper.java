/*
 * Fades a view's background between two colours over half a second.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewColorHelper {
    /**
     * Animates the view's background colour from fromColor to toColor.
     */
    public static void animateBackgroundColor(final View view, int fromColor, int toColor) {
        // ArgbEvaluator blends alpha, red, green and blue separately, so each frame's value is an
        // Integer colour; start must run on a thread that has a Looper.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
