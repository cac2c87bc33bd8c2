/*
 * Settings screen fragment whose content is the fragment_settings layout. Once its view exists, it
 * copies the stored premium flag into a switch, writes each later switch change back through
 * taigaUtil, and hides the server-address block. The view fields and button handlers are connected
 * by SettingsFragment$$ViewInjector.inject, so the fields are null until that has run.
 */
package com.syrorio.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.rey.material.widget.Switch;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;

public class SettingsFragment extends BaseFragment {

    @InjectView(R.id.ll_server_address) View debugView;
    @InjectView(R.id.tv_server_address) TextView urlTextView;
    @InjectView(R.id.et_server_address) EditText urlEditText;
    @InjectView(R.id.tv_amqp_phone) TextView phoneTextView;
    @InjectView(R.id.et_amqp_phone) EditText phoneEditText;
    @InjectView(R.id.et_promocode) EditText promocodeEditText;
    @InjectView(R.id.sw_premium) Switch premiumSwitch;

    /**
     * The callback is stored directly in the field rather than in arguments, so it is not restored
     * when the system recreates the fragment through its no-argument constructor.
     */
    public static SettingsFragment newInstance(ActivityCallback activityCallback) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.activityCallback = activityCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch is set from the stored flag before the listener is attached, so this initial
        // setChecked does not echo back into setPremiumActive.
        premiumSwitch.setChecked(taigaUtil.isPremiumActive());
        premiumSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                taigaUtil.setPremiumActive(checked);
            }
        });
        updateUI();
    }

    private void updateUI() {
        // Hides the server-address container on every call, so its text and edit fields stay off
        // screen.
        debugView.setVisibility(View.GONE);
    }

    /**
     * Reached through the injector's debouncing listener on btn_apply, like the other handlers
     * below.
     */
    @OnClick(R.id.btn_apply)
    void clickServerApply(View view) {
    }

    @OnClick(R.id.btn_apply_amqp)
    void clickAMQPPhoneApply(View view) {
    }

    @OnClick(R.id.btn_delete_device)
    void clickDeleteDevice(View view) {
    }

    @OnClick(R.id.btn_delete_all)
    void clickDeleteAll(View view) {
    }

    @OnClick(R.id.btn_generate_code)
    void clickGenerateCode(View view) {
    }

    @OnClick(R.id.btn_use_promocode)
    void clickValidationCode(View view) {
    }
}
