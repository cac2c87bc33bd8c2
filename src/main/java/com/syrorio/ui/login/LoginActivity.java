/*
 * Signs the user in with Google, Facebook or VK, then trades the provider's token for a user id
 * and device id from the app's server, or binds that token to the current user. A flow starts from
 * a button after checkBeforeLogin, or from an intent extra. It returns through an SDK callback or
 * onActivityResult, then goes to executeLoginTaiga or executeBindSocialTaiga according to the bind
 * flags. Token and network work run in Runnables given to execute. clickBack drops late results,
 * and every successful path ends in openMain, which finishes this screen.
 */
package com.syrorio.ui.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.syrorio.TaigaApp;
import com.syrorio.event.GoogleLogoutEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.rest.BaseHttpHelper;
import com.syrorio.rest.HttpHelper;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.rest.request.LoginRequest;
import com.syrorio.rest.request.SocialBindRequest;
import com.syrorio.rest.response.LoginResponse;
import com.syrorio.rest.response.ProviderInfo;
import com.syrorio.rest.response.SocialBindResponse;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.taigautil.GetInfoUtil;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.ToolbarBaseActivity;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.ui.premium.PremiumActivity;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends ToolbarBaseActivity implements GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Intent extra holding a provider id (1 Google, 2 Facebook, 3 VK) to bind to the current user
	 * right away; it wins over EXTRA_LOGIN when both are present.
	 */
	public static final String EXTRA_BIND_SOCIAL = "bind_social";

	/**
	 * Intent extra with the same provider ids that starts a plain sign-in during onCreate.
	 */
	public static final String EXTRA_LOGIN = "login";

	public static final int PERMISSIONS_REQUEST = 25;

	/**
	 * Also the request code of the Google sign-in intent, so onActivityResult checks
	 * recoverAccount first to tell the two results apart.
	 */
	public static final int REQUEST_AUTHORIZATION = 51;
	public static final int REQUEST_GOOGLE_PLAY_SERVICES = 52;
	public static final int REQUEST_PERMISSION_SETTING = 54;

	private static final String[] VK_SCOPES = new String[] {
			"email"
	};

	// UI references.
	@InjectView(R.id.tv_server_address)
	TextView urlTextView;
	@InjectView(R.id.et_server_address)
	EditText urlEditText;
	@InjectView(R.id.ll_debug)
	View debugView;

	private GoogleApiClient googleApiClient;
	private CallbackManager callbackManager;

	/**
	 * Read from the launch extras and used by openMain: premium leads to PremiumActivity, and the
	 * other two are forwarded to MainActivity.
	 */
	private boolean openAntiTheft = false;
	private boolean openBackup = false;
	private boolean openPremium = false;

	/**
	 * When set, the provider's token is attached to the current user through
	 * executeBindSocialTaiga instead of starting a new login.
	 */
	private boolean bindGoogle;
	private boolean bindFacebook;
	private boolean bindVkontakte;

	/**
	 * Set on back press and cleared in onResume; while it is true, SDK callbacks and server
	 * responses that arrive late are dropped, so they cannot open another screen.
	 */
	private boolean clickBack = false;

	  /**
	   * True once signInGoogle has asked for contacts access, so that a grant, or a return from
	   * app settings, resumes the Google sign-in.
	   */
	  private boolean getAccessToContacts = false;

	/**
	 * Account whose token request is waiting on the recovery screen; its result comes back as
	 * REQUEST_AUTHORIZATION.
	 */
	private GoogleSignInAccount recoverAccount;

	private AntiTheftUtils antiTheftUtils;

	@Override
	public int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setTitle(getString(R.string.registration));
		onChangeColor(ActivityCallback.ActionBarColor.GREY);

		this.antiTheftUtils = AntiTheftUtils.getInstance(this);

		// The Facebook callback is registered before the extras below are read, because they may
		// start a Facebook login at once.
		callbackManager = CallbackManager.Factory.create();
		registerCallbackFb();

		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.requestProfile()
				.requestId()
				.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
				.build();

		// Build a GoogleApiClient with access to the Google Sign-In API and the
		// options specified by gso.
		googleApiClient = new GoogleApiClient
				.Builder(this)
				.enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();

		Intent intent = getIntent();
		this.openAntiTheft = intent.hasExtra("key_extra_open_anti_theft")
				&& intent.getBooleanExtra("key_extra_open_anti_theft", false);
		this.openBackup = intent.hasExtra("key_extra_open_backup")
				&& intent.getBooleanExtra("key_extra_open_backup", false);

		this.openPremium = intent.hasExtra("key_extra_open_premium")
				&& intent.getBooleanExtra("key_extra_open_premium", false);

		// Launch extras start a flow without checkBeforeLogin; a missing or unknown id, including
		// the default 0, starts nothing.
		if (intent.hasExtra(EXTRA_BIND_SOCIAL))
		{
			int socialId = intent.getIntExtra(EXTRA_BIND_SOCIAL, 0);
			switch (socialId)
			{
				case 1: // Google
					bindGoogle = true;
					signInGoogle();
					break;
				case 2: // Facebook
					bindFacebook = true;
					signInFacebook();
					break;
				case 3: // VKontakte
					bindVkontakte = true;
					signInVkontakte();
					break;
			}
		}
		else if (intent.hasExtra(EXTRA_LOGIN))
		{
			int socialId = intent.getIntExtra(EXTRA_LOGIN, 0);
			switch (socialId)
			{
				case 1:
					bindGoogle = false;
					signInGoogle();
					break;
				case 2:
					bindFacebook = false;
					signInFacebook();
					break;
				case 3:
					bindVkontakte = false;
					signInVkontakte();
					break;
			}

		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Coming back to this screen re-enables handling of async results after an earlier back
		// press.
		this.clickBack = false;

		updateUI();

	}

	@Override
	public void onBackPressed()
	{
		this.clickBack = true;
		super.onBackPressed();
	}

	/**
	 * Returns true only when the device is online, Google Play services report SUCCESS and an FCM
	 * id is stored; each failed check shows its own message and skips the checks after it.
	 */
	private boolean checkBeforeLogin()
	{
		boolean isGood = false;

		ConnectionManager connectionManager = ConnectionManager.getInstance(this);
		boolean isOnline = connectionManager.isOnline();
		Logger.d(TAG, "checkBeforeLogin", "isOnline=" + isOnline);
		if( !isOnline)
		{
			Toast.makeText(this, R.string.no_network_connected, Toast.LENGTH_LONG).show();
		}
		else
		{

		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
			Logger.d(TAG, "checkBeforeLogin", "status=" + status);

			if (status != ConnectionResult.SUCCESS)
			{
				if (status == ConnectionResult.SERVICE_INVALID)
				{
					showMessageDialog(getString(R.string.common_google_play_services_install_title) + "\n\n"
							+ getString(R.string.common_google_play_services_install_text,
							getString(com.securepreferences.R.string.app_name)));
				}
				else
				{
					// Any other status gets the Play services error dialog, whose outcome returns
					// to onActivityResult as REQUEST_GOOGLE_PLAY_SERVICES.
					googleApiAvailability.getErrorDialog(this, status, REQUEST_GOOGLE_PLAY_SERVICES).show();
				}
			}
			else
			{
				String fcmId = prefs.getFCMId();
				if (TextUtils.isEmpty(fcmId))
				{
					Logger.d(TAG, "checkBeforeLogin", "fcmId - is empty");
					showMessageDialog(getString(R.string.dialog_title_error) + "\n\n"
							+ getString(R.string.common_google_play_services_notification_ticker));
				}
				else
				{
					isGood = true;
				}
			}

		}

		return isGood;
	}

	/**
	 * Starts a non-bind Google sign-in only after checkBeforeLogin passes and while taigaUtil
	 * reports no Google login; otherwise a toast says the account is already signed in.
	 */
	@OnClick(R.id.btn_sign_in)
	void onClickSignInGoogle()
	{
		Logger.e(TAG, "onClickSignInGoogle");
		if(checkBeforeLogin())
		{
		if (taigaUtil.isLoginGoogle())
		{
			 Toast.makeText(this, R.string.already_login_google, Toast.LENGTH_SHORT).show();
		}
		else
		{
			 bindGoogle = false;
			signInGoogle();
		}
		}
	}

	/**
	 * A stored Facebook token counts as already signed in, so a new login starts only while that
	 * token is empty.
	 */
	@OnClick(R.id.btn_sign_in_fb)
	void onClickSignInFb()
	{
		Logger.e(TAG, "onClickSignInFb", "View.GONE");
		if(checkBeforeLogin())
		{
		if (!TextUtils.isEmpty(taigaUtil.getFBToken()))
		{
			 Toast.makeText(this, R.string.already_login_fb, Toast.LENGTH_SHORT).show();
		}
		else
		{
			 bindFacebook = false;
			signInFacebook();
		}
		}
	}

	/**
	 * As for Facebook, a stored VK token blocks a second login.
	 */
	@OnClick(R.id.btn_sign_in_vk)
	void onClickSignInVk()
	{
		Logger.e(TAG, "onClickSignInVk", "View.GONE");
		if(checkBeforeLogin())
		{
		if (!TextUtils.isEmpty(taigaUtil.getVKToken()))
		{
			 Toast.makeText(this, R.string.already_login_vk, Toast.LENGTH_SHORT).show();
		}
		else
		{
			 bindVkontakte = false;
			signInVkontakte();
		}
		}
	}

	/**
	 * Google sign-in waits for READ_CONTACTS. Without it, the permission is requested and the flow
	 * resumes from onRequestPermissionsResult or from app settings. With it, the sign-in intent is
	 * launched and its result comes back as REQUEST_AUTHORIZATION.
	 */
	private void signInGoogle()
	{

		  boolean hasAccessToStorage = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				  == PackageManager.PERMISSION_GRANTED);

		if (!hasAccessToStorage)
		{
			getAccessToContacts = true;

			List<String> permissions = new ArrayList<>();

			permissions.add(Manifest.permission.READ_CONTACTS);
			ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
					PERMISSIONS_REQUEST);
		}
		else
		{
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
			startActivityForResult(signInIntent, REQUEST_AUTHORIZATION);
		}

	}

	private void signInFacebook()
	{
		// The outcome reaches the callback from registerCallbackFb once onActivityResult forwards
		// the result to callbackManager.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	private void signInVkontakte()
	{
		// The token reaches vkCallback once onActivityResult forwards the result to VKSdk.
		VKSdk.login(this, VK_SCOPES);
	}

	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Logger.e(TAG, "onRequestPermissionsResult", "requestCode=" + requestCode);

		switch (requestCode) {
			case PERMISSIONS_REQUEST:
				List<String> grantPermissions = new ArrayList<>();
				List<String> denyPermissions = new ArrayList<>();

				// A permission ends up granted, denied with "never ask again" (no rationale
				// offered), or denied but still askable; the last case lands in neither list and
				// leads to no action.
				for(int i=0, len=permissions.length; i<len; i++) {
					String permission = permissions[i];

					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						grantPermissions.add(permission);
					} else {
						boolean showRationale = shouldShowRequestPermissionRationale( permission );
						if (!showRationale) {
							// user also checked "never ask again"
							denyPermissions.add(permission);
						}
					}
				}

				Logger.e(TAG, "onRequestPermissionsResult", "PERMISSIONS_REQUEST_BACKUP\n" +
						"grantPermissions=" + grantPermissions + "\ndenyPermissions=" + denyPermissions);

				// A permanent denial wins over any grant and points the user to app settings;
				// otherwise any grant resumes the waiting flow.
				if (!denyPermissions.isEmpty()) {
					permissionDeny(denyPermissions.toArray(new String[denyPermissions.size()]));
				} else if (!grantPermissions.isEmpty()) {

					permissionSuccess();
				}

				break;
		}
	}

	public void permissionSuccess() {
		AnalHelper.sendEvent("welcome_auth", "perm_contacts", "allow");

		Logger.e(TAG, "permissionSuccess", "updateUI");

		Logger.e(TAG, "permissionSuccess", "getAccessToContacts=" + getAccessToContacts);
		// Only a request made by signInGoogle resumes sign-in; with the permission now granted,
		// that call launches the sign-in intent.
		if(getAccessToContacts)
		{
			Logger.e(TAG, "permissionSuccess", "View.GONE");
			signInGoogle();
		}

	}

	public void permissionDeny(String[] denyPermissions) {
		AnalHelper.sendEvent("welcome_auth", "perm_contacts", "deny");

		if (denyPermissions == null || denyPermissions.length == 0) {
			return;
		}

		String message = getString(R.string.message_permission_anti_theft);
		for(String permission : denyPermissions) {
			switch(permission) {
				case Manifest.permission.READ_CONTACTS:
			message += getString(R.string.permission_contacts) + ", ";
					break;
		}
		}
		// Cuts the last two characters, the ", " left after the final permission name.
		message = message.substring(0, message.length() - 2);

		// The dialog's settings action opens this app's details page; the return from it arrives
		// as REQUEST_PERMISSION_SETTING.
		ViewUtil.getQuestionDialog(this, message, R.string.settings, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
				Uri uri = Uri.fromParts( "package", TaigaApp.getPackage(), null );
				intent.setData( uri );
				startActivityForResult( intent, REQUEST_PERMISSION_SETTING );
			}
		}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.e(TAG, "onActivityResult", "requestCode=" + requestCode);

		// Every result goes to the Facebook and VK SDKs before the switch, because their logins
		// also return through this method and their callbacks are fired from these calls.
		if (callbackManager != null)
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		VKSdk.onActivityResult(requestCode, resultCode, data, vkCallback);


		switch (requestCode)
		{
			case REQUEST_AUTHORIZATION:

				// A pending recoverAccount means this result comes from the recovery screen. It is
				// cleared first, so a later sign-in result is not taken for a recovery. The token
				// fetch is retried only when the user allowed access.
				if (recoverAccount != null)
				{
					GoogleSignInAccount pendingAccount = recoverAccount;
					recoverAccount = null;
					if (resultCode == RESULT_OK)
					{
						loginInGoogle(pendingAccount);
					}
					break;
				}

				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

				if (result != null)
				{
					Logger.e(TAG, "onActivityResult", "result=" + result.isSuccess());

					// Only a successful sign-in continues to loginInGoogle; a failed or cancelled
					// one does nothing further.
					if (result.isSuccess())
					{
						loginInGoogle(result.getSignInAccount());

					}
				}
				else
				{
					Logger.e(TAG, "onActivityResult", "result is NULL ");
				}

				break;

			case REQUEST_GOOGLE_PLAY_SERVICES:
				if (resultCode != RESULT_OK)
				{
					showMessageDialog(getString(R.string.status_login_error_google_play));
				}
				break;
			case REQUEST_PERMISSION_SETTING:
				// Coming back from app settings retries signInGoogle, which checks the permission
				// again; the flag is cleared before the call so signInGoogle can set it again if
				// the permission is still missing.
				if (this.getAccessToContacts)
				{
					this.getAccessToContacts = false;

					signInGoogle();
				}

				break;

		}
	}

	private void registerCallbackFb() {
		Logger.e(TAG, "registerCallbackFb");

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Logger.e(TAG, "FACEBOOK onSuccess");

				Logger.e(TAG, "FACEBOOK onSuccess", "clickBack=" + clickBack);
				// A login that finishes after a back press is ignored; otherwise the Graph "me"
				// request fetches the first and last names before the server is contacted.
				if (!clickBack) {
					AccessToken accessToken = loginResult.getAccessToken();
					Logger.e(TAG, "FACEBOOK onSuccess",
							"accessToken=" +
									"\nuserId=[" + accessToken.getUserId() + "]" +
									"\nexpires=[" + accessToken.getExpires() + "]");

					showLoadingDialog();



					final String token = accessToken.getToken();

					GraphRequest request = GraphRequest.newMeRequest(
							loginResult.getAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(
										JSONObject object,
										GraphResponse response) {

									String name = "";

									try {
										String firstName = "";
										String lastname = "";
										if( object.has("first_name")) {
											firstName = object.getString("first_name");
										}

										if( object.has("last_name")) {
											lastname = object.getString("last_name");
										}
										// Each missing part stays empty, so only first_name "Ann"
										// gives "Ann "; if parsing throws, for instance on a null
										// object, name stays "".
										name = firstName + " " + lastname;

										Logger.e(TAG, "FACEBOOK onCompleted", "User name " + name);
									} catch (Exception e) {

									}

									if (bindFacebook) {
										executeBindSocialTaiga(2, token, name);
									} else {
										// Facebook login sends an empty email, and the fetched
										// name is carried on to be stored on success.
										executeLoginTaiga(2, token, "", name);
									}
								}
							});
					Bundle parameters = new Bundle();
					parameters.putString("fields", "id,first_name,last_name");
					request.setParameters(parameters);
					request.executeAsync();


				}

			}

			// Cancel and error only log; the loading dialog is not shown yet on this path, so
			// there is nothing to hide.
			@Override
			public void onCancel() {
				Logger.e(TAG, "FACEBOOK onCancel");
			}

			@Override
			public void onError(FacebookException exception) {
				Logger.e(TAG, "FACEBOOK onError");
			}
		});
	}

	/**
	 * Fetches a token for the account's email with DriveUtil.SCOPE_SIMPLE inside a Runnable given
	 * to execute, because GoogleAuthUtil.getToken blocks; bindGoogle then decides between bind and
	 * login.
	 */
	private void loginInGoogle(final GoogleSignInAccount account)
	{
		Logger.e(TAG, "loginInGoogle", "account=" + account);

		final String accountName = account.getEmail();

		// show loader
		showLoadingDialog();

		final LoginActivity activity = this;
		execute(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.e(TAG, "loginInGoogle", "run accountName=" + accountName);

				try
				{
					// Retrieve a token for the given account and scope. It will always return either
					// a non-empty String or throw an exception.
					final String accessToken = GoogleAuthUtil.getToken(activity, accountName, DriveUtil.SCOPE_SIMPLE);

					// Drop the cached token.
					GoogleAuthUtil.invalidateToken(activity, accessToken);

					Logger.e(TAG, "loginInGoogle", "accessToken received");

					if(bindGoogle)
					{
						executeBindSocialTaiga(1, accessToken, accountName);
					}
					else
					{
					// Login sends the email stored in taigaUtil as the request email, and the
					// signed-in account's email as the name that loginSuccess stores.
					executeLoginTaiga(1, accessToken, taigaUtil.getGoogleEmail(), accountName);
					}
				}
				catch (UserRecoverableAuthException e)
				{
					// User needs to (re)allow the application to access the service.
					hideLoadingDialog();
					// Remembering the account lets onActivityResult retry this same account once
					// the recovery screen returns RESULT_OK.
					recoverAccount = account;
					startActivityForResult(e.getIntent(), LoginActivity.REQUEST_AUTHORIZATION);
				}
				catch (final Exception e)
				{
					// Any other failure only logs and hides the loader, and the user stays on this
					// screen.
					Logger.e(TAG, "", e);

					// hide loader
					hideLoadingDialog();
				}
			}
		});
	}

	/**
	 * Builds a LoginRequest from device identifiers, the FCM id, the email and the provider token,
	 * and posts it with HttpHelper.login. The callback hands the reply to
	 * executeLoginTaigaResponse, which checks clickBack again because back may be pressed while
	 * the request runs.
	 */
	private void executeLoginTaiga(final int provider, final String accessToken, final String email, final String name)
	{
		Logger.e(TAG, "executeLoginTaiga", "provider=[" + provider + "] " +
				"name=[" + name + "]");

		Logger.e(TAG, "executeLoginTaiga", "clickBack=" + clickBack);
		if (!clickBack)
		{
			final LoginActivity activity = this;
			execute(new Runnable()
			{
				@Override
				public void run()
				{
					String IMEI = "";
					// The telephony device id is read only when isAndroid6orNeedPermissions
					// returns false; otherwise IMEI stays empty.
					if(!antiTheftUtils.isAndroid6orNeedPermissions()) {
						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						IMEI = telephonyManager.getDeviceId();
					}
					String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					String manufacturer = Build.MANUFACTURER;
					String model = Build.MODEL;
					String MAC = GetInfoUtil.getMACAddress(activity);

					LoginRequest request = new LoginRequest();
					request.setIMEI(IMEI);
					request.setAndroidId(androidId);
					request.setManufacturer(manufacturer);
					request.setModel(model);
					request.setMAC(MAC);
					request.setFcmId(prefs.getFCMId());
					request.setEmail(email);

					// Provider ids 1, 2 and 3 are mapped by SocialBindRequest.getProviderById, the
					// same numbering that loginSuccess and the bind path switch on.
					request.setProvider(SocialBindRequest.getProviderById(provider));
					request.setAccessToken(accessToken);

					HttpHelper.login(activity, request, new HttpHelper.LoginCallback()
					{
						@Override
						public void login(LoginResponse loginResponse)
						{
							executeLoginTaigaResponse(loginResponse, provider, accessToken, name);
						}

					});
				}
			});
		}

	}

	public void executeLoginTaigaResponse(final LoginResponse response, final int provider,
										  final String token, final String name)
	{
		Logger.e(TAG, "executeLoginTaigaResponse", "clickBack=" + clickBack);
		// Dialogs are changed only inside runOnUiThread, and only while back has not been pressed.
		if (!clickBack)
		{
			// hide loader
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					hideLoadingDialog();
					if (response != null)
					{
						// Error code 0 succeeds only when both a user id and a device id are
						// present, and codes 1 to 3 each show their own message. For example, a
						// code of 5 falls through the switch: the loader is hidden and nothing is
						// shown.
						switch (response.getErrorCode())
						{
							case 0:
								String userId = response.getUserId();
								String deviceId = response.getTaigaId();
								if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId))
								{
									loginSuccess(userId, deviceId, response.getProviders(), provider, token, name);
								}
								else
								{
									loginError(getString(R.string.dialog_title_error),
											getString(R.string.login_error_4_fail_auth));
								}
								break;

							case 1:
								loginError(getString(R.string.dialog_title_error),
										getString(R.string.login_error_1_device_another_user));
								break;

							case 2:
								loginError(getString(R.string.dialog_title_error),
										getString(R.string.login_error_2_bad_request_format));
								break;

							case 3:
								loginError(getString(R.string.dialog_title_error),
										getString(R.string.login_error_3_wrong_social_auth));
								break;

						}

					}
					else
					{
						// A null response is reported as an authentication failure.
						loginError(getString(R.string.dialog_title_error),
								getString(R.string.login_error_4_fail_auth));
					}
				}
			});
		}


	}

	/**
	 * Stores the server's ids, leaves demo mode and creates the lock password, then saves the
	 * token and name under the provider's slot. A provider outside 1 to 3 saves neither. openMain
	 * then leaves this screen.
	 */
	private void loginSuccess(String userId, String deviceId, List<ProviderInfo> providers,
							  int provider, String token, String name)
	{
		AnalHelper.sendEvent("welcome_auth", "sign_in", "true");
		Logger.d(TAG, "loginSuccess");

		taigaUtil.setDemoMode(false);
		taigaUtil.setDeviceId(deviceId);
		taigaUtil.setUserId(userId);

		antiTheftUtils.createLockPassword();

		switch (provider)
		{
			case 1:
				taigaUtil.setGoogleToken(token);
				taigaUtil.setGoogleEmail(name);
				break;
			case 2:
				taigaUtil.setFBToken(token);
				taigaUtil.setFBEmail(name);
				break;
			case 3:
				taigaUtil.setVKToken(token);
				taigaUtil.setVKEmail(name);
				break;
		}

		Logger.e(TAG, "loginSuccess",
				"\ntaigaUtil.getUserId=" + taigaUtil.getUserId() +
						"\ntaigaUtil.getDeviceId=" + taigaUtil.getDeviceId() +
						"\ntaigaUtil.getGoogleEmail=" + taigaUtil.getGoogleEmail());

		prefs.setShowMainAtStart(false);

		openMain();

	}

	private void loginError(String title, String message)
	{
		AnalHelper.sendEvent("welcome_auth", "sign_in", "false");
		showMessageDialog(title, message);
		// When taigaUtil reports a Google login, the failed attempt is followed by a Google
		// sign-out.
		if(taigaUtil.isLoginGoogle()) {
			signOutGoogle();
		}
	}

	/**
	 * Clears the stored Google token from GoogleAuthUtil's cache inside a Runnable given to
	 * execute. signOutGoogleComplete runs after the try, so local sign-out happens even when
	 * clearing throws.
	 */
	protected void signOutGoogle()
	{
    	Logger.d(TAG, "signOutGoogle");
		showLoadingDialog(false);

		execute(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.d(TAG, "signOutGoogle", "run");
				try
				{
					final String accessToken = taigaUtil.getGoogleToken();

					Logger.d(TAG, "signOutGoogle", "clearToken exchangeCode");
					GoogleAuthUtil.clearToken(TaigaApp.getInstance().getApplicationContext(), accessToken);

					Logger.d(TAG, "signOutGoogle", "clearToken exchangeCode !!!");
				}
				catch (Exception e)
				{
            		Logger.e(TAG, "signOutGoogle", e);
				}

				signOutGoogleComplete();
			}
		});
	}

	/**
	 * Clears the user id and the Google token at once, then on the UI thread hides the loader,
	 * clears the account info and posts GoogleLogoutEvent to EventBus subscribers.
	 */
	protected void signOutGoogleComplete()
	{
		Logger.d(TAG, "DEBUG_BUG!!!!!!", "setUserId _ 1");
		taigaUtil.setUserId(null);
		taigaUtil.setGoogleToken(null);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.d(TAG, "signOutGoogleComplete DEBUG_LOGOUT");
				hideLoadingDialog();
				taigaUtil.clearAccountInfo();

				EventBus.getDefault().post(new GoogleLogoutEvent());

			}
		});
	}

	/**
	 * Sends the token to HttpHelper.socialBind for the user id already held in taigaUtil. A parsed
	 * reply replaces the stored user id and saves the token and name under the provider's slot. A
	 * reply that fails to parse stores nothing. Success, an unparsed reply and an error all hide
	 * the loader and open the main screen.
	 */
	private void executeBindSocialTaiga(final int provider, final String token, final String name)
	{
		Logger.e(TAG, "executeBindSocialTaiga", "provider=[" + provider + "]");

		Logger.e(TAG, "executeBindSocialTaiga", "clickBack=" + clickBack);
		if (!clickBack)
		{
			final LoginActivity activity = this;
			execute(new Runnable()
			{
				@Override
				public void run()
				{
					SocialBindRequest request = new SocialBindRequest();
					request.setProvider(SocialBindRequest.getProviderById(provider));
					request.setAccessToken(token);

					String userId = taigaUtil.getUserId();

					HttpHelper.socialBind(activity, userId, request, new BaseHttpHelper.ResponseCallback()
					{
						@Override
						public void response(String responseStr)
						{
							SocialBindResponse response = GsonHelper.fromJson(responseStr, SocialBindResponse.class);
							if (response != null)
							{
								taigaUtil.setUserId(response.userId);
								Logger.d(TAG, "socialBind Success");

								switch (provider)
								{
									case 1:
										taigaUtil.setGoogleToken(token);
										taigaUtil.setGoogleEmail(name);
										break;
									case 2:
										taigaUtil.setFBToken(token);
										taigaUtil.setFBEmail(name);
										break;
									case 3:
										taigaUtil.setVKToken(token);
										taigaUtil.setVKEmail(name);
										break;
								}
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoadingDialog();

									openMain();
								}
							});


						}

						@Override
						public void error(int statusCode, String responseStr)
						{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoadingDialog();

									openMain();
								}
							});
						}
					});
				}
			});

		}
	}

	/**
	 * Starts taigaUtil's services, then opens PremiumActivity when the premium extra was set,
	 * otherwise MainActivity with the anti-theft and backup flags passed on; finish removes this
	 * screen from the back stack.
	 */
	private void openMain()
	{
		taigaUtil.openServices();

		if (openPremium)
		{
			Intent intent = new Intent(this, PremiumActivity.class);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("key_extra_open_anti_theft", openAntiTheft);
			intent.putExtra("key_extra_open_backup", openBackup);
			startActivity(intent);
		}

		finish();
	}

	@Override
	public void openFAQ(int type) {
	}

	@Override
	public void showAdsByType(String type) {

	}

	@Override
	public void showTopShadow() {

	}

	@Override
	public void hideTopShadow() {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
	{

	}

	@OnClick(R.id.btn_apply)
	void clickServerApply(View v)
	{
	}

	private void updateUI()
	{
		Logger.e(TAG, "updateUI", "getAccessToContacts=" + getAccessToContacts);

		// The debug server panel is hidden on every resume, so the server-address fields never
		// show.
		debugView.setVisibility(View.GONE);


	}

	  /**
	   * Receives the VK token from VKSdk.onActivityResult. Unless back was pressed, it shows the
	   * loader and asks VK for the user's profile to build a display name.
	   */
	  private VKCallback vkCallback = new VKCallback<VKAccessToken>()
	  {

		  @Override
		  public void onResult(final VKAccessToken res)
		  {
			  Logger.e(TAG, "VKONTAKTE onResult", "clickBack=" + clickBack);
			  if (!clickBack)
			  {
				  Logger.e(TAG, "VKONTAKTE onResult",
						  "res=" +
								  "\nuserId=[" + res.userId + "]" +
								  "\nemail=[" + res.email + "]");

				  showLoadingDialog();

				  final String token = res.accessToken;
				  final String email = res.email;

				  VKApi.users().get().executeWithListener(new VKRequest.VKRequestListener()
				  {
					  @Override
					  public void onComplete(VKResponse response)
					  {
						  String name;
						  try {
							  // The first entry of the parsed list is taken as the signed-in user;
							  // an empty list makes get(0) throw, which leads to the fallback
							  // below.
							  VKApiUser user = ((VKList<VKApiUser>) response.parsedModel).get(0);
							  name = user.first_name + " " + user.last_name;

							  Logger.e(TAG, "VKONTAKTE onResult", "User name " + name);
						  } catch (Exception e) {
							  // fall back to the e-mail when the user profile can't be read
							  name = email;
						  }

						  if (bindVkontakte) {
							  executeBindSocialTaiga(3, token, name);
						  } else {
							  // VK login sends the e-mail that came with the token as the request
							  // email, together with the built name to be stored.
							  executeLoginTaiga(3, token, email, name);
						  }
					  }
		  });

		  }
		  }

		  @Override
		  public void onError(VKError vkError)
		  {
			  // Errors only log; the loader has not been shown on this path.
			  Logger.e(TAG, "VKONTAKTE onError");
		  }

	  };

}
