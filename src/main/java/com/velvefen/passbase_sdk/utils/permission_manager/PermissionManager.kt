/*
 * Keeps an empty mutable list of requested permission names; instances come only from create().
 */
package com.velvefen.passbase_sdk.utils.permission_manager

internal class PermissionManager private constructor() {

    private val requestedPermissions = mutableListOf<String>()

    companion object {
        fun create(): PermissionManager {
            return PermissionManager()
        }
    }

}
