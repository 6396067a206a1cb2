package u1;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles back, like a short bounce.
 */
public class BounceInterpolator implements Interpolator {
    private final double amplitude = 0.2;
    private final double frequency = 20;

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
