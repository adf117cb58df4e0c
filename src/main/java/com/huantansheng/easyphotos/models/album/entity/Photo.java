/*
 * A plain holder of one media item's fields, all public and set once by the constructor: name,
 * content uri, file path, time, width and height, size, duration and type.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/**
 * One picture or video found on the device.
 */
public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size,
                 long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }
}
