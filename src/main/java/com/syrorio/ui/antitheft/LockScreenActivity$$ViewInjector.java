/*
 * Binds the five LockScreenActivity views from their layout ids onto the activity's
 * package-visible fields, and clears them again on reset.
 */
package com.syrorio.ui.antitheft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

public class LockScreenActivity$$ViewInjector<T extends com.syrorio.ui.antitheft.LockScreenActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a field description, which ButterKnife uses in its exception when the id is
   * missing from the inflated layout or the view has the wrong type. The target fields must stay
   * non-private so they can be assigned here.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'lockImageView'");
    target.lockImageView = finder.<ImageView>castView(view, R.id.iv_lock, "field 'lockImageView'");
    view = finder.findRequiredView(source, R.id.iv_call_icon, "field 'callIconImageView'");
    target.callIconImageView = finder.<ImageView>castView(view, R.id.iv_call_icon, "field 'callIconImageView'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'messageTextView'");
    target.messageTextView = finder.<TextView>castView(view, R.id.tv_message, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.tv_call_owner, "field 'callOwnerTextView'");
    target.callOwnerTextView = finder.<TextView>castView(view, R.id.tv_call_owner, "field 'callOwnerTextView'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'numberTextView'");
    target.numberTextView = finder.<TextView>castView(view, R.id.tv_number, "field 'numberTextView'");
  }

  /**
   * Nulls exactly the fields set in inject. A field added there needs a matching line here, or the
   * view stays referenced.
   */
  @Override public void reset(T target) {
    target.lockImageView = null;
    target.callIconImageView = null;
    target.messageTextView = null;
    target.callOwnerTextView = null;
    target.numberTextView = null;
  }
}
