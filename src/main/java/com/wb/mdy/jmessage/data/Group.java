package com.wb.mdy.jmessage.data;

import android.net.Uri;

/**
 * A chat group as the contact lists show it: id, name and head image.
 */
public class Group {
    private String id;
    private String name;
    private Uri uri;

    /**
     * All values are fixed at construction; there are no setters.
     */
    public Group(String id, String name, Uri uri) {
        this.id = id;
        this.name = name;
        this.uri = uri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }
}
