package com.renvovia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Joins a screen to the games sign-in service. A player who signed in stays signed in across
 * screens and runs until signing out: each screen signs in again on start without asking.
 */
public abstract class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks {

	GoogleApiClient mApiClient;
	SharedPreferences signInSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		signInSetting = getSharedPreferences("signin", 0);
		mApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (signInSetting.getBoolean("signedin", false))
			mApiClient.connect();
		else
			onSignInFailed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApiClient.disconnect();
	}

	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	public void beginUserInitiatedSignIn() {
		signInSetting.edit().putBoolean("signedin", true).commit();
		mApiClient.connect();
	}

	public void signOut() {
		signInSetting.edit().putBoolean("signedin", false).commit();
		mApiClient.disconnect();
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
