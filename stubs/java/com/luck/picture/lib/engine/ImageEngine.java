// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written from the app's calls: the type
// of the image loader handed to PictureSelectionModel.imageEngine (the app's own ImageEngine).
package com.luck.picture.lib.engine;

/**
 * The image loader the picker's gallery screens draw thumbnails with. This stand-in has no
 * gallery screen, so it declares no loading methods and only carries the engine along.
 */
public interface ImageEngine {
}
