/*
 * Shows the in-app purchase and premium screen. SkuManager handles inventory and purchases and
 * reports back through the SkuListener methods onLoaded and onPurchased. Each taigaUtil or
 * HttpHelper call is wrapped in a Runnable handed to execute, and results come back through
 * runOnUiThread, which hides the loading dialog and calls updatePremiumDate to redraw from
 * taigaUtil. A purchase goes through sendPurchaseInfo, then the token is consumed on success, then
 * premium status is fetched again. Promo-code activation and deletion follow the same shape,
 * passing the outcome from HTTP callback to UI code through the activatePromoCode and
 * deletePromoCode flags.
 */
package com.syrorio.ui.premium;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.syrorio.TaigaApp;
import com.syrorio.ga.AnalHelper;
import com.syrorio.rest.BaseHttpHelper;
import com.syrorio.rest.HttpHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.taigautil.sku.SkuManager;
import com.syrorio.taigautil.sku.SkuUi;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.ToolbarBaseActivity;
import com.syrorio.utils.Logger;

import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;

public class PremiumListActivity extends ToolbarBaseActivity implements SkuManager.SkuListener
{

    /**
     * Built at construction from the app-wide billing object and bound to this activity. Here it
     * is only handed to SkuManager.
     */
    private final ActivityCheckout activityCheckout = Checkout.forActivity(this, TaigaApp.getInstance().getBilling());
    /**
     * Created in onCreate. onActivityResult, onDestroy and every purchase handler dereference it,
     * so they rely on onCreate having run.
     */
    private SkuManager skuManager;


    /**
     * These fields are package-private, not private, because the generated injector in this
     * package assigns them directly.
     */
    @InjectView(R.id.btn_buy_test_no_ads)
    Button testNoAdsButton;
    @InjectView(R.id.btn_buy_test_premium)
    Button testPremiumButton;
    @InjectView(R.id.btn_buy_no_ads)
    Button noAdsButton;
    @InjectView(R.id.btn_buy_sms_pack)
    Button smsPackButton;
    @InjectView(R.id.btn_buy_premium_1_week)
    Button weekButton;
    @InjectView(R.id.btn_buy_premium_1_month)
    Button month1Button;
    @InjectView(R.id.btn_buy_premium_3_month)
    Button month3Button;
    @InjectView(R.id.btn_buy_premium_6_month)
    Button month6Button;
    @InjectView(R.id.btn_buy_premium_1_year)
    Button yearButton;
    @InjectView(R.id.btn_promocode)
    Button activtePromoCodeButton;
    @InjectView(R.id.btn_generate_promocode)
    Button generatePromoCodeButton;
    @InjectView(R.id.btn_delete_promocode)
    Button deletePromoCodeButton;

    @InjectView(R.id.tv_premium_expiry)
    TextView premiumExpiryTextView;
    @InjectView(R.id.tv_premium_expiry_2)
    TextView premiumExpiry2TextView;

    /**
     * Set by the HTTP callbacks inside execute's Runnable and read afterwards in the UI Runnable
     * to pick the result message. Neither flag is reset before a new request, so if no callback
     * runs, the previous outcome is reported.
     */
    private boolean activatePromoCode = false;
    private boolean deletePromoCode = false;

