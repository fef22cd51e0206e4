/*
 * Genre entry. The name is shown as row text and the id is used in album requests.
 */
package com.zalbevia.musicunlimited.freemusic.item;

public class ItemListGenres {

    private String name;
    private int id;

    public ItemListGenres(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
