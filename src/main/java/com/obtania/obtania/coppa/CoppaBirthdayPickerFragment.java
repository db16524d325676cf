/*
 * Asks for a birthday with a date picker, allows sending only when the user is at least nine, and
 * saves the date to the server. Three calendars share state: nowCalendar is fixed when the view is
 * created, birthdayCalendar follows the picker, and nineYearOldCalendar is the picked date plus
 * nine years. The date-change listener updates the last two and recolors the texts, and the send
 * tap repeats the same comparison. After a successful save it requests permissions, finishes the
 * host activity and, if the showOnboarding argument was set, starts account loading.
 */
package com.obtania.obtania.Coppa;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.AccountLoading.AccountLoadingActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Networking.ApiCallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.LocalUserProfileResults;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.R;

import java.util.Calendar;

public class CoppaBirthdayPickerFragment extends ObtaniaBaseFragment
{
	//region // Public Members

	public final static String KEY_SHOW_ONBOARDING = "KEY_SHOW_ONBOARDING";
	//endregion

	//region // Members

	Calendar birthdayCalendar;
	Calendar nowCalendar;
	/**
	 * Starts at the current time, which is not before nowCalendar, so the age check fails until a
	 * date is picked.
	 */
	Calendar nineYearOldCalendar;

	TextView dateTextView;
	TextView sendTextView;

	DatePicker datePicker;

	boolean showOnboarding = false;

	//endregion

	//region // Factory Methods

	public static CoppaBirthdayPickerFragment newInstance(boolean showOnboarding)
	{
		// The flag goes into the arguments bundle, so it survives the system re-creating the
		// fragment.
		CoppaBirthdayPickerFragment fragment = new CoppaBirthdayPickerFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_SHOW_ONBOARDING, showOnboarding);
		fragment.setArguments(bundle);

		return fragment;
	}

	//endregion

	//region // Lifecycle

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		nowCalendar = Calendar.getInstance();
		birthdayCalendar = Calendar.getInstance();
		nineYearOldCalendar = Calendar.getInstance();

		Bundle bundle = getArguments();
		showOnboarding = bundle != null && bundle.getBoolean(KEY_SHOW_ONBOARDING);

		sendTextView = view.findViewById(2131231267);
		dateTextView = view.findViewById(R.id.dateTextView);
		// Red marks a date that fails the age check; it starts red because the picker opens on
		// today.
		dateTextView.setTextColor(Color.RED);
		dateTextView.setText(
				DateUtils.formatDateTime(getActivity(), nowCalendar.getTimeInMillis(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE |
						DateUtils.FORMAT_SHOW_YEAR));

		datePicker = view.findViewById(R.id.datePicker);
		// Calendar and DatePicker both count months from zero, so the values pass across
		// unchanged.
		datePicker.init(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener()
				{
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						birthdayCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 12, 0);
						// Noon on the ninth birthday: if the view was opened on that birthday, the
						// check passes only after 12:00, while a birthday one day earlier passes
						// at any hour.
						nineYearOldCalendar.set(datePicker.getYear() + 9, datePicker.getMonth(), datePicker.getDayOfMonth(), 12, 0);

						dateTextView.setText(DateUtils.formatDateTime(getActivity(), birthdayCalendar.getTime().getTime(),
								DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE |
										DateUtils.FORMAT_SHOW_YEAR));

						// Old enough turns both texts white; otherwise the send text turns green
						// and the date red.
						if (nowCalendar.getTime().after(nineYearOldCalendar.getTime()))
						{
							sendTextView.setTextColor(Color.WHITE);
							dateTextView.setTextColor(Color.WHITE);
						}
						else
						{
							sendTextView.setTextColor(getResources().getColor(R.color.colorObtaniaGreen));
							dateTextView.setTextColor(Color.RED);
						}
					}
				});

		sendTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same comparison as the date listener, so the colors and this gate agree; a user
				// who is too young only gets a toast.
				if (nowCalendar.getTime().after(nineYearOldCalendar.getTime()))
				{
					LocalUserProfileResultsApiCallback callback = new LocalUserProfileResultsApiCallback(null)
					{
						@Override
						public void onSuccessResult(ObtaniaResponse<LocalUserProfileResults> jsonResult)
						{
							super.onSuccessResult(jsonResult);

							// Permissions are fetched only when a result came back, but the screen
							// still closes either way.
							if (jsonResult != null)
							{
								ApiRequest.FetchUserPermissions(new CoppaRestrictionsApiCallback());
							}

							// The fragment may have left its activity before the reply arrives; in
							// that case nothing is finished or started.
							if (getActivity() != null && !isDetached())
							{
								getActivity().finish();

								if (showOnboarding)
								{
									AccountLoadingActivity.StartMe(getContext());
								}
							}
						}
					};

					callback.setLogTag("COPPA");

					// Sends the picked birthday; the reply is handled later by the callback above.
					ApiRequest.UpdateUserBirthday(CoppaBirthdayPickerFragment.this.birthdayCalendar.getTimeInMillis() * 1000, callback);
				}
				else
				{
					ObtaniaToast.show(getString(R.string.sorry_you_must_be_9_to_use_obtania));
				}
			}
		});
	}
	//endregion

	//region // Abstract Function Handling

	@Override
	protected int getLayoutForFragment()
	{
		return R.layout.fragment_coppa_date_picker;
	}

	//endregion
}
