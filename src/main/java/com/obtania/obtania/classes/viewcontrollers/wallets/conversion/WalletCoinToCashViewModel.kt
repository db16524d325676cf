/*
 * Drives a coin-to-cash conversion screen. The user picks one of four percentage buttons, and the
 * chosen index is kept in the saved state so it survives process recreation. That index feeds both
 * the styled button list and a coin amount computed from the locally stored balance, and
 * isConvertEnabled turns true once an index is saved. Pressing convert posts the current amount
 * and percentage through the repository and publishes the response as a one-shot Event. userStats
 * must already hold a value when convert is pressed, because onConvertPressed reads it directly
 * and does nothing otherwise.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asPercent
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.data.CoinsToCashConvertPostData
import com.obtania.obtania.models.data.CoinsToCashConvertResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class WalletCoinToCashViewModel(
    app: Application,
    private val savedStateHandle: SavedStateHandle
): AndroidViewModel(app) {

    protected val app = app

    /**
     * True from the moment a conversion request starts until its result is published.
     */
    var isConvertRunning = false

    private val userRepository = UserRepository()
    private val localUserId = AppPrefs.getLocalUserId()

    /**
     * -1 means no button chosen. Each set in onButtonSelected updates this LiveData and reruns
     * both switchMaps below.
     */
    private val selectedButtonIndex: MutableLiveData<Int> = savedStateHandle.getLiveData(SELECTED_BUTTON_INDEX, - 1)

    val buttonList = selectedButtonIndex.switchMap { index ->
        buildButtonList(index)
    }

    val userStats = selectedButtonIndex.switchMap { index ->
        liveData {
            // Button 0 is 100%, each following button is 25% less
            val percentSelected = if (index < 0) {
                0
            } else {
                // Index 1 gives 75, index 3 gives 25, and any index above 4 would go negative and
                // is clamped to 0.
                maxOf(100 - index * 25, 0)
            }

            val stats = userRepository.getLocalUserCoinStats(localUserId)
            // Integer division rounds down, so a balance of 10 at 75% requests 7 coins; missing
            // stats count as a balance of 0.
            val coinsRequested = ((stats?.currentUserCoinBalance ?: 0L) * percentSelected) / 100
            val totalStats = UserStatsAndPercentageSelected(stats, percentSelected, coinsRequested)

            emit(totalStats)
        }
    }

    val isConvertEnabled = Transformations.map(selectedButtonIndex) {
        // Only the initial -1 disables convert; any saved button index enables it.
        it == null || it != -1
    }

    val onReceiveNetworkResult = MutableLiveData<Event<ObtaniaResponse<CoinsToCashConvertResult>?>>()

    /**
     * Runs off the main thread and emits a fresh list on every selection change.
     */
    protected open fun buildButtonList(select: Int): LiveData<List<MaterialButtonItem>> = liveData(Dispatchers.Default) {
        val buttons = arrayListOf<MaterialButtonItem>()
        val selectedColor = R.color.white_100_100.asColor(app)
        val selectedTint = R.color.darkPurple.asColorStateList(app)
        val unselectedColor = R.color.darkPurple.asColor(app)
        val unselectedTint = R.color.button_background_color.asColorStateList(app)

        // Indexes 0 to 3 must stay in step with the percentage formula in userStats.
        val hundredPercent = MaterialButtonItem(0, 1f.asPercent(), unselectedColor, unselectedTint)
        buttons.add(hundredPercent)

        val seventyFivePercent = MaterialButtonItem(1, .75f.asPercent(), unselectedColor, unselectedTint)
        buttons.add(seventyFivePercent)

        val fiftyPercent = MaterialButtonItem(2, .5f.asPercent(), unselectedColor, unselectedTint)
        buttons.add(fiftyPercent)

        val twentyFivePercent = MaterialButtonItem(3, .25f.asPercent(), unselectedColor, unselectedTint)
        buttons.add(twentyFivePercent)

        // getOrNull leaves every button unselected for -1 or any out-of-range index.
        val selectedButton = buttons.getOrNull(select)
        selectedButton?.textColor = selectedColor
        selectedButton?.backgroundTintList = selectedTint

        emit(buttons)
    }

    open fun onButtonSelected(button: MaterialButtonItem) {
        savedStateHandle.set(SELECTED_BUTTON_INDEX, button.index)
    }

    fun onConvertPressed() {
        // If userStats has no value yet or its stats are null, nothing is sent and
        // isConvertRunning stays false.
        userStats.value?.let { stats ->

            stats.stats ?: return

            isConvertRunning = true

            viewModelScope.launch {
                val postData = CoinsToCashConvertPostData(stats.coinsToConvert, stats.percentage)
                onReceiveNetworkResult.value = Event(userRepository.convertCoinsToCash(localUserId, postData))
                // Reached only after the repository call returns and its result has been set on
                // the LiveData.
                isConvertRunning = false
            }
        }
    }

    companion object {
        private const val SELECTED_BUTTON_INDEX  = "selected_button"
    }

}
