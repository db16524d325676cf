/*
 * Callback type for global search responses, built on RefreshFragmentApiCallback with a null
 * argument.
 */
package com.obtania.obtania.Networking.ApiCallbacks

import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.Networking.Results.GlobalSearchResults

open class GlobalSearchResultsCallback : RefreshFragmentApiCallback<ObtaniaResponse<GlobalSearchResults>>(null)
