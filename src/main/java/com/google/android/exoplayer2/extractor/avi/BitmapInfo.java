/*
 * Mutable holder for picture description values, each exposed as a public field and through a
 * getter and setter on that same field. All values are plain ints that default to 0 and are never
 * checked, so a negative or zero height or size passes through as stored.
 */
package com.google.android.exoplayer2.extractor.avi;

public class BitmapInfo {

    public int biWidth;

    /**
     * Kept with whatever sign it was given; nothing here takes an absolute value.
     */
    public int biHeight;

    public int biPlanes;

    public int biBitCount;

    public int biCompression;

    public int biSizeImage;

    public int biXResolution;

    public int biYResolution;

    public int getBiWidth() {
        return biWidth;
    }

    public void setBiWidth(int biWidth) {
        this.biWidth = biWidth;
    }

    public int getBiHeight() {
        return biHeight;
    }

    public void setBiHeight(int biHeight) {
        this.biHeight = biHeight;
    }

    public int getBiPlanes() {
        return biPlanes;
    }

    public void setBiPlanes(int biPlanes) {
        this.biPlanes = biPlanes;
    }

    public int getBiBitCount() {
        return biBitCount;
    }

    public void setBiBitCount(int biBitCount) {
        this.biBitCount = biBitCount;
    }

    public int getBiCompression() {
        return biCompression;
    }

    public void setBiCompression(int biCompression) {
        this.biCompression = biCompression;
    }

    public int getBiSizeImage() {
        return biSizeImage;
    }

    public void setBiSizeImage(int biSizeImage) {
        this.biSizeImage = biSizeImage;
    }

    public int getBiXResolution() {
        return biXResolution;
    }

    public void setBiXResolution(int biXResolution) {
        this.biXResolution = biXResolution;
    }

    public int getBiYResolution() {
        return biYResolution;
    }

    public void setBiYResolution(int biYResolution) {
        this.biYResolution = biYResolution;
    }
}
