// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.storage;

/** Kinds of files the UIKit keeps, each in its own folder under the storage root. */
public enum StorageType {
    TYPE_IMAGE("image/"),
    TYPE_THUMB_IMAGE("thumb/"),
    TYPE_TEMP("temp/");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    /** Folder of this kind, relative to the storage root, ending with '/'. */
    public String getStoragePath() {
        return storagePath;
    }
}
