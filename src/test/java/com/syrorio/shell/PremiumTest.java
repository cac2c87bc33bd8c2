package com.syrorio.shell;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;
import com.syrorio.TaigaApp;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.BaseActivity;
import com.syrorio.ui.login.LoginActivity;
import com.syrorio.ui.premium.PremiumActivity;
import com.syrorio.ui.premium.PremiumListActivity;

import org.junit.Test;
import org.solovyev.android.checkout.Billing;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.syrorio.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PremiumTest extends ShellTest {

    @Test
    public void buyOpensLoginWhenLoggedOutAndPremiumListWhenLoggedIn() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        premium.findViewById(R.id.btn_buy_premium).performClick();
        Intent next = shadowOf(premium).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(PremiumActivity.KEY_EXTRA_OPEN_PREMIUM, false));

        login("u1", "t1");
        // ButterKnife takes the next click only after its re-enable post has run
        ShadowLooper.idleMainLooper();
        premium.findViewById(R.id.btn_buy_premium).performClick();
        assertEquals(PremiumListActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidShowsNoPremiumAndPromoCodeActivatesIt() throws Exception {
        login("u1", "t1");
        server.promoCodes.add("PROMO1");
        PremiumListActivity list = Robolectric.buildActivity(PremiumListActivity.class).setup().get();
        waitFor(() -> !server.calls("/anti-theft/api/profiles/").isEmpty());
        final TextView expiry = (TextView) list.findViewById(R.id.tv_premium_expiry);
        assertEquals(View.GONE, expiry.getVisibility());
        assertFalse(taigaUtil.isPremiumActive());

        list.findViewById(R.id.btn_promocode).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_promocode)).setText("PROMO1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> expiry.getVisibility() == View.VISIBLE);
        assertEquals(1, server.calls("/anti-theft/api/promo-activate/PROMO1/").size());
        assertTrue(taigaUtil.isPremiumActive());
        assertEquals(taigaUtil.getPremiumDate(), expiry.getText().toString());
        MaterialDialog answer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.promocode_is_activated), answer.getContentView().getText().toString());
    }

    @Test
    public void storePurchaseIsSentAndBecomesPremium() throws Exception {
        login("u1", "t1");
        Billing.setPurchase(TaigaApp.IN_APP_PREMIUM_MONTH_ONE, "store-token");
        PremiumListActivity list = Robolectric.buildActivity(PremiumListActivity.class).setup().get();
        final TextView expiry = (TextView) list.findViewById(R.id.tv_premium_expiry);
        waitFor(() -> expiry.getVisibility() == View.VISIBLE);
        String body = server.calls("/anti-theft/api/purchases/").get(0).body;
        assertEquals("store-token", new JsonParser().parse(body).getAsJsonObject().get("token").getAsString());
        assertTrue(taigaUtil.isPremiumActive());
        assertEquals(taigaUtil.getPremiumDate(), expiry.getText().toString());
    }

    @Test
    public void unknownUserOnGetPremiumIsLoggedOut() throws Exception {
        login("u1", "t1");
        server.users.clear();
        Robolectric.buildActivity(PremiumListActivity.class).setup();
        // restartApp would end the JVM while a screen is active
        BaseActivity.isActive = false;
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Token u1", server.calls("/anti-theft/api/profiles/").get(0).auth);
        assertTrue(TextUtils.isEmpty(taigaUtil.getUserId()));
    }
}
