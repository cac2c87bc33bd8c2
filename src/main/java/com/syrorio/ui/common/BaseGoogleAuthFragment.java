/*
 * Adds Google sign-in on top of BaseFragment. checkInternetAndGooglePlayServices gates the flow.
 * signInGoogle then shows a loading dialog that cannot be cancelled and, on the executor, fetches
 * an OAuth token for the account selected in DriveUtil's credential, storing the email and token
 * in TaigaUtil. Every outcome reaches the abstract signInGoogleComplete; failures carry a
 * GoogleError plus a status code, a recovery Intent or null. signOutGoogle clears the token and
 * always calls signOutGoogleComplete. Both completion callbacks run on the executor thread, so
 * subclasses must post UI work to the main thread and hide the loading dialog themselves.
 */
package com.syrorio.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.syrorio.TaigaApp;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;

import java.io.IOException;

public abstract class BaseGoogleAuthFragment extends BaseFragment {

    /**
     * Hides BaseFragment's TAG with the same value; code in this class reads this field.
     */
    protected final String TAG = getClass().getSimpleName();

    protected DriveUtil driveUtil;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set after the base setup, so DriveUtil is available only once the view has been created.
        driveUtil = DriveUtil.getInstance(getActivity());
    }

    /**
     * Returns true only when the device is online and Play services report SUCCESS. When offline
     * it shows a long toast and returns false. Any other Play services result goes to
     * googlePlayServicesError and also returns false.
     */
    protected boolean checkInternetAndGooglePlayServices() {
        Logger.d(TAG, "checkInternetAndGooglePlayServices");

        final ConnectionManager connectionManager = ConnectionManager.getInstance(getActivity());
        final boolean isOnline = connectionManager.isOnline();

        Logger.d(TAG, "checkInternetAndGooglePlayServices", "isOnline=" + isOnline);

        if (!isOnline) {
            Toast.makeText(getActivity(), R.string.no_network_connected, Toast.LENGTH_LONG).show();
        } else {
            final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());

            Logger.d(TAG, "checkInternetAndGooglePlayServices", "resultCode=" + resultCode);

            if (resultCode != ConnectionResult.SUCCESS) {
                googlePlayServicesError(resultCode);
                return false;
            }

            return true;

        }
        return false;
    }

    /**
     * Receives the result code from GoogleApiAvailability whenever it is not SUCCESS.
     */
    protected abstract void googlePlayServicesError(int resultCode);

    /**
     * Failure kinds passed to signInGoogleComplete: GOOGLE_PLAY_SERVICES comes with a status code,
     * ERROR_AUTH and ERROR_AUTH_2 with a recovery Intent, and ERROR_1 and ERROR_2 with null.
     */
    public enum GoogleError {
        GOOGLE_PLAY_SERVICES,
        ERROR_AUTH,
        ERROR_AUTH_2,
        ERROR_1,
        ERROR_2
    }

    protected void signInGoogle() {
        Logger.d(TAG, "signInGoogle");

        // Not cancellable, so the user cannot back out while the token request is running.
        showLoadingDialog(false);

        execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "signInGoogle", "run");
                try {
                    // The account must already be chosen on DriveUtil's credential; an empty name
                    // is only logged here.
                    final String email = driveUtil.getCredential().getSelectedAccountName();
                    Logger.d(TAG, "signInGoogle", "email=" + email + " isEmpty=" + TextUtils.isEmpty(email));
                    // getToken blocks on the network and may not be called on the main thread,
                    // which is why the whole flow runs on the executor. The token itself is logged
                    // only as empty or not.
                    final String exchangeCode = GoogleAuthUtil.getToken(TaigaApp.getInstance().getApplicationContext(), email, DriveUtil.SCOPE_OAUTH);
                    Logger.d(TAG, "signInGoogle", "exchangeCode isEmpty=" + TextUtils.isEmpty(exchangeCode));
                    // The email and token are stored only after a token arrives, so any failure
                    // leaves the earlier stored values as they were.
                    taigaUtil.setGoogleEmail(email);
                    taigaUtil.setGoogleToken(exchangeCode);
                    signInGoogleCompleteSuccess();
                } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                    Logger.e(TAG, "signInGoogle1", availabilityException);
                    signInGoogleCompleteError(GoogleError.GOOGLE_PLAY_SERVICES, availabilityException.getConnectionStatusCode());
                } catch (UserRecoverableAuthIOException e) {
                    Logger.e(TAG, "signInGoogle2", e);
                    signInGoogleCompleteError(GoogleError.ERROR_AUTH, e.getIntent());
                } catch (IOException e) {
                    Logger.e(TAG, "signInGoogle3", e);
                    signInGoogleCompleteError(GoogleError.ERROR_1, null);
                } catch (UserRecoverableAuthException e) {
                    Logger.e(TAG, "signInGoogle4", e);
                    signInGoogleCompleteError(GoogleError.ERROR_AUTH_2, e.getIntent());
                } catch (GoogleAuthException e) {
                    Logger.e(TAG, "signInGoogle5", e);
                    signInGoogleCompleteError(GoogleError.ERROR_2, null);
                } catch (Exception e) {
                    Logger.e(TAG, "signInGoogle6", e);
                    signInGoogleCompleteError(GoogleError.ERROR_2, null);
                }
            }
        });
    }

    private void signInGoogleCompleteSuccess() {
        signInGoogleComplete(true, null, null);
    }

    private void signInGoogleCompleteError(GoogleError error, Object data) {
        signInGoogleComplete(false, error, data);
    }

    /**
     * Called on the executor thread; status true means the email and token were stored and the
     * error and data are null.
     */
    protected abstract void signInGoogleComplete(boolean status, GoogleError googleError, Object data);

    /**
     * Clears the stored token from Google's auth cache. Errors are only logged, and completion is
     * reported either way.
     */
    protected void signOutGoogle() {
        Logger.d(TAG, "signOutGoogle");

        showLoadingDialog(false);

        execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "signOutGoogle", "run");
                try {
                    final String exchangeCode = taigaUtil.getGoogleToken();
                    Logger.d(TAG, "signOutGoogle", "clearToken exchangeCode");

                    GoogleAuthUtil.clearToken(TaigaApp.getInstance().getApplicationContext(), exchangeCode);

                    Logger.d(TAG, "signOutGoogle", "clearToken exchangeCode !!!");
                } catch (Exception e) {
                    Logger.e(TAG, "signOutGoogle", e);
                }
                // Outside the try block, so a failed clearToken still reaches the subclass.
                signOutGoogleComplete();
            }
        });
    }

    protected abstract void signOutGoogleComplete();
}
