/*
 * Holds per-frame sample tables (offsets, sizes, flags, display timestamps) and, once
 * extractKeyFrame has run, four parallel arrays with only the key-frame entries. The filtered
 * getters return null until extractKeyFrame is called. skipOffset and the NAL flag are only stored
 * and returned for callers.
 */
package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理视频关键帧需要的信息
 */
public class KeyFrameMetadata {
    /**
     * mOriginalOffsets 在文件中每一帧的偏移量
     * mOriginalSizes 每一帧的大小
     * mOriginalFlags 帧的类型{@link BufferFlags}
     * mOriginalTimesUs 显示的时间戳
     */
    public long[] mOriginalOffsets;
    public int[] mOriginalSizes;
    public int[] mOriginalFlags;
    public long[] mOriginalTimesUs;

    /**
     * Filled by extractKeyFrame; index i in each of these four arrays describes the same key
     * frame, kept in original order.
     */
    public long[] offsets;
    public int[] sizes;
    public int[] flags;
    public long[] timesUs;

    public int skipOffset = 0;
    public boolean mNeedNalCode = false;

    public KeyFrameMetadata(long[] offsets, int[] sizes,
                            int[] flags, long[] timesUs) {
        this(offsets, sizes, flags, timesUs, false);
    }

    public KeyFrameMetadata(long[] offsets, int[] sizes,
                            int[] flags, long[] timesUs, boolean needNalCode) {
        // The arrays are kept by reference, so later changes by the caller show up in the next
        // extraction.
        this.mOriginalOffsets = offsets;
        this.mOriginalSizes = sizes;
        this.mOriginalFlags = flags;
        this.mOriginalTimesUs = timesUs;
        this.mNeedNalCode = needNalCode;

    }

    /**
     * Each call rebuilds the filtered arrays from the original ones, replacing earlier results.
     */
    public void extractKeyFrame() {
        extractKeyFrame(mOriginalOffsets, mOriginalSizes, mOriginalFlags, mOriginalTimesUs);
    }

    private void extractKeyFrame(long[] offsets, int[] sizes,
                                 int[] flags, long[] timesUs) {
        long start = System.currentTimeMillis();
        List<Integer> list = new ArrayList<>();
        // First pass only records indices, so the output arrays can be sized exactly. The other
        // arrays must be at least as long as flags, or the copy below throws.
        for (int i = 0; i < flags.length; i++) {
            int flag = flags[i];
            //查找出帧的类型{@link BufferFlags}里面的关键帧（关键帧标志位为1）
            if ((flag & 1) != 0) {
                // For example, flags {1,0,0,1} gives indices 0 and 3, so length is 2.
                list.add(i);
            }
        }
        int length = list.size();
        this.offsets = new long[length];
        this.sizes = new int[length];
        this.flags = new int[length];
        this.timesUs = new long[length];
        //关键帧的信息
        for (int i = 0; i < length; i++) {
            int index = list.get(i);
            this.offsets[i] = offsets[index];
            this.sizes[i] = sizes[index];
            this.flags[i] = flags[index];
            this.timesUs[i] = timesUs[index];
        }
        Log.d("KeyFrameMetadata", "time=" + (System.currentTimeMillis() - start) + " keyFrameCount=" + length);
    }

    /**
     *
     * @return 返回的是关键帧的flag数组，里面是（ BufferFlags的关键帧）类型。
     */
    public int[] getFlags() {
        return flags;
    }

    public long[] getOffsets() {
        return offsets;
    }

    public int[] getSizes() {
        return sizes;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public long[] getTimesUs() {
        return timesUs;
    }

    public boolean needNalCode() {
        return mNeedNalCode;
    }

    public void setSkipOffset(int skipOffset) {
        this.skipOffset = skipOffset;
    }
}
