/*
 * Startup task whose onInitialLoad always returns true; the fragment's subclass supplies the
 * progress and finish handlers.
 */
package com.obtania.obtania.Classes.ViewControllers.AccountLoading;

import com.obtania.obtania.ObtaniaCore.Sources.AsyncTasks.BaseStartupAsyncTask;

abstract class AccountLoadingStartupTask extends BaseStartupAsyncTask
{
    @Override
    public boolean onInitialLoad()
    {
        return true;
    }
}
