/*
 * Immutable record of a friend's name, token and image string: the constructor sets them once and
 * the getters only read them.
 */
package com.renreto.frndlocfinder.beans;

/**
 * One friend of the friends list.
 */
public class FBList {
    private String name;
    private String token;
    private String img;

    public FBList(String name, String token, String img) {
        this.name = name;
        this.token = token;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getImg() {
        return img;
    }
}
