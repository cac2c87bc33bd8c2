/* Stand-in for the Facebook Android SDK 4.x (not served): CallbackManager. The only result that is
 * Facebook's is that of LoginManager's login activity; it goes back to LoginManager. */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LoginManager.REQUEST_CODE) {
                        return false;
                    }
                    LoginManager.getInstance().onActivityResult(resultCode);
                    return true;
                }
            };
        }
    }
}
