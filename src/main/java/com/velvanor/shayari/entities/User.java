package com.velvanor.shayari.entities;

import java.io.Serializable;

/**
 * The signed-in Google account, as stored under accountID, accountName and accountPhoto.
 */
public class User implements Serializable {
    private String accountID;
    private String name;
    private String url;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
