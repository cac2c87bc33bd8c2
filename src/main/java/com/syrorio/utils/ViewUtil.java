package com.syrorio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * Ready-made dialog builders; callers add listeners or colours and call show().
 * Button actions may be null; every button closes the dialog.
 */
public class ViewUtil {

    public interface SyncPeriodListener {
        void setSyncPeriod(int which);
    }

    // Indeterminate progress; cancelling it (back) runs onCancel.
    public static MaterialDialog.Builder getLoadingDialog(Context context, int contentRes, final Runnable onCancel) {
        return builder(context)
                .content(contentRes)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        run(onCancel);
                    }
                });
    }

    public static MaterialDialog.Builder getInfoDialog(Context context, String message) {
        return builder(context).content(message).positiveText(android.R.string.ok);
    }

    public static MaterialDialog.Builder getInfoDialog(Context context, String title, String message) {
        return getInfoDialog(context, message).title(title);
    }

    public static MaterialDialog.Builder getInfoDialog(Context context, int messageRes) {
        return builder(context).content(messageRes).positiveText(android.R.string.ok);
    }

    public static MaterialDialog.Builder getQuestionDialog(Context context, int messageRes) {
        return getQuestionDialog(context, messageRes, android.R.string.ok, null);
    }

    public static MaterialDialog.Builder getQuestionDialog(Context context, int messageRes, int buttonRes, Runnable action) {
        return getQuestionDialog(context, context.getString(messageRes), buttonRes, action);
    }

    public static MaterialDialog.Builder getQuestionDialog(Context context, String message, int buttonRes, Runnable action) {
        return builder(context).content(message).positiveText(buttonRes).onPositive(callback(action));
    }

    public static MaterialDialog.Builder getQuestionDialog(Context context, int messageRes, int negativeRes, Runnable negativeAction,
                                                           int positiveRes, Runnable positiveAction) {
        return getQuestionDialog(context, context.getString(messageRes), negativeRes, negativeAction, positiveRes, positiveAction);
    }

    // The first button is the negative one, the second the positive one; each text keeps its action.
    public static MaterialDialog.Builder getQuestionDialog(Context context, String message, int negativeRes, Runnable negativeAction,
                                                           int positiveRes, Runnable positiveAction) {
        return builder(context).content(message)
                .negativeText(negativeRes).onNegative(callback(negativeAction))
                .positiveText(positiveRes).onPositive(callback(positiveAction));
    }

    // Callers reach the inflated layout through build().getView().
    public static MaterialDialog.Builder getCustomDialog(Context context, String title, int layoutRes, int positiveRes) {
        return builder(context).title(title).customView(layoutRes, true).positiveText(positiveRes);
    }

    // Single-choice list; with no positive button a tap selects and closes.
    public static MaterialDialog.Builder getSyncPeriodDialog(Context context, String[] titles, int selected, final SyncPeriodListener listener) {
        return builder(context)
                .items(titles)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        listener.setSyncPeriod(which);
                        return true;
                    }
                })
                .negativeText(android.R.string.cancel);
    }

    private static MaterialDialog.Builder builder(Context context) {
        return new MaterialDialog.Builder(context).theme(Theme.LIGHT);
    }

    private static MaterialDialog.SingleButtonCallback callback(final Runnable action) {
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                run(action);
            }
        };
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
