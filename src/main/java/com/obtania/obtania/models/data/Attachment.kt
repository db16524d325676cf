/*
 * Base for attachments, where toJson delegates to asJson and subclasses may override it.
 */
package com.obtania.obtania.models.data

import com.obtania.obtania.models.ext.asJson

abstract class Attachment {
    open fun toJson(): String = this.asJson()
}