    @Override
    public int getContentViewId()
    {
        return R.layout.activity_premium_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AnalHelper.sendEvent("get_premium", "start");

        onChangeColor(ActivityCallback.ActionBarColor.GREY);
        setTitle(getString(R.string.premium_subs));

        // The activity is passed as the SkuListener, so SkuManager reports back through onLoaded
        // and onPurchased below.
        skuManager = new SkuManager(PremiumListActivity.this, activityCheckout, this);
        skuManager.reloadInventory();

        Logger.e(TAG, "onCreate");

        // Draws from whatever taigaUtil reports now; onLoaded and the purchase flow redraw again
        // after their refreshes.
        updatePremiumDate();


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result goes only to skuManager; super.onActivityResult is not called.
        skuManager.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onDestroy()
    {
        skuManager.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws on every return to the screen, so status changed while away is shown.
        updatePremiumDate();

    }

    /**
     * The two test handlers send no analytics event. The other buy handlers log a get_premium
     * click with a short label, then call purchase with a fixed SKU code.
     */
    @OnClick(R.id.btn_buy_test_no_ads)
    void onBuyPremiumTestNoAds()
    {
        Logger.e(TAG, "onBuyPremiumTestNoAds");
        skuManager.purchase("test_no_ads");
    }

    @OnClick(R.id.btn_buy_test_premium)
    void onBuyPremiumTest()
    {
        Logger.e(TAG, "onBuyPremiumTest");
        skuManager.purchase("premium");
    }

    @OnClick(R.id.btn_buy_no_ads)
    void onBuyPremiumNoAds()
    {
        Logger.e(TAG, "onBuyPremiumNoAds");
        AnalHelper.sendEvent("get_premium", "click", "no_ads");
        skuManager.purchase("no_ads");
    }

    @OnClick(R.id.btn_buy_sms_pack)
    void onBuySMSPack()
    {
        Logger.e(TAG, "onBuySMSPack");
        AnalHelper.sendEvent("get_premium", "click", "sms_pack");
        skuManager.purchase("sms_pack");
    }

    @OnClick(R.id.btn_buy_premium_1_week)
    void onBuyPremiumWeek()
    {
        Logger.e(TAG, "onBuyPremiumWeek");
        AnalHelper.sendEvent("get_premium", "click", "week");
        // The purchase_premium_* codes must match the strings onLoaded compares, or the button
        // keeps its layout text instead of gaining a price.
        skuManager.purchase("purchase_premium_week");
    }

    @OnClick(R.id.btn_buy_premium_1_month)
    void onBuyPremiumMonth()
    {
        Logger.e(TAG, "onBuyPremiumMonth");
        AnalHelper.sendEvent("get_premium", "click", "month_one");
        skuManager.purchase("purchase_premium_month");
    }

    @OnClick(R.id.btn_buy_premium_3_month)
    void onBuyPremiumMonthThree()
    {
        Logger.e(TAG, "onBuyPremiumMonthThree");
        AnalHelper.sendEvent("get_premium", "click", "month_three");
        skuManager.purchase("purchase_premium_month_three");
    }

    @OnClick(R.id.btn_buy_premium_6_month)
    void onBuyPremiumMonthSix()
    {
        Logger.e(TAG, "onBuyPremiumMonthSix");
        AnalHelper.sendEvent("get_premium", "click", "month_six");
        skuManager.purchase("purchase_premium_month_six");
    }

    @OnClick(R.id.btn_buy_premium_1_year)
    void onBuyPremiumYear()
    {
        Logger.e(TAG, "onBuyPremiumYear");
        AnalHelper.sendEvent("get_premium", "click", "year");
        skuManager.purchase("purchase_premium_year");
    }

    /**
     * Both are reassigned each time onBuyPromocode builds a dialog, and its callbacks read the
     * fields. Those callbacks therefore always see the dialog built last.
     */
    View positiveAction;

    EditText promoCodeInput;

    @OnClick(R.id.btn_promocode)
    void onBuyPromocode()
    {
        Logger.e(TAG, "onBuyPromocode");
        AnalHelper.sendEvent("get_premium", "click", "promocode");
        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .title(R.string.enter_promocode_2)
            .theme(Theme.LIGHT)
            .customView(R.layout.dialog_promo_code, true)
            .positiveText(R.string.ok)
            .negativeText(android.R.string.cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    // promoCodeInput is assigned right after build() and before show(), so it is
                    // set by the time OK can be pressed.
                    String promoCode = promoCodeInput.getText().toString();
                    // The entered code is echoed in a toast before it is sent.
                    ShowToast(promoCode);
                    sendPromoCode(promoCode);
                }
            }).build();

        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        promoCodeInput = (EditText) dialog.getCustomView().findViewById(R.id.et_promocode);

