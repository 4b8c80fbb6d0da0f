// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written from the app's calls: the
// options MeFragment and UserAvatarActivity write before opening the picker.
package com.luck.picture.lib.config;

/** The options of one picker launch, written by the caller before forResult. */
public final class PictureSelectionConfig {
    /** Single pick: at most one item comes back. */
    public static final int SINGLE = 1;
    /** Multiple pick (the default). */
    public static final int MULTIPLE = 2;

    /** What the gallery shows: 0 all, 1 images, 2 videos, 3 audio. */
    public int chooseMode;
    /** {@link #SINGLE} or {@link #MULTIPLE}. */
    public int selectionMode = MULTIPLE;
    /** Whether picked images are to be compressed (the item then reports its compressed copy). */
    public boolean isCompress;
    /** Quality (0-100) of the compressed copy. */
    public int compressQuality = 80;
}
