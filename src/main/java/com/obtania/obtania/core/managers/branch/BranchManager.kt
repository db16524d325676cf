package com.obtania.obtania.core.managers.branch

import android.content.Context

import com.obtania.obtania.core.ApplicationContextHolder

import io.branch.referral.Branch

/**
 * Holds one Branch instance for the process; the first call to either method creates it and later
 * calls reuse it.
 */
object BranchManager {
    private var branch: Branch? = null

    @JvmStatic
    fun getDefaultBranch(): Branch =
        branch
            ?: initBranch(ApplicationContextHolder.getContext())

    @JvmStatic
    fun initBranch(context: Context): Branch {
        if (branch == null) {
            // The `obtania.links` setting points Branch's API (sessions, short links) at this machine, as
            // `obtania.server` does UrlHelper's base URLs; Branch takes only an HTTPS base.
            System.getProperty("obtania.links")?.let { Branch.setAPIUrl(it) }
            branch = Branch.getAutoInstance(context)
        }
        return branch!!
    }
}
