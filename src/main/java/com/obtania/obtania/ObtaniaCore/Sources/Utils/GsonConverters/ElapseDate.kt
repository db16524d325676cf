/*
 * A Date set to construction time plus a duration. getElapseTime gives the milliseconds left, or 0
 * once past.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters

import java.util.Date

class ElapseDate (durationAfterCompletionMillis: Long) : Date(System.currentTimeMillis() + durationAfterCompletionMillis)  {
    fun getElapseTime(): Long {
        val now = System.currentTimeMillis()
        if (time <= now)
            return 0
        return time - System.currentTimeMillis()
    }
}
