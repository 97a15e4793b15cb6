package com.velvanor.shayari.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Every answer of the content server: its success flag and the categories or contents asked for.
 */
public class ResponsePayload {
    private boolean responseStatus = true;
    private List<Category> categories = new ArrayList<>();
    private List<Content> contents = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
