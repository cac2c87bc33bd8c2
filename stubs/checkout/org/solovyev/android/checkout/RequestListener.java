/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): RequestListener. */
package org.solovyev.android.checkout;

public interface RequestListener<R> {
    void onSuccess(R result);

    void onError(int response, Exception e);
}
