/*
 * Runs the SDK's login screen. The user enters a surname and short code by hand, or fills them
 * from a QR scan, and then starts the SDK login. The login mode arrives as an ordinal extra built
 * by getIntent, and it decides what both success callbacks do. LOGIN_ONLY returns the data to the
 * caller at once. The other mode first asks for camera and microphone through PermissionsActivity
 * and returns only when that activity answers RESULT_OK. The last credentials sit in static
 * fields, so they prefill the inputs on the next start and are copied into each RESULT_OK intent;
 * backing out clears them and returns a cancelled result.
 */
package de.dallavex.identityvideo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.WorkflowType;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.services.PusherPresenceChannelService;
import de.dallavex.identityvideo.utils.DialogUtils;
import de.dallavex.identityvideo.utils.DialogsUtilsImprint;
import de.dallavex.identityvideo.utils.MyTextWatcher;
import de.dallavex.identityvideo.utils.SecureScreenHelper;
import de.dallavex.identityvideo.utils.Utils;
import de.dallavex.identityvideo.view.ViewUtils;

public class StartActivity extends BaseActivity implements View.OnClickListener, IdentificationConnectionRequest.IdentificationLoginCallback, IdentificationConnectionRequest.IdentificationConnectionCallback, IdentityVideoSDK.IdentityVideoSDKCallback {

	/**
	 * Intent extra that holds the LoginMode ordinal, not the enum itself.
	 */
	private static final String KEY_MODE = "KEY_MODE";
	private static final String KEY_IS_MANUAL_INPUT_VISIBLE = "manual_input_visible";
	/**
	 * Used both as the request code for PermissionsActivity and for the runtime camera request of
	 * the QR button. The answers arrive in onActivityResult and onRequestPermissionsResult
	 * respectively, so the two uses do not meet.
	 */
	private static final int REQUEST_PERMISSIONS = 201;
	/**
	 * Only passed to sdk.startLogin; onActivityResult has no branch for this code.
	 */
	private static final int REQUEST_IDENTIFICATION = 432;

	/**
	 * Static, so the values outlive this activity instance. A start click sets them before the
	 * empty check, so trimmed empty input is cached as well.
	 */
	public static String LAST_SURNAME;
	public static String LAST_PASSWORD;
	private EditText lastNameInput;
	private EditText codeInput;
	private AppCompatCheckBox termsCheckbox;
	private Button startIdentification;
	private View termsView;
	private Button btnQrScan;
	private TextView manualInputToggelBtn;
	ConstraintLayout credentialsInputContainer;
	/**
	 * Flipped by the toggle text button, restored from saved state, and forced to true in onResume
	 * whenever both inputs hold text.
	 */
	boolean isManualInputVisible;
	/**
	 * Filled by either success callback and returned to the caller once PermissionsActivity
	 * answers RESULT_OK.
	 */
	private IdentificationData identificationData;
	private ProgressDialog loadingDialog;
	private LoginMode loginMode;
	private TextView tvImprint;

	public enum LoginMode {
		LOGIN_ONLY,
		LOGIN_AND_START_IDENTIFICATION
	}

	/**
	 * True only when both fields hold non-empty text. Whitespace counts as text here, unlike the
	 * trimmed check made at click time.
	 */
	private boolean hasCredentials() {
		return lastNameInput != null && lastNameInput.getText() != null && !TextUtils.isEmpty(lastNameInput.getText().toString())
				&& codeInput.getText() != null && !TextUtils.isEmpty(codeInput.getText().toString());
	}

