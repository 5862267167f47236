/*
 * Maps animation progress t to 1 − cos(frequency·t)·e^(−t/decay), which is 0 at t = 0 and then
 * swings around 1 with shrinking amplitude. For example, decay 1 and frequency 3 give about 1.36
 * at t = 1.
 */
package app.ads;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {
    public double decay = 1.0;
    public double frequency = 3.0;

    public DampedOscillationInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (1.0 - Math.cos(frequency * t) * Math.pow(Math.E, -t/decay));
    }
}
