package com.velvanor.shayari.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One shayari: its text, the category it belongs to, the account that added it and its likes.
 */
public class Content implements Serializable {
    private long id;
    private long categoryID;
    private String text;
    private String accountID;
    private List<Likes> likes = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public List<Likes> getLikes() {
        return likes;
    }

    public void setLikes(List<Likes> likes) {
        this.likes = likes;
    }
}
