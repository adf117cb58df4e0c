/*
 * Holds one group of an album: its name, folder, cover path and uri, and the list of photos added
 * to it. Photos stay in the order they were added unless they are inserted at an index.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

import java.util.ArrayList;

/**
 * One group of an album: a folder or a date, with its cover and photos.
 */
public class AlbumItem {
    public String name;
    public String folderPath;
    public String coverImagePath;
    public Uri coverImageUri;
    public ArrayList<Photo> photos = new ArrayList<>();

    public AlbumItem() {
    }

    AlbumItem(String name, String folderPath, String coverImagePath, Uri coverImageUri) {
        this.name = name;
        this.folderPath = folderPath;
        this.coverImagePath = coverImagePath;
        this.coverImageUri = coverImageUri;
    }

    public void addImageItem(Photo photo) {
        photos.add(photo);
    }

    /**
     * index must lie within 0 to the list size, or ArrayList throws. An index of 0 puts the photo
     * first.
     */
    public void addImageItem(int index, Photo photo) {
        photos.add(index, photo);
    }
}
