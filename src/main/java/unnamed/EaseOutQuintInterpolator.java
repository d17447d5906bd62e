/*
 * Maps animation progress t to (t-1)^5 + 1: it moves fast at first and eases into 1. For example,
 * 0.5 becomes -0.5, whose fifth power is -0.03125, giving 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float value) {
        value -= 1.0f;
        return value * (value * value * value * value) + 1.0f;
    }
}
