/*
 * Blends linearly between two packed colors. The constructor stores both colors and splits them
 * into red, green and blue channel fields, and interpolate mixes each channel by a fraction and
 * repacks the result with Color.rgb, so the result is always opaque. The channel fields are only
 * filled by splitChannels, so it must run again after StartColor or EndColor is changed.
 */
package app.color;

import android.graphics.Color;

public class ColorGradient {

    /*
        usage:
            val color = ColorGradient(startColor, endColor)
            val c = color.interpolate(fraction)
     */

    public int StartColor;
    public int EndColor;

    public int StartRed;
    public int StartBlue;
    public int StartGreen;

    public int EndBlue;
    public int EndGreen;
    public int EndRed;





    public ColorGradient(int startColor, int endColor ){

        this.StartColor = startColor;
        this.EndColor = endColor;
        splitChannels();




    }

    /**
     * Adding 0.5 before the int cast rounds each channel to the nearest value, e.g. red 0 to 255
     * at fraction 0.5 gives 127.5 + 0.5 = 128. A fraction of 0 gives the start color and 1 gives
     * the end color.
     */
    public int interpolate (float fraction)
    {
        // interpolate red channel
        int RedColor =  (int)(((EndRed - StartRed) * fraction) + 0.5 + StartRed);

        // interpolate blue channel
        int BlueColor  = (int)(((EndBlue- StartBlue) * fraction) + 0.5 + StartBlue);

        // interpolate green channel
        int GreenColor =  (int)(((EndGreen- StartGreen) * fraction) + 0.5 + StartGreen);
        return (Color.rgb (RedColor, GreenColor, BlueColor));
    }



    public final void splitChannels() {

        StartRed   =Color.red(StartColor);
        StartBlue  = Color.blue(StartColor);
        StartGreen =Color.green(StartColor);
        EndRed = Color.red(EndColor);
        EndBlue = Color.blue(EndColor);
        EndGreen = Color.green(EndColor);

    }



}
