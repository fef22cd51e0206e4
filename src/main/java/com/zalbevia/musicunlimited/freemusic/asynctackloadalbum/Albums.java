/*
 * Gson target for a page of albums, held as a list under the "docs" key.
 */
package com.zalbevia.musicunlimited.freemusic.asynctackloadalbum;

import java.util.ArrayList;

public class Albums {

    private ArrayList<DocAlbums> docs;

    public ArrayList<DocAlbums> getDocsArrayList() {
        return docs;
    }
}
