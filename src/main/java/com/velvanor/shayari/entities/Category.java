package com.velvanor.shayari.entities;

import java.io.Serializable;

/**
 * A category of the content server; display says which home button (1, 2 or 3) lists it.
 */
public class Category implements Serializable {
    private long id;
    private String name;
    private int display;
    private int contentCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDisplay() {
        return display;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }
}
