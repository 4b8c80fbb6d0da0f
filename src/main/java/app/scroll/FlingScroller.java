/*
 * Physics for scrolls and flings. At class load, the static block fills a 101-sample curve table
 * and computes a normalization factor. startScroll records a timed move by a fixed offset, which
 * is mode 0. fling turns a velocity into a duration and a travel distance, and clamps the end
 * point to the given bounds, which is mode 1. With flywheel on, a fling started while another runs
 * can add the remaining speed.
 */
package app.scroll;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;


public class FlingScroller {
    /**
     * Samples of the curve for alpha from 0.00 to 1.00 in steps of 0.01.
     */
    public static final float[] splinePositions = new float[101];

    /**
     * log(0.75)/log(0.9) is about 2.7305, and fling uses it as an exponent.
     */
    public static float decelerationRate = (float) (Math.log(0.75d) / Math.log(0.9d));
    public static float endTension = (1.0f - 0.4f);
    public static float inflection = 800.0f;
    /**
     * The static block replaces this with 1/splineInterpolation(1), which is about 1.000577, so
     * splineInterpolation(1) returns 1.
     */
    public static float splineNormalization = 1.0f;
    public static float splineScale = 8.0f;
    public static float startTension = 0.4f;
    public int distance;
    public int duration;
    public int finalX;
    public int finalY;
    public boolean finished;
    public boolean flywheel;
    public float gravity;
    public Interpolator interpolator;
    public int mode;
    public int startX;
    public int startY;
    /**
     * Pixels per inch: the display density times 160.
     */
    public final float physicalCoefficient;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int flingDuration;
    public float velocity;
    public long startTime;
    public float durationReciprocal;
    public float deltaX;
    public float deltaY;

    static {
        // Tabulates the spline position curve by bisection for 101 evenly spaced samples
        float x_min = 0.0f;
        // x_min carries over from the previous sample, so each search starts at the last lower
        // bound rather than at 0.
        for (int i = 0; i <= 100; i++) {
            float alpha = i / 100.0f;
            float x_max = 1.0f;
            while (true) {
                float x = x_min + ((x_max - x_min) / 2.0f);
                float coef = 3.0f * x * (1.0f - x);
                // The search halves the range until tx is within 1e-5 of alpha.
                float tx = ((((1.0f - x) * startTension) + (endTension * x)) * coef) + (x * (x * x));
                if (Math.abs(tx - alpha) < 1.0E-5) {
                    // The stored value uses x in x³+3x(1−x), without the tension terms.
                    splinePositions[i] = (x * (x * x)) + coef;
                    break;
                } else if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        // Pins the last sample to exactly 1, whatever error the bisection tolerance leaves.
        splinePositions[100] = 1.0f;
        // splineNormalization is still 1 here, so this is the raw value, about 0.999424.
        float f = splineInterpolation(1.0f);
        f = 1.0f / f;
        splineNormalization = f;
    }

    public FlingScroller(Context context, Interpolator interpolator2, boolean flywheel) {
        this.finished = true;
        this.interpolator = interpolator2;
        this.physicalCoefficient = context.getResources().getDisplayMetrics().density * 160.0f;
        // Deceleration used when working out the remaining speed in flywheel mode.
        this.gravity = (this.physicalCoefficient * 386.0878f) * ViewConfiguration.getScrollFriction();
        this.flywheel = flywheel;
    }

    public void startScroll(int startX2, int startY2, int dx, int dy, int duration2) {
        // Mode 0 is a timed scroll.
        mode = 0;
        finished = false;
        flingDuration = duration2;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startX = startX2;
        startY = startY2;
        finalX = startX2 + dx;
        finalY = startY2 + dy;
        deltaX = (float) dx;
        deltaY = (float) dy;
        // A zero duration makes this reciprocal infinite.
        durationReciprocal = 1.0f / ((float) this.flingDuration);
    }

    public void fling(int startX2, int startY2, int velocityX, int velocityY, int minX2, int maxX2, int minY2, int maxY2) {
        int velocityX2;
        int velocityY2;
        // Velocity is carried over only while an earlier fling is still running.
        if (flywheel && !this.finished) {
            // A fling in the same direction as a running one adds up the velocities
            long timeSinceStart = AnimationUtils.currentAnimationTimeMillis() - startTime;
            int timeSinceStart2 = (int) timeSinceStart;
            float currVel = velocity - ((gravity * ((float) timeSinceStart2)) / 2000.0f);
            float deltaX = (float) (finalX - startX);
            float deltaY = (float) (finalY - startY);
            // If the running fling has start equal to end, hyp is 0 and the components become NaN,
            // so the signum test fails and no velocity is added.
            float hyp = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
            float xVel = (deltaX / hyp) * currVel;
            float yVel = (deltaY / hyp) * currVel;

            // The velocities are combined only when both axis signs match those of the running
            // fling.
            if (Math.signum((float) velocityX) == Math.signum(xVel) && Math.signum((float) velocityY) == Math.signum(yVel)) {
                velocityX2 = (int) (((float) velocityX) + xVel);
                velocityY2 = (int) (((float) velocityY) + yVel);
            } else {
                velocityX2 = velocityX;
                velocityY2 = velocityY;
            }
        } else {
            velocityX2 = velocityX;
            velocityY2 = velocityY;
        }
        mode = 1;
        finished = false;
        velocity = (float) Math.sqrt((double) ((velocityX2 * velocityX2) + (velocityY2 * velocityY2)));
        double log = Math.log(startTension * velocity / inflection);
        // Example: velocity 4000 gives log(0.4*4000/800) ≈ 0.693, and exp(0.693/1.7305)*1000 ≈
        // 1492 ms.
        flingDuration = (int) (1000.0d * Math.exp(log / (((double) decelerationRate) - 1.0d)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startX = startX2;
        startY = startY2;
        // At zero velocity the log is −infinity, so the duration and distance both become 0 and
        // the end point stays at the start.
        float coeffX = velocity == 0.0f ? 1.0f : ((float) velocityX2) / velocity;
        float coeffY = velocity == 0.0f ? 1.0f : ((float) velocityY2) / velocity;
        // Continuing the example: exp(1.5779*0.693)*800 ≈ 2388 px.
        int totalDistance = (int) (Math.exp(decelerationRate / (decelerationRate - 1.0d) * log) * inflection);
        minX = minX2;
        maxX = maxX2;
        minY = minY2;
        maxY = maxY2;
        finalX = startX + Math.round(((float) totalDistance) * coeffX);
        // The max bound is applied before the min bound, so if min exceeds max the result is min.
        finalX = Math.min(finalX, maxX);
        finalX = Math.max(finalX, minX);
        finalY = startY + Math.round(((float) totalDistance) * coeffY);
        finalY = Math.min(finalY, maxY);
        finalY = Math.max(finalY, minY);
    }

    public static float splineInterpolation(float f) {
        float result;
        // The input is scaled by 8. Both branches give about 0.3679 at x=1, so the curve is
        // continuous there.
        float x = f * splineScale;
        if (x < 1.0f) {
            result = x - (1.0f - ((float) Math.exp((double) (-x))));
        } else {
            result = (1.0f - (float) Math.exp((double) (1.0f - x))) * 0.63212055f + 0.36787945f;
        }
        return result * splineNormalization;
    }
}
