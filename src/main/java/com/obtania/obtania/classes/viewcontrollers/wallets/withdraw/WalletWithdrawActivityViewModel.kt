/*
 * Drives a wallet withdrawal screen by keeping one WalletWithdrawal in the SavedStateHandle under
 * a single key and exposing it as LiveData, so edits store a modified copy instead of mutating it.
 * loadPendingWithdrawal has to fill that slot first, from the server or a default; until then
 * updateAmount, updateEmails, onSubmit and cancelWithdrawal do nothing. Cash statistics read from
 * Realm feed validateEnteredPrice, which checks a typed amount against the withdrawal minimum and
 * the available balance. isLoading wraps the load and submit calls, and onSubmitEvent hands the
 * submit response to the view.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw

import android.app.Activity
import android.app.Application
import android.text.Editable
import android.util.Patterns

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmAndroidViewModel
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.WalletWithdrawal

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletWithdrawActivityViewModel(private val app: Application, private val savedStateHandle: SavedStateHandle) : RealmAndroidViewModel(app) {

    private val userRepo = UserRepository()

    private val userId = AppPrefs.getLocalUserId()
    /**
     * Each change reported by the Realm listener starts a fresh read through the repository. A
     * null read emits nothing, so cashStatistics keeps its previous value.
     */
    private val realmListener = realm.getCashStatisticsFromRealmAsync(userId).toLiveData()
    val cashStatistics: LiveData<CashStatistics> = realmListener.switchMap { liveData { userRepo.getCashStatisticsFromRealm(userId)?.let { emit(it) } } }

    /**
     * Emits whenever WALLET_WITHDRAWAL_KEY is set on the handle, so every write to that key below
     * also updates observers.
     */
    val walletWithdrawalLiveData = savedStateHandle.getLiveData<WalletWithdrawal>(WALLET_WITHDRAWAL_KEY)
    val isLoading = MutableLiveData(false)

    fun cancelWithdrawal(activity: AppCompatActivity) {
        // A withdrawal without an id was never created on the server, so there is nothing to
        // delete. A null delete response leaves the activity open.
        walletWithdrawalLiveData.value?.id?.also { withdrawalId ->
            activity.lifecycleScope.launchWhenStarted {
                val response = userRepo.deleteWalletWithdrawal(withdrawalId)
                if (response != null) {
                    ObtaniaToast.show(R.string.withdraw_canceled)
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }

    fun loadPendingWithdrawal(activity: AppCompatActivity) {

        // Skips the request when a withdrawal is already stored, so a second call cannot overwrite
        // edits the user has made.
        if (savedStateHandle.get<WalletWithdrawal>(WALLET_WITHDRAWAL_KEY) != null) // wallet withdrawal already loaded
            return

        // Call: get pending wallet withdrawal
        isLoading.value = true
        activity.lifecycleScope.launchWhenStarted {
            userRepo.getPendingWalletWithdrawal().also { response ->
                if (response == null) {
                    // A null response means the call failed. The result is set to cancelled, but
                    // the activity is not finished here.
                    ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED)
                    activity.setResult(Activity.RESULT_CANCELED)
                    isLoading.value = false
                    return@launchWhenStarted
                }

                // Fall back to a default wallet withdrawal when no pending one is returned
                val wallet = if (response.isSuccessful) response.body()?.results ?: WalletWithdrawal.createDefault(userId) // DEFAULT: null case
                else WalletWithdrawal.createDefault(userId) // DEFAULT: unsuccessful case

                // Writing the key publishes the withdrawal to walletWithdrawalLiveData, which
                // enables the other edit methods.
                savedStateHandle.set(WALLET_WITHDRAWAL_KEY, wallet)
                isLoading.value = false
            }
        }
    }

    val onSubmitEvent = MutableLiveData<Event<ObtaniaResponse<Any?>>>()
    fun onSubmit() {
        val wallet = walletWithdrawalLiveData.value ?: return

        // Update + Call: store contact/paypal email
        isLoading.value = true
        viewModelScope.launch {

            // The id decides between creating and updating, so a default withdrawal with no id is
            // created on its first submit.
            val response = when(wallet.id) {

                null -> /* id = null, create a new withdrawal */ {
                    userRepo.createWalletWithdrawal(wallet)
                }
                else -> /* id != null, update the existing withdrawal */ {
                    userRepo.updateWalletWithdrawal(wallet)
                }
            }

            // A null response ends the submit without saving emails or firing onSubmitEvent.
            if (response == null) {
                isLoading.value = false
                return@launch
            }

            // Success: update emails & forward result to listening view
            updateEmails(wallet)
            // The emails are written to AppPrefs before the view receives the response.
            onSubmitEvent.value = Event(response)
            isLoading.value = false
        }
    }

    /**
     * A null amount leaves the stored withdrawal unchanged. The BigDecimal is stored as a Double,
     * so 12.34 is saved as 12.34.
     */
    fun updateAmount(withdrawalAmount: BigDecimal?) {
        walletWithdrawalLiveData.value?.let { wallet ->
            withdrawalAmount?.also {
                savedStateHandle[WALLET_WITHDRAWAL_KEY] = wallet.copy(withdrawalAmount = it.toDouble())
            }
        }
    }

    fun updateEmails(contactEmail: String, paypalEmail: String) {
        walletWithdrawalLiveData.value?.let { wallet ->
            savedStateHandle[WALLET_WITHDRAWAL_KEY] = wallet.copy(contactEmail = contactEmail, paypalEmail = paypalEmail)
        }
    }

    /**
     * Null or blank input returns false without running the email pattern.
     */
    fun validateEmail(checkEmail: Editable?) = when {
        checkEmail.isNullOrBlank() -> false
        else -> Patterns.EMAIL_ADDRESS.matcher(checkEmail).matches()
    }

    /**
     * Returns a pair of an error message or null and the parsed amount or null. When no cash
     * statistics are loaded yet, it returns a generic error.
     */
    fun validateEnteredPrice(enteredPrice: Editable?) = cashStatistics.value?.let {

        // (nullable) Data setup
        val filteredText = enteredPrice?.run {
            // Keeps only digits, so "$1,234.56" becomes "123456".
            this.fold(StringBuilder()) { builder, char ->
                if (char.isDigit())
                    builder.append(char)
                else
                    builder
            }
        }

        when {
            // Input with no digits, such as "abc", gives an empty-field error. Otherwise the
            // digits are read as cents: "123456" becomes 123456.00 after setScale, then floor
            // division by 100 at scale 2 gives 1234.56.
            filteredText == null || filteredText.isEmpty() -> {
                Pair(R.string.error_field_cannot_be_empty.asString(app), null)
            }
            else -> {

                // Shift the decimal place 2 spaces to the left. "0052" -> "0.52"
                val enteredAmount = BigDecimal(filteredText.toString()).setScale(2, 3).divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)

                // Establish maximum and minimum usable currencies
                val minimumAmount = BigDecimal(it.withdrawalMinimum).setScale(2, BigDecimal.ROUND_HALF_UP)
                val maximumAmount = BigDecimal(it.totalCashAvailableForWithdrawal).setScale(2, BigDecimal.ROUND_HALF_UP)

                // Price calculation complete, validate bounds of the entered amount with the balance & minimum withdrawal
                val errorMessage = when {
                    // Both bounds are inclusive. The minimum is checked first, so with a minimum
                    // of 10.00 and a balance of 5.00, an entry of 7.00 reports the minimum error.
                    minimumAmount > enteredAmount -> R.string.number_must_be_greater_than_arg.asString(
                        app,
                        minimumAmount.asFormattedCurrency()
                    )
                    enteredAmount > maximumAmount -> R.string.you_only_have_arg_available.asString(
                        app,
                        maximumAmount.asFormattedCurrency()
                    )
                    else -> null
                }

                // An out-of-bounds amount is still returned alongside its error message, so
                // callers must check the message rather than the amount.
                Pair(errorMessage, enteredAmount)
            }
        }
    } ?: Pair(R.string.ERROR_SUBCODE_UNDEFINED.asString(app), null)

    /**
     * Runs the preference writes on the IO dispatcher. This private overload takes the whole
     * withdrawal, unlike the public two-string version.
     */
    private suspend fun updateEmails(wallet: WalletWithdrawal) = withContext(Dispatchers.IO) {
        AppPrefs.getInstance().apply {
            storeContactEmail(wallet.contactEmail)
            storePaypalEmail(wallet.paypalEmail)
        }
    }

    companion object {
        /**
         * This one key is used for every read and write of the withdrawal in the handle.
         */
        private const val WALLET_WITHDRAWAL_KEY = "wallet_key"
    }
}
