/*
 * Attachment that holds a map from integer keys to integer values. The map is stored and returned
 * as the same reference, so changes made on either side are shared.
 */
package com.obtania.obtania.models.data;

import java.util.HashMap;

public class InlineStickerMessageAttachment extends Attachment {

    private HashMap<Integer, Integer> stickerMap;

    public InlineStickerMessageAttachment(HashMap<Integer, Integer> stickerMap) {
        this.stickerMap = stickerMap;
    }

    public HashMap<Integer, Integer> getStickerMap() {
        return stickerMap;
    }
}
