/*
 * A refresh callback for global search results, built with no interface and adding nothing.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.data.GlobalSearchResults

open class GlobalSearchResultsCallback : RefreshFragmentApiCallback<ObtaniaResponse<GlobalSearchResults>?>(null)
