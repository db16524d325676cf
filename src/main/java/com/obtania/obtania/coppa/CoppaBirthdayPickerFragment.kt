/*
 * Lets the user pick a birthday, requires it to be more than nine years and a day in the past, and
 * sends it in microseconds. The onboarding flag from the arguments, read in onCreate, picks the
 * path. With onboarding on, the value goes to the activity-scoped WelcomeScreenViewModel. With it
 * off, it goes through NetworkHelper, and on success user permissions are refetched and the
 * activity is finished. The calendars are created in onViewCreated and shared by the picker
 * listener and the Send handler.
 */
package com.obtania.obtania.coppa

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenViewModel
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.databinding.FragmentBirthdayPickerBinding
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import java.util.Calendar

class CoppaBirthdayPickerFragment : ObtaniaBaseFragment() {
    private val activityViewModel: WelcomeScreenViewModel by activityViewModels()
    private lateinit var binding: FragmentBirthdayPickerBinding
    /**
     * Now minus 18 years and one day; used only for the picker's starting date and the first label
     * text.
     */
    private lateinit var minCashAccountAgeCalendar: Calendar
    /**
     * Age cutoff: a birthday is accepted only when it is strictly before this instant.
     */
    private lateinit var minAgeCalendar: Calendar
    /**
     * Starts at exactly now minus 18 years. Until the picker listener first fires, Send uses this
     * value, which is one day later than the date shown.
     */
    private lateinit var birthdayCalendar: Calendar
    private var showOnboarding = false

    companion object {
        fun newInstance(showOnboarding: Boolean): CoppaBirthdayPickerFragment {
            val coppaBirthdayPickerFragment = CoppaBirthdayPickerFragment()
            val bundle = Bundle()
            bundle.putBoolean("KEY_SHOW_ONBOARDING", showOnboarding)
            coppaBirthdayPickerFragment.arguments = bundle
            return coppaBirthdayPickerFragment
        }
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_birthday_picker

    override fun onBackPressed(): Boolean {
        // Only the onboarding flow reports the close to the shared view model; the base result is
        // still returned.
        if (showOnboarding) activityViewModel.onCoppaClosed()
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showOnboarding = arguments?.getBoolean("KEY_SHOW_ONBOARDING") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBirthdayPickerBinding.bind(view)
        binding.sendButton.setTextColor(Color.WHITE)
        binding.dateTextView.setTextColor(Color.WHITE)

        minCashAccountAgeCalendar = Calendar.getInstance()
        minCashAccountAgeCalendar.add(Calendar.YEAR, -18)
        // If today is the 10th, this lands on the 9th, 18 years back, keeping the current time of
        // day.
        minCashAccountAgeCalendar.add(Calendar.DATE, -1)

        minAgeCalendar = Calendar.getInstance()
        minAgeCalendar.add(Calendar.YEAR, -9)
        minAgeCalendar.add(Calendar.DATE, -1)

        birthdayCalendar = Calendar.getInstance()
        birthdayCalendar.add(Calendar.YEAR, -18)

        binding.dateTextView.text = DateUtils.formatDateTime(
                lifecycleActivity,
                minCashAccountAgeCalendar.timeInMillis,
                DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

        binding.datePicker.init(
                minCashAccountAgeCalendar[Calendar.YEAR],
                minCashAccountAgeCalendar[Calendar.MONTH],
                minCashAccountAgeCalendar[Calendar.DAY_OF_MONTH], { _, year, monthOfYear, dayOfMonth ->
            birthdayCalendar[year, monthOfYear, dayOfMonth, 0] = 0
            binding.dateTextView.text = DateUtils.formatDateTime(
                    lifecycleActivity, birthdayCalendar.time.time, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
            // A birthday on the cutoff day normally passes, because it sits at midnight while the
            // cutoff keeps the current time of day. The colors only signal validity; the button
            // stays clickable and the Send handler repeats the check.
            if (birthdayCalendar.time.before(minAgeCalendar.time)) {
                binding.sendButton.setTextColor(Color.WHITE)
                binding.dateTextView.setTextColor(Color.WHITE)
            } else {
                binding.sendButton.setTextColor(R.color.lightGrayColor.asColor())
                binding.dateTextView.setTextColor(Color.RED)
            }
        })
        // Applied after init and blocks picking dates later than now.
        binding.datePicker.maxDate = Calendar.getInstance().timeInMillis

        binding.sendButton.setOnClickListener {
            // Birthday must be earlier than the minimum age date
            if (!minAgeCalendar.time.after(birthdayCalendar.time)) {
                ObtaniaToast.show(R.string.coppa_birthday_older_than_nine_alert_text)
                return@setOnClickListener
            }

            // Birthday is sent in microseconds
            val birthdayMicroseconds = birthdayCalendar.timeInMillis * 1000
            if (showOnboarding) {
                // No network call here; the view model receives the value and this screen is not
                // finished here.
                activityViewModel.updateBirthday(birthdayMicroseconds)
            } else {
                val callback: LocalUserProfileResultsApiCallback = object : LocalUserProfileResultsApiCallback(null) {
                    override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                        super.onSuccessResult(response)
                        // Runs only after the birthday update succeeds; on failure the screen
                        // stays open.
                        NetworkHelper.FetchUserPermissions(CoppaRestrictionsApiCallback())
                        // The response can arrive after the fragment leaves its activity, and
                        // requireActivity would throw then.
                        if (lifecycleActivity != null && !isDetached) requireActivity().finish()
                    }
                }
                // Sets the tag for this callback's log output.
                callback.setLogTag("COPPA")
                NetworkHelper.UpdateUserBirthday(birthdayMicroseconds, callback)
            }
        }
    }
}
