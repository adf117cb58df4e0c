package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * Album groups by category, each in insertion order: category 1 groups by folder, every other
 * category by title (a date).
 */
public class Album {
    public static final int CATEGORY_FOLDER = 1;

    private final LinkedHashMap<Integer, LinkedHashMap<String, AlbumItem>> categories =
            new LinkedHashMap<>();

    public LinkedHashMap<String, AlbumItem> getAlbumItems(int category) {
        return categories.get(category);
    }

    /**
     * The group that the photo goes to, made with this name, folder and cover when it is new.
     */
    public AlbumItem addAlbumItem(int category, String title, String name, String folderPath,
                                  String coverImagePath, Uri coverImageUri) {
        LinkedHashMap<String, AlbumItem> items = categories.get(category);
        if (items == null) {
            items = new LinkedHashMap<>();
            categories.put(category, items);
        }
        String key = category == CATEGORY_FOLDER ? folderPath : title;
        AlbumItem item = items.get(key);
        if (item == null) {
            item = new AlbumItem(name, folderPath, coverImagePath, coverImageUri);
            items.put(key, item);
        }
        return item;
    }
}
