// Small working replacement for MPAndroidChart (not served here): holds the data and draws it plainly.
package com.github.mikephil.charting.animation;

public final class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutExpo = input -> input;
}
