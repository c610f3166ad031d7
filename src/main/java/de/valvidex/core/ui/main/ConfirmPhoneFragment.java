/*
 * Lets the user confirm or enter the phone number used for signing. onCreateView binds the views;
 * onActivityCreated then fills the texts, splits the saved number from CaptureSessionData into a
 * dial prefix and a local number, and preselects the country spinner. Spinner picks update
 * selectedPrefix and selectedCountryIso. Connection callbacks and onResume switch the confirm
 * button on and off. Confirming opens a dialog, and its positive button writes the prefix, number
 * and ISO code back to CaptureSessionData and starts the mobile-number session state.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.Country;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.Arrays;

public class ConfirmPhoneFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * onItemSelected ignores this spinner position, so picking the placeholder keeps the current
	 * prefix and ISO code.
	 */
	public static final int DEFAULT_INDEX = 0;
	public TextView headerText;
	public TextView mainText;
	public IDnowPrimaryButton confirmButton;
	public EditText phonePrefix;
	public EditText phoneNumber;
	public AppCompatSpinner flagSpinner;
	/**
	 * Dial prefix of the chosen country, empty when none could be derived; onClick refuses to
	 * continue while it is blank.
	 */
	public String selectedPrefix;
	public String selectedCountryIso;

	/**
	 * Enables the button only when buttonStatus is true and the trimmed number is non-empty, so
	 * whitespace alone keeps it disabled; does nothing before the views are bound.
	 */
	public final void updateConfirmButton(boolean buttonStatus){
		if(confirmButton != null && phoneNumber != null){
			if(buttonStatus && phoneNumber.getText().toString().trim().length() != 0){
				confirmButton.setEnabled(true);
			}else{
				confirmButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		headerText.setText(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.header", "Confirm number"));
		mainText.setText(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.message", "To start the signing process, please enter or confirm your phone number for receiving the signing code."));

		String savedPhoneNumber = CaptureSessionData.getInstance().savedPhoneNumber;
		String prefix = "";
		// Try the first 2, 3 and 4 characters of the saved number as a known dialling prefix
		if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.length() >= 4) {
			// The length check of at least 4 keeps substring(0, 4) in range. For example, with
			// '+4930123' the code tries '+4' and then '+49'; if Country.find accepts '+49', the
			// prefix is '+49' and '30123' goes into the number field. If no head matches, prefix
			// stays empty.
			prefix = savedPhoneNumber.substring(0, 2);
			if (Country.find(prefix) == null) {
				prefix = savedPhoneNumber.substring(0, 3);
				if (Country.find(prefix) == null) {
					prefix = savedPhoneNumber.substring(0, 4);
					if (Country.find(prefix) == null) {
						prefix = "";
					}
				}
			}
		}

		selectedPrefix = prefix;
		phonePrefix.setText(prefix);
		// Index in the sorted countries array whose dialPrefix equals the prefix; it stays 0 when
		// there is no prefix or no match.
		int selection = 0;
		if (!TextUtils.isEmpty(selectedPrefix)) {
			Country countries[] = Country.countries;
			// Sorts Country.countries in place, because countries is the same array reference, so
			// the shared array keeps this order afterwards.
			Arrays.sort(countries, new Country.CountryComparator());

			final int len = countries.length;
			for (int i = 0; i < len; i++) {
				if (selectedPrefix.equals(countries[i].dialPrefix)) {
					selection = i;
					break;
				}
			}
		}

		// Spinner position 0 is the placeholder entry, countries start at 1
		if(EmptyChecks.isBlank(savedPhoneNumber)){
			flagSpinner.setSelection(DEFAULT_INDEX);
		}else{
			// With an empty prefix, the whole saved number goes into the number field.
			String number = savedPhoneNumber.substring(selectedPrefix.length());
			phoneNumber.setText(number);
			// When no country matched, selection is still 0, so spinner position 1 gets selected.
			flagSpinner.setSelection(selection+1);
		}

		// The ISO code is read from FlagSpinnerAdapter.flags at the same selection index used
		// above.
		selectedCountryIso = FlagSpinnerAdapter.flags[selection].isoCode;
		confirmButton.setText(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.confirmButton", "Confirm"));

		// Replaces any listener the host activity held, so connection changes now drive this
		// screen's button; the cast requires the host to be an IDnowActivity.
		Activity host = getActivity();
		((IDnowActivity)host).connectionListener = new ConnectionListener() {
			@Override
			public void onConnectionLost() {
				updateConfirmButton(false);
				((IDnowActivity) host).showMessageDialog(host.getResources().getString(R.string.idnow_platform_error_noConnection));
			}

			@Override
			public void onConnectionRestored() {
				// Going through updateConfirmButton means an empty number still keeps the button
				// off after the connection returns.
				updateConfirmButton(true);
			}
		};

		InsightsTracker.recordEvent2("Confirm number screen shown");
		// A timed event that onDestroy closes under the same name.
		InsightsTracker.startEvent2("TS_Confirm name Screen");
	}

	@Override
	public void onClick(final View v) {
		final IDnowActivity activity = ((IDnowActivity) requireActivity());

		if (v.getId() == R.id.button_confirm) {
			// Whitespace-only input is ignored without any message.
			if (phoneNumber.getText().toString().trim().length() == 0) {
				return;
			}

			if (EmptyChecks.isBlank(this.selectedPrefix)) {
				activity.showMessageDialog(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.alert.chooseCountry.message", "Please pick your country first!"));
				return;
			}

			// Captured once here, so edits made while the dialog is open do not change what gets
			// saved.
			final String number = phoneNumber.getText().toString().trim();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(this.selectedPrefix + " " + number).setMessage(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.alert.message", "Please confirm this phone number is correct.")).setPositiveButton(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.alert.confirm", "Confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        InsightsTracker.recordEvent2("Confirm number_Confirm Button");
						// CaptureSessionData is written only on the positive button; Cancel just
						// closes the dialog and leaves it untouched.
						CaptureSessionData.getInstance().phonePrefix = selectedPrefix;
						CaptureSessionData.getInstance().phoneNumber = number;
						CaptureSessionData.getInstance().countryCode = selectedCountryIso;
						activity.startSessionState(SessionState.ESIGNING_INPUT_MOBILE_NUMBER);
					}
                }).setNegativeButton(LocalizedStrings.getString("idnow.platform.qes.contract.confirmNumber.alert.cancel", "Cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			builder.create().show();

		} else if (v.getId() == R.id.idnow_close_button) {
			activity.routeToScreen(activity, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds every view field here; onActivityCreated runs after this in the fragment lifecycle
		// and relies on these fields being set.
		View view = inflater.inflate(R.layout.idnow_fragment_qes_confirm_phone, container, false);

		headerText = view.findViewById(R.id.header_text);
		IDnowCommonUtils.applyTypeface(getContext(), headerText, "regular");
		mainText = view.findViewById(R.id.main_text);
		IDnowCommonUtils.applyTypeface(getContext(), mainText, "regular");

		flagSpinner = view.findViewById(R.id.flag_spinner);
		FlagSpinnerAdapter adapter = new FlagSpinnerAdapter(getContext());
		flagSpinner.setAdapter(adapter);
		// Because this fragment is the listener, the setSelection calls in onActivityCreated can
		// also reach onItemSelected once the spinner lays out.
		flagSpinner.setOnItemSelectedListener(this);

		phonePrefix = view.findViewById(R.id.phone_prefix);
		IDnowCommonUtils.applyTypeface(getContext(), phonePrefix, "regular");
		phoneNumber = view.findViewById(R.id.phone_number);
		IDnowCommonUtils.applyTypeface(getContext(), phoneNumber, "regular");
		phoneNumber.addTextChangedListener(new PhoneTextWatcher(this));

		confirmButton = view.findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);

		LottieAnimationView closeButton = view.findViewById(R.id.idnow_close_button);
		LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
		LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
		closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
		closeButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-evaluates the button on every resume from the current network state, so the screen
		// shows the right button state when it returns.
		updateConfirmButton(IDnowCommonUtils.isNetworkAvailable(getContext()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		InsightsTracker.endEvent2("TS_Confirm name Screen");
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {

		if(pos == DEFAULT_INDEX){
			return;
		}

		// pos is decremented before the lookup, which mirrors the selection + 1 used when
		// preselecting the spinner.
		Country selectedCountry = (Country) parentView.getItemAtPosition(--pos);
		selectedCountryIso = selectedCountry.isoCode;
		selectedPrefix = selectedCountry.dialPrefix;
		phonePrefix.setText(selectedPrefix);
		InsightsTracker.recordEvent2("Confirm number_Country Picker clicked");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}
}