	/**
	 * The ordinal is stored, and onCreate maps it back with values()[...], so reordering the enum
	 * constants changes what an existing intent means.
	 */
	public static Intent getIntent(Context context, LoginMode loginMode) {
		Intent intent = new Intent(context, StartActivity.class);
		intent.putExtra(KEY_MODE, loginMode.ordinal());
		return intent;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The restored flag is applied in onResume through setVisibilityOfCredentialsOrQrScan, not
		// here.
		if (savedInstanceState != null) {
			isManualInputVisible = savedInstanceState.getBoolean(KEY_IS_MANUAL_INPUT_VISIBLE);
		}
		// A missing extra falls back to LOGIN_ONLY.
		loginMode = LoginMode.values()[getIntent().getIntExtra(KEY_MODE, LoginMode.LOGIN_ONLY.ordinal())];

		setContentView(R.layout.itm_vsdk_activity_start);

		setTitle(R.string.itm_vsdk_welcome_navigation_title);
		setMenuButton(R.drawable.itm_vsdk_helpbutton, ToolbarButton.RIGHT);
		// Must be looked up before initView, because initInputFields and the checkbox listener
		// both use this button.
		startIdentification = (Button) findViewById(R.id.btn_start);
		initQRScanButtons();
		// Disabled first; initInputFields enables it again if cached credentials fill both fields.
		ViewUtils.setButtonEnabled(startIdentification, false);
		// initCheckbox assigns termsCheckbox and termsView, which setVisibilityOfTermsView then
		// uses, so that order inside initView matters.
		initView();
		initLoadingProgressDialog();
		// Stops the presence service that onIdentificationSuccess starts.
		PusherPresenceChannelService.stopService(this);
		// The watchers are added after initView prefilled the fields, so the prefill does not fire
		// them; the explicit hasCredentials call in initInputFields covers that case.
		initCredentialsInputListener();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		new SecureScreenHelper(this, this.getLifecycle());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_IS_MANUAL_INPUT_VISIBLE, isManualInputVisible);
		super.onSaveInstanceState(outState);
	}


	private void initQRScanButtons() {
		btnQrScan = findViewById(R.id.btQrScan);
		manualInputToggelBtn = findViewById(R.id.toggle_qr_scan_textBtn);

		// Either asks for the camera permission or opens the scanner directly, depending on
		// whether the permission is already granted.
		btnQrScan.setOnClickListener(v -> {
			addCameraPermission();
		});

		manualInputToggelBtn.setOnClickListener(v -> {
			// Flips the flag and applies the new visibility right away; the flag is also saved
			// across recreation.
			isManualInputVisible = !isManualInputVisible;

			setVisibilityOfCredentialsOrQrScan();
		});
	}

	/**
	 * Resets to empty strings, not null, so a later initInputFields sets empty text rather than
	 * skipping.
	 */
	public static synchronized void clearCachedCredentials() {
		LAST_SURNAME = "";
		LAST_PASSWORD = "";
	}

	private void initCredentialsInputListener() {
		final AppCompatEditText etSurname = findViewById(R.id.edit_lastname);
		final AppCompatEditText etCode = findViewById(R.id.edit_code);

		// Each watcher checks its own new text together with the other field. Neither looks at the
		// terms checkbox; an unticked box is caught at click time by isCheckboxValid.
		etSurname.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				ViewUtils.setButtonEnabled(startIdentification, !TextUtils.isEmpty(s.toString())
						&& etCode.getText() != null && !TextUtils.isEmpty(etCode.getText().toString()));
			}
		});

		etCode.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				ViewUtils.setButtonEnabled(startIdentification, !TextUtils.isEmpty(s.toString())
						&& etSurname.getText() != null && !TextUtils.isEmpty(etSurname.getText().toString()));
			}
		});
	}

	/**
	 * Clears both visible fields and the static cache; finishActivity uses it when the user
	 * cancels.
	 */
	private void clearCredentials() {
		lastNameInput.getText().clear();
		codeInput.getText().clear();
		clearCachedCredentials();
	}

	/**
	 * Back always goes through finishActivity, so the caller receives a cancelled result with an
	 * IdentificationResult.
	 */
	@Override
	public void onBackPressed() {
		finishActivity();
	}

	private void initView() {
		initIconsDescriptionTextColors();
		initInputFields();
		initInputFieldsInfoButtons();
		initCheckbox();
		setVisibilityOfTermsView();
		setVisibilityOfImprintView();
		initStartIdentificationButton();
	}

	private void setVisibilityOfImprintView() {
		tvImprint = findViewById(R.id.tvImprint);

		// Lets links inside the imprint text react to taps.
		tvImprint.setMovementMethod(LinkMovementMethod.getInstance());
		if (IdentityVideoSDK.getInstance().getParams().isImprintEnable()) {
			tvImprint.setVisibility(View.VISIBLE);
		} else {
			tvImprint.setVisibility(View.GONE);
		}

		// A tap anywhere on the imprint text opens the imprint info dialog.
		tvImprint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final DialogsUtilsImprint dialogsUtilsImprint = new DialogsUtilsImprint();
				dialogsUtilsImprint.showInfo(StartActivity.this);
			}
		});
	}

	/**
	 * With the terms view disabled, the box is ticked and hidden so isCheckboxValid passes.
	 * Otherwise it starts unticked and visible, and must be ticked again after each onCreate.
	 */
	private void setVisibilityOfTermsView() {
		if (!IdentityVideoSDK.getInstance().getParams().isTermsViewEnable()) {
			termsCheckbox.setChecked(true);
			termsView.setVisibility(View.GONE);
		} else {
			termsCheckbox.setChecked(false);
			termsView.setVisibility(View.VISIBLE);
		}
	}

	private void initIconsDescriptionTextColors() {
		final TextView convenientTitle = findViewById(R.id.tv_convenient_caption);
		convenientTitle.setTextColor(ContextCompat.getColor(this, R.color.itm_vsdk_start_info_icon_label));

		final TextView quickTitle = findViewById(R.id.tv_quick_caption);
		quickTitle.setTextColor(ContextCompat.getColor(this, R.color.itm_vsdk_start_info_icon_label));

		final TextView secureTitle = findViewById(R.id.tv_secure_caption);
		secureTitle.setTextColor(ContextCompat.getColor(this, R.color.itm_vsdk_start_info_icon_label));
	}

	private void initInputFields() {
		final TextView inputsTitle = findViewById(R.id.tv_input_credentials);
		inputsTitle.setTextColor(ContextCompat.getColor(this, R.color.itm_vsdk_start_inputs_title_label));
		lastNameInput = findViewById(R.id.edit_lastname);
		codeInput = findViewById(R.id.edit_code);
		credentialsInputContainer = findViewById(R.id.credentialsInputContainer);
		// Prefills from the static cache; clearCachedCredentials leaves empty strings here.
		if (LAST_SURNAME != null) {
			lastNameInput.setText(LAST_SURNAME);
		}
		if (LAST_PASSWORD != null) {
			codeInput.setText(LAST_PASSWORD);
		}
		ViewUtils.setButtonEnabled(startIdentification, hasCredentials());
	}

	private void initInputFieldsInfoButtons() {
		final AppCompatImageView ivHelpSurname = findViewById(R.id.iv_help_surname);
		final AppCompatImageView ivHelpCode = findViewById(R.id.iv_help_code);
		ivHelpSurname.setOnClickListener(this);
		ivHelpCode.setOnClickListener(this);
	}

	/**
	 * Formats the template with the terms and privacy strings, then finds each one by indexOf and
	 * puts a clickable span over it. The template must contain both strings verbatim, and only the
	 * first occurrence of each becomes a link.
	 */
	private void initCheckbox() {
		final String fullString = getString(R.string.itm_vsdk_welcome_terms_and_conditions,
			                                getString(R.string.itm_vsdk_welcome_terms),
			                                getString(R.string.itm_vsdk_welcome_privacy));
		final Spannable spannable = Spannable.Factory.getInstance().newSpannable(fullString);
		ClickableSpan termsSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull final View widget) {
				// The terms link opens PdfViewActivity with 0, the privacy link with 1.
				startActivity(PdfViewActivity.getIntent(StartActivity.this, 0));
			}
		};

		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull final View widget) {
				startActivity(PdfViewActivity.getIntent(StartActivity.this, 1));
			}
		};

		final String termsString = getString(R.string.itm_vsdk_welcome_terms);
		spannable.setSpan(termsSpan, fullString.indexOf(termsString), fullString.indexOf(termsString) + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final String privacyString = getString(R.string.itm_vsdk_welcome_privacy);
		spannable.setSpan(privacySpan, fullString.indexOf(privacyString), fullString.indexOf(privacyString) + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final TextView termsCheckBoxLabel = findViewById(R.id.terms_checkbox_label);

		termsCheckBoxLabel.setText(spannable);
		termsCheckBoxLabel.setMovementMethod(LinkMovementMethod.getInstance());
		termsView = findViewById(R.id.terms_view);
		termsCheckbox = findViewById(R.id.terms_checkbox);
		// The checkbox enables the start button only when it is ticked and both fields hold text.
		termsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
				       ViewUtils.setButtonEnabled(startIdentification, isChecked && hasCredentials()));
	}

	private void initStartIdentificationButton() {
		startIdentification.setOnClickListener(this);
	}

	private void initLoadingProgressDialog() {
		// Not cancelable, so each path after show() must dismiss it: the checkbox and empty-input
		// checks and every login callback do.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.itm_vsdk_general_progress_dialog_please_wait));
	}

	@Override
	protected void onRightMenuButtonClicked() {
		startActivity(InfoActivity.getIntent(this));
		Logger.log("InfoDatenschutz");
	}

	/**
	 * The two help icons each show a confirmation dialog. The start button runs, in order, a
	 * network check, shows the loading dialog, the terms check, trims and caches the input, the
	 * empty check, and then the SDK login. The outcome comes back through the login and
	 * identification callbacks below.
	 */
	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.iv_help_surname) {
			DialogUtils.showConfirmationDialog(this, R.string.itm_vsdk_welcome_surname_details, this);
		} else if (id == R.id.iv_help_code) {
			DialogUtils.showConfirmationDialog(this, R.string.itm_vsdk_welcome_reference_number_details, this);
		} else if (id == R.id.btn_start) {
			// With no network, this branch ends here; the dialog is shown by isNetworkConnection.
			if (isNetworkConnection()) {
				loadingDialog.show();
				if (isCheckboxValid()) {
					final IdentityVideoSDK sdk = IdentityVideoSDK.getInstance(false);
					final String lastName = lastNameInput.getText().toString().trim();
					final String code = codeInput.getText().toString().trim();
					// Cached before validation so the result intents and the next onCreate see
					// exactly what was typed, trimmed.
					LAST_SURNAME = lastName;
					LAST_PASSWORD = code;
					if (isInputsEmpty(lastName, code)) {
						return;
					}
					// This activity serves as both the login callback and the connection callback.
					sdk.startLogin(this, REQUEST_IDENTIFICATION, lastName, code, this, this);
					hideKeyboard();
					Logger.log("01/IdentStarten");
				}
			}
		}
	}

	/**
	 * Returns true when either Wi-Fi or mobile data is connected. Any other transport, or both
	 * being null or down, counts as offline, shows the dialog and returns false.
	 */
	private boolean isNetworkConnection() {
		boolean isConnected = true;
		final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeWIFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		final NetworkInfo activeCellular = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((activeWIFI == null || !activeWIFI.isConnected()) && (activeCellular == null || !activeCellular.isConnected())) {
			isConnected = false;
			showNoNetworkConnectivityDialog();
		}
		return isConnected;
	}
	private void showNoNetworkConnectivityDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable: the positive button opens the Wi-Fi settings, and the negative one ends
		// the screen with a cancelled result through finishActivity.
		builder.setMessage(getString(R.string.itm_vsdk_welcome_internet_connection_message)).setCancelable(false)
		.setPositiveButton(getString(R.string.itm_vsdk_welcome_internet_connection_ok), (dialog, id) ->
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
		.setNegativeButton(getString(R.string.itm_vsdk_welcome_internet_connection_not_ok), (dialog, id) -> finishActivity());
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * On an unticked box it dismisses the loading dialog, shakes the terms view and shows a long
	 * toast at the top of the screen.
	 */
	private boolean isCheckboxValid() {
		if (!termsCheckbox.isChecked()) {
			loadingDialog.dismiss();
			termsView.startAnimation(shakeAnimation(this));
			final Toast toast = Toast.makeText(this, R.string.itm_vsdk_welcome_permissions_details, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
			return false;
		}
		return true;
	}

	/**
	 * Works on the trimmed values, so an input of only spaces counts as empty here although it
	 * enabled the button.
	 */
	private boolean isInputsEmpty(final String lastName, final String code) {
		if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(code)) {
			loadingDialog.dismiss();
			showInputFieldsEmptyError();
			return true;
		}
		return false;
	}

	private void showInputFieldsEmptyError() {
		new AlertDialog.Builder(this)
		.setMessage(R.string.itm_vsdk_welcome_credentials_error)
		.setPositiveButton(R.string.itm_vsdk_welcome_short_code_error_length, null)
		.setCancelable(true)
		.create()
		.show();
	}

	/**
	 * Called by the SDK when the short code has an invalid length; it dismisses the loading dialog
	 * and shows a short toast.
	 */
	@Override
	public void onShortCodeLengthInvalid() {
		loadingDialog.dismiss();
		Toast.makeText(this, R.string.itm_vsdk_welcome_short_code_error_length, Toast.LENGTH_SHORT).show();
	}

	private void hideKeyboard() {
		// Only acts when some view has focus, since the keyboard is hidden through that view.
		View view = this.getCurrentFocus();
		if (view != null) {
			view.clearFocus();
			ViewUtils.hideKeyboard(view);
		}
	}

	/**
	 * Stores the data and branches on the mode: LOGIN_ONLY finishes with the data, while the other
	 * mode opens PermissionsActivity. In both cases the presence service is then started with the
	 * channel, session id, key and cluster from the data.
	 */
	@Override
	public void onIdentificationSuccess(final IdentificationData data) {
		loadingDialog.dismiss();
		identificationData = data;
		switch (loginMode) {
			case LOGIN_ONLY -> {
				returnWithIdentificationData(identificationData);
			}
			case LOGIN_AND_START_IDENTIFICATION -> {
				checkPermissions(REQUEST_PERMISSIONS);
			}
		}
		PusherPresenceChannelService.start(this,
				identificationData.getPresenceChannel(),
				identificationData.getP2pSessionId(),
				identificationData.getPusherKey(),
				identificationData.getPusherCluster());
	}

	/**
	 * True only when the workflow equals EIDONLY and no default NFC adapter exists; any other
	 * workflow is never incompatible. If the system returns no NfcManager, the adapter stays null.
	 */
	private boolean isWorkflowAndDeviceNfcNotCompatible(String workflow) {
		NfcManager manager = null;
		NfcAdapter adapter = null;
		boolean needNfc = WorkflowType.EIDONLY.toString().equals(workflow);

		Object managerObj = getBaseContext().getSystemService(Context.NFC_SERVICE);
		if (managerObj instanceof NfcManager) {
			manager = (NfcManager) managerObj;
			adapter = manager.getDefaultAdapter();
		}
		return needNfc && adapter == null;
	}

	@Override
	public void onLoginSuccess(final OrderData orderData) {
		Utils.fireAndForget(() -> loadingDialog.dismiss());

		// With an incompatible device, a dialog is shown and the screen stays open with no result
		// set.
		if (isWorkflowAndDeviceNfcNotCompatible(orderData.getWorkflow())) {
			DialogUtils.showConfirmationDialog(this, R.string.itm_vsdk_show_document_and_nfc_not_compatible, this);
		} else {
			// A fresh IdentificationData carries only the order's longcode as its hash; it is
			// returned after PermissionsActivity answers RESULT_OK.
			identificationData = new IdentificationData();
			identificationData.setIdentificationHash(orderData.getLongcode());
			switch (loginMode) {
				case LOGIN_ONLY:
					returnWithOrderData(orderData);
					break;
				case LOGIN_AND_START_IDENTIFICATION:
					checkPermissions(REQUEST_PERMISSIONS);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Both result builders add the cached surname and short code under fixed extra keys and finish
	 * with RESULT_OK.
	 */
	private void returnWithIdentificationData(IdentificationData identificationData) {
		Intent intent = new Intent();
		intent.putExtra("IDENTIFICATION_DATA", identificationData);
		intent.putExtra("SURNAME", LAST_SURNAME);
		intent.putExtra("SHORT_CODE", LAST_PASSWORD);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void returnWithOrderData(OrderData orderData) {
		Intent intent = new Intent();
		intent.putExtra("ORDER_DATA", orderData);
		intent.putExtra("SURNAME", LAST_SURNAME);
		intent.putExtra("SHORT_CODE", LAST_PASSWORD);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onIdentificationError(final int identificationErrorCode, final Exception exception) {
		// Both error callbacks dismiss the loading dialog and map the code to a toast through
		// onCredentialsError.
		loadingDialog.dismiss();
		onCredentialsError(identificationErrorCode);
	}

	@Override
	public void onLoginError(final int loginErrorCode, final Exception exception) {
		loadingDialog.dismiss();
		onCredentialsError(loginErrorCode);
	}

	/**
	 * Android calls this before onResume. For example, when a scan returns both surname and
	 * shortcode, the fields are filled and the watchers enable the button, and then onResume sees
	 * two filled fields and switches to manual input.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case REQUEST_PERMISSIONS:
				if (resultCode == RESULT_OK) {
					// Only RESULT_OK from PermissionsActivity returns to the caller; any other
					// result shows a toast and leaves the screen open.
					returnWithIdentificationData(identificationData);
				} else {
					permissionsDenied();
				}
				break;
			case 202:
				if (resultCode == RESULT_OK && data != null) {
					String surname = data.getStringExtra("surname");
					String shortcode = data.getStringExtra("shortcode");

					// Both extras must be present; a scan with only one of them leaves the fields
					// untouched.
					if (surname != null && shortcode != null) {
						lastNameInput.setText(data.getStringExtra("surname"));
						codeInput.setText(data.getStringExtra("shortcode"));
					}
				}
				break;
			default:
				break;
		}
	}

	private void onCredentialsError(final int errorCode) {
		// Code 0 maps to the credentials error, 10 to the conducted variant, 2 to the generic
		// server error, and anything else to the generic error message.
		final int errorResId = (errorCode == 0) ?
				                       R.string.itm_vsdk_welcome_credentials_error :
				                       (errorCode == 10) ?
						                      R.string.itm_vsdk_welcome_credentials_error_conducted :
						                      (errorCode == 2) ?
								                     R.string.itm_vsdk_generic_server_error : R.string.itm_vsdk_generic_error_message;

		Toast.makeText(this, errorResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks PermissionsActivity for CAMERA and RECORD_AUDIO with rationale and settings texts; its
	 * answer arrives in onActivityResult under the given request code.
	 */
	private void checkPermissions(final int reason) {
		startActivityForResult(PermissionsActivity.getIntent(this,
				(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }),
				getString(R.string.itm_vsdk_welcome_permissions_rationale),
				getString(R.string.itm_vsdk_welcome_permissions_settings)),
				reason);
	}

	private Animation shakeAnimation(final Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.shake);
	}

	private void finishActivity() {
		// Builds a cancelled IdentificationResult with 1001, clears the fields and cache, and
		// returns it under IDENTIFICATION_RESULT.
		IdentificationResult result = new IdentificationResult(Activity.RESULT_CANCELED, 1001);
		clearCredentials();
		Intent intent = new Intent();
		intent.putExtra("IDENTIFICATION_RESULT", result);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	private void permissionsDenied() {
		Toast.makeText(this, R.string.itm_vsdk_permission_denied, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Two filled fields, whether cached, typed or scanned, always force the manual input view,
		// overriding a restored false flag.
		if (!lastNameInput.getText().toString().isEmpty() && !codeInput.getText().toString().isEmpty()) {
			isManualInputVisible = true;
		}
		setVisibilityOfCredentialsOrQrScan();
	}

	private void setVisibilityOfCredentialsOrQrScan() {

		// When QR scanning is enabled, the flag chooses between the scan button and the
		// credentials container, and the toggle text names the other choice. When it is disabled,
		// the toggle and scan button are hidden and the container keeps its layout visibility.
		if (IdentityVideoSDK.getInstance().getParams().isQrScanEnable()) {
			manualInputToggelBtn.setVisibility(View.VISIBLE);

			if (!isManualInputVisible) {
				btnQrScan.setVisibility(View.VISIBLE);
				credentialsInputContainer.setVisibility(View.GONE);

				manualInputToggelBtn.setText(R.string.itm_vsdk_show_manual_login_input);
			} else {
				btnQrScan.setVisibility(View.GONE);
				credentialsInputContainer.setVisibility(View.VISIBLE);

				manualInputToggelBtn.setText(R.string.itm_vsdk_show_qr_scan_btn);
			}
		} else {
			manualInputToggelBtn.setVisibility(View.GONE);
			btnQrScan.setVisibility(View.GONE);
		}
	}

	private void addCameraPermission() {

		// Without the camera permission it asks at runtime, and the answer is handled in
		// onRequestPermissionsResult. With it already granted, the scanner opens under request
		// code 202.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSIONS);

		} else {
			startActivityForResult(ScanQrCodeActivity.getIntent(this), 202);
		}

	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only the first result is read, since just the camera was requested; an empty result
		// array is ignored.
		if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivityForResult(ScanQrCodeActivity.getIntent(this), 202);
			} else {
				Toast.makeText(this, R.string.itm_vsdk_camera_permission, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected boolean keepScreenOn() { return false; }

}
