/*
 * Wraps an Integer-to-Integer map as a message attachment; the constructor keeps the caller's map
 * instance, the getter returns that same instance, and the inherited toJson serializes it.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments;

import java.util.HashMap;

public class InlineStickerMessageAttachment extends Attachment
{
    private HashMap<Integer, Integer> stickerMap;

    public InlineStickerMessageAttachment(HashMap<Integer, Integer> stickerMap)
    {
        this.stickerMap = stickerMap;
    }

    public HashMap<Integer, Integer> getStickerMap()
    {
        return stickerMap;
    }
}
