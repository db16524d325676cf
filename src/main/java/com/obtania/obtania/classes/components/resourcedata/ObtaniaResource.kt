package com.obtania.obtania.classes.components.resourcedata

import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus

/*
 * `timestamp` defaults to the time the resource is created.
 */
open class ObtaniaResource<T> (val status: ObtaniaResourceStatus,
                             val data: T?,
                             val errorCode: Int?,
                             val errorMessage: String?,
                             val timestamp: Long = System.currentTimeMillis())
{
    /**
     * Only error carries an error code and message; every other status passes null for both.
     */
    companion object {
        fun <T> loading(data: T?): ObtaniaResource<T> =
            ObtaniaResource(ObtaniaResourceStatus.LOADING, data, null, null)

        /**
         * Refreshing differs from loading only in status, so a UI can tell a reload of existing
         * data from a first load.
         */
        fun <T> refreshing(data: T?): ObtaniaResource<T> =
            ObtaniaResource(ObtaniaResourceStatus.REFRESHING, data, null, null)

        fun <T> success(data: T?): ObtaniaResource<T> =
            ObtaniaResource(ObtaniaResourceStatus.SUCCESS, data, null, null)

        fun <T> error(data: T?, errorCode: Int?, errorMessage: String?): ObtaniaResource<T> =
            ObtaniaResource(ObtaniaResourceStatus.ERROR, data, errorCode, errorMessage)

        /**
         * The default code of -1 marks an error without a specific code; the data is null, so the
         * result takes whatever type the caller expects.
         */
        fun <T> error(errorCode: Int? = -1, errorMessage: String? = null): ObtaniaResource<T> =
            error(null as T?, errorCode, errorMessage)

        // This is really just a utility function for cloning a `ObtaniaResource` and allowing the
        // user to reset the `data` field.
        fun <T> fromResource(resource: ObtaniaResource<out T>, data: T?) =
            ObtaniaResource(resource.status, data, resource.errorCode, resource.errorMessage, resource.timestamp)
    }
}
