/*
 * Passes the caller's Intent through unchanged. When the result code is -445325 and data is
 * present, it reads a ParcelableListingBasicPost from POST_RESULT and converts it to a BasicPost.
 * Any other code, or missing data or extra, gives null.
 */
package com.obtania.obtania.classes.components

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ParcelableListingBasicPost

class BasicPostContract : ActivityResultContract<Intent, BasicPost?>() {
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): BasicPost? {
        return if (resultCode == -445325 && intent != null) {
            val result = intent.getParcelableExtra<ParcelableListingBasicPost>("POST_RESULT")
            result?.toBasicPost()
        } else null
    }
}
