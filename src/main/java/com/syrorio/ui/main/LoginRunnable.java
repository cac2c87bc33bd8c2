/*
 * Running it calls goToLogin on the held MainActivity, which starts LoginActivity.
 */
package com.syrorio.ui.main;

class LoginRunnable implements Runnable {
	final MainActivity activity;

	LoginRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.goToLogin();
	}
}
