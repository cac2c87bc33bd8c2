/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): there is never an
 * older Robotmedia purchase database here. */
package org.solovyev.android.checkout;

import android.content.Context;

public final class RobotmediaDatabase {

    public static boolean exists(Context context) {
        return false;
    }
}
