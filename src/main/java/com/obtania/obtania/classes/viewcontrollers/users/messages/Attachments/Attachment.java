/*
 * Base type for message attachments; toJson serializes the concrete subclass's fields through the
 * shared default Gson instance.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;

public abstract class Attachment
{
    public String toJson()
    {
        return GsonUtils.GetDefaultGson().toJson(this);
    }
}
