/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): the fallback
 * inventory, which answers as the plain one. */
package org.solovyev.android.checkout;

import java.util.concurrent.Executor;

public class RobotmediaInventory extends Inventory {

    public RobotmediaInventory(Checkout checkout, Executor onLoadExecutor) {
        super(checkout);
    }
}
