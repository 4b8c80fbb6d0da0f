/*
 * Four public per-sample arrays, each null until a caller assigns it.
 */
package com.google.android.exoplayer2.extractor.avi;

public class SampleTable {
    public long[] timesUs;
    public long[] offsets;
    public int[] sizes;
    public int[] frameFlags;

    public SampleTable() {
    }
}
