/*
 * Narrows WalletCoinToCashViewModel to a single fixed choice: the saved state selects index 0, the
 * list holds one 100% button, and taps are ignored.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asPercent
import kotlinx.coroutines.Dispatchers

class WalletCoinToCashForcedConversionViewModel(
    app: Application,
    savedStateHandle: SavedStateHandle
) : WalletCoinToCashViewModel(app, savedStateHandle) {
    init {
        // Writes 0 under the saved-state key "selected_button", marking the only button as
        // selected.
        savedStateHandle.set("selected_button", 0)
    }

    override fun buildButtonList(selectedIndex: Int): LiveData<List<MaterialButtonItem>> {
        return liveData(context = Dispatchers.Default) {
            val buttonList = mutableListOf<MaterialButtonItem>()
            val white = R.color.white_100_100.asColor(getApplication<Application>())
            val selectedTint = R.color.darkPurple.asColorStateList(app)
            val darkPurple = R.color.darkPurple.asColor(app)
            val defaultButtonBackground = R.color.button_background_color.asColorStateList(app)

            // The sole button has id 0 and shows 100%, with dark purple text on the default
            // background.
            buttonList.add(0, MaterialButtonItem(0, 1F.asPercent(), darkPurple, defaultButtonBackground))
            // getOrNull means any index other than 0 leaves the button unstyled; index 0 gets
            // white text on a dark purple tint.
            buttonList.getOrNull(selectedIndex)?.apply {
                this.textColor = white
                this.backgroundTintList = selectedTint
            }

            emit(buttonList)
        }
    }

    /**
     * Left empty so a tap never changes the selection.
     */
    override fun onButtonSelected(button: MaterialButtonItem) {}
}
