/*
 * Launches the given Intent as is and builds an ItemDetailsContractResult only when the code is
 * -445325 and data is present. The post comes from POST_RESULT and may be null. The refresh flag
 * is false when Refresh_Result is absent. Other results give null.
 */
package com.obtania.obtania.classes.components

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.obtania.obtania.models.realm.ParcelableListingBasicPost

class ItemDetailsContract : ActivityResultContract<Intent, ItemDetailsContractResult?>() {
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ItemDetailsContractResult? {
        return if (resultCode == -445325 && intent != null) {
            val result = intent.getParcelableExtra<ParcelableListingBasicPost>("POST_RESULT")
            val basicPost = result?.toBasicPost()
            val shouldRefresh = intent.getBooleanExtra("Refresh_Result", false)
            ItemDetailsContractResult(basicPost, shouldRefresh)
        } else null
    }
}
