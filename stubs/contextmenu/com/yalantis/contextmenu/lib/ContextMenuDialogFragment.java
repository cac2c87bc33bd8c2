/* Stand-in for the yalantis context-menu fork (not served): ContextMenuDialogFragment as a plain dialog
 * under the action bar, one row per MenuObject built in code, without the fork's animations. It
 * cannot be cancelled: it closes only through a row, so every close reaches the click listener. */
package com.yalantis.contextmenu.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private int actionBarSize;
    private List<MenuObject> menuObjects;
    private OnMenuItemClickListener itemClickListener;

    /** The animation delay and duration and the last flag belong to the fork's animation; unused. */
    public static ContextMenuDialogFragment newInstance(int actionBarSize, List<MenuObject> menuObjects,
                                                        int animationDelay, int animationDuration, boolean flag) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.actionBarSize = actionBarSize;
        fragment.menuObjects = menuObjects;
        fragment.setStyle(STYLE_NO_TITLE, 0);
        fragment.setCancelable(false);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (menuObjects == null) {
            // Recreated by the system without its items: removed at once.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (menuObjects == null) {
            return null;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = actionBarSize;
        window.setAttributes(params);

        Context context = inflater.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuObjects.size(); i++) {
            list.addView(createRow(context, i));
        }
        return list;
    }

    private View createRow(Context context, final int position) {
        final MenuObject item = menuObjects.get(position);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        final LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(item.bgColor);
        final TextView title = new TextView(context);
        if (item.menuTextAppearanceStyle != 0) {
            title.setTextAppearance(context, item.menuTextAppearanceStyle);
        }
        title.setPadding(0, 0, padding, 0);
        final ImageView icon = new ImageView(context);
        row.addView(title);
        row.addView(icon);
        title.setText(item.title);
        icon.setImageBitmap(item.bitmap);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(view, position);
                }
                if (item.dontClose) {
                    item.toggle();
                    title.setText(item.title);
                    icon.setImageBitmap(item.bitmap);
                } else {
                    dismiss();
                }
            }
        });
        return row;
    }
}