        // The OK button is only enabled while the input contains non-blank text
        promoCodeInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Example: "  " trims to length 0 and disables OK; " ab " trims to "ab", length 2,
                // and enables it.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        dialog.show();
        // Disabled after show, so the dialog opens with OK off until the first non-blank character
        // is typed.
        positiveAction.setEnabled(false);
    }


    /**
     * Inside execute's Runnable, calls sendPromocode and then getPremium. Only after both return
     * does it post the UI update, which reads activatePromoCode at that point.
     */
    private void sendPromoCode(final String promoCode)
    {
        showLoadingDialog();
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                taigaUtil.sendPromocode(promoCode, new HttpHelper.ActivatePremiumCodeCallback()
                {
                    @Override
                    public void promoCode(boolean activate)
                    {
                        activatePromoCode = activate;
                    }

                    @Override
                    public void error(int statusCode)
                    {
                        activatePromoCode = false;
                    }
                });
                taigaUtil.getPremium();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A finishing activity skips the whole update, including hiding the
                        // loading dialog.
                        if(isFinishing())
                            return;
                        // Any exception from hiding the dialog, redrawing or showing the message
                        // is swallowed, so the message may not appear.
                        try
                        {
                            hideLoadingDialog();
                            updatePremiumDate();

                            String message = "";
                            if (activatePromoCode)
                            {
                                message = getString(R.string.promocode_is_activated);
                            } else
                            {
                                message = getString(R.string.promocode_is_not_activated);
                            }
                            showQuestionDialog(message, null);
                        } catch (Exception ignored)
                        {
                        }
                    }
                });
            }
        });
    }

    /**
     * Labels each known product button as its label string plus the price in brackets: label "L"
     * and price "P" give "L (P)". Codes not listed, such as test_no_ads and premium, leave their
     * buttons' text untouched. It then records the no-ads state and, unless existsForConsume is
     * true, refreshes premium status.
     */
    @Override
    public void onLoaded(List<SkuUi> skuList, boolean active, boolean existsForConsume)
    {
        for (SkuUi skuUi : skuList)
        {
            if (skuUi.getSku().id.code.equals("no_ads"))
            {
                noAdsButton.setText(getString(R.string.in_app_no_ads) + " (" + skuUi.getSku().price + ")");
            } else if (skuUi.getSku().id.code.equals("sms_pack"))
            {
                smsPackButton.setText(getString(R.string.in_app_sms_pack) + " (" + skuUi.getSku().price + ")");
            } else if (skuUi.getSku().id.code.equals("purchase_premium_week"))
            {
                weekButton.setText(getString(R.string.subs_week) + " (" + skuUi.getSku().price + ")");
            } else if (skuUi.getSku().id.code.equals("purchase_premium_month"))
            {
                month1Button.setText(getString(R.string.subs_month) + " (" + skuUi.getSku().price + ")");
            } else if (skuUi.getSku().id.code.equals("purchase_premium_month_three"))
            {
                month3Button.setText(getString(R.string.subs_month_three) + " (" + skuUi.getSku().price + ")");
            } else if (skuUi.getSku().id.code.equals("purchase_premium_month_six"))
            {
                month6Button.setText(getString(R.string.subs_month_six) + " (" + skuUi.getSku().price + ")");
            } else if (skuUi.getSku().id.code.equals("purchase_premium_year"))
            {
                yearButton.setText(getString(R.string.subs_year) + " (" + skuUi.getSku().price + ")");
            }
        }
        // Stored here so that the next updatePremiumDate shows or hides noAdsButton by this value.
        taigaUtil.setNoAdsActive(active);


        // With existsForConsume true, neither a loading dialog nor a premium refresh is started
        // from here.
        if (!existsForConsume)
        {
            showLoadingDialog();
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    taigaUtil.getPremium();

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(isFinishing())
                                return;

                            try
                            {
                                hideLoadingDialog();
                                updatePremiumDate();
                            } catch (Exception ignored)
                            {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Passes the SKU and token to taigaUtil.sendPurchaseInfo inside execute. The loading dialog
     * shown here is hidden only at the end of sendPurchased's chain.
     */
    @Override
    public void onPurchased(final String sku, final String token)
    {


        showLoadingDialog();
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                taigaUtil.sendPurchaseInfo(sku, token, new TaigaUtil.PurchaseListener()
                {
                    @Override
                    public void onPurchased(boolean success, String skuToken)
                    {
                        sendPurchased(success, skuToken);
                    }
                });
            }
        });
    }

    /**
     * Works in three hops. On the UI thread it consumes skuToken if success is true, then hands
     * getPremium to execute, then back on the UI thread it hides the loading dialog and redraws.
     * When success is false, consumption is skipped but the refresh still happens.
     */
    private void sendPurchased(final boolean success, final String skuToken)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (success)
                {
                    skuManager.consumeToken(skuToken);
                }
                execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        taigaUtil.getPremium();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(isFinishing())
                                    return;

                                try
                                {
                                    hideLoadingDialog();
                                    updatePremiumDate();
                                } catch (Exception ignored)
                                {
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets the generate and delete buttons and the second expiry line to GONE on every call. With
     * premium active, it shows the expiry date and all five subscription buttons, and hides
     * noAdsButton when no-ads is active. Without premium, it hides only the expiry text and leaves
     * the other buttons as they were.
     */
    private void updatePremiumDate()
    {
        generatePromoCodeButton.setVisibility(View.GONE);
        deletePromoCodeButton.setVisibility(View.GONE);
        premiumExpiry2TextView.setVisibility(View.GONE);

        if (taigaUtil.isPremiumActive())
        {
            premiumExpiryTextView.setVisibility(View.VISIBLE);
            premiumExpiryTextView.setText(taigaUtil.getPremiumDate());
            weekButton.setVisibility(View.VISIBLE);
            month1Button.setVisibility(View.VISIBLE);
            month3Button.setVisibility(View.VISIBLE);
            month6Button.setVisibility(View.VISIBLE);
            yearButton.setVisibility(View.VISIBLE);
            if (taigaUtil.isNoAdsActive())
                noAdsButton.setVisibility(View.GONE);
            else
                noAdsButton.setVisibility(View.VISIBLE);
        } else
        {
            premiumExpiryTextView.setVisibility(View.GONE);
        }
    }

    /**
     * These base-class hooks do nothing on this screen.
     */
    @Override
    public void openFAQ(int position)
    {

    }

    @Override
    public void showAdsByType(String type)
    {

    }

    @Override
    public void showTopShadow()
    {

    }

    @Override
    public void hideTopShadow()
    {

    }

    /**
     * Only writes a log line; no request is made.
     */
    @OnClick(R.id.btn_generate_promocode)
    void onGeneratePromocode()
    {
        Logger.e(TAG, "onBuyPromocode");
    }


    /**
     * Puts code on the clipboard as plain text with the description "label", replacing the current
     * clip.
     */
    final void CopyToClipBoard(final String code)
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", code);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * GenerateCodeResultRunnable in this package calls this and CopyToClipBoard.
     */
    final void ShowToast(final String info)
    {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only writes a log line; deletePromoCode is not called from here.
     */
    @OnClick(R.id.btn_delete_promocode)
    void onDeletePromocode()
    {
        Logger.e(TAG, "onBuyPromocode");
    }

    /**
     * Has the same shape as sendPromoCode: HttpHelper.deleteCode with the user id and code, then
     * getPremium, then on the UI thread a redraw and a deleted or not-deleted message chosen by
     * deletePromoCode. Any response callback counts as success and any error callback as failure,
     * whatever the body holds.
     */
    final void deletePromoCode(final String promoCode)
    {
        showLoadingDialog();
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                HttpHelper.deleteCode(PremiumListActivity.this, taigaUtil.getUserId(), promoCode, new BaseHttpHelper.ResponseCallback()
                {
                    @Override
                    public void response(String responseAsString)
                    {
                        deletePromoCode = true;
                    }

                    @Override
                    public void error(int statusCode, String responseAsString)
                    {
                        deletePromoCode = false;
                    }
                });

                taigaUtil.getPremium();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(isFinishing())
                            return;

                        try
                        {
                            hideLoadingDialog();
                            updatePremiumDate();

                            String message = "";
                            if (deletePromoCode)
                            {
                                message = "Промокод удален";
                            } else
                            {
                                message = "Промокод не удален";
                            }
                            showQuestionDialog(message, null);
                        } catch (Exception ignored)
                        {
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        // Logs the back event before the default handling runs.
        AnalHelper.sendEvent("get_premium", "back");
        super.onBackPressed();
    }
}
