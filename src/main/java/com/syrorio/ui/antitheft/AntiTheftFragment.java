/*
 * Runs the anti-theft screen: a status line, a map marker at the last stored location, a FAQ list,
 * and a pager of setup steps for each privilege still missing. updateUI is the hub: it reads
 * preferences and live permission checks, shows exactly one of the off, steps or on panels,
 * rebuilds the step pages and refreshes the marker. Clicks, menu items, permission callbacks and
 * activity results change preferences or request privileges, then call updateUI again. Syncs go
 * out as SendReportEvent on EventBus; the ReportSendedEvent reply restores the sync button.
 */
package com.syrorio.ui.antitheft;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.TaigaApp;
import com.syrorio.event.ChangeSyncPeriodEvent;
import com.syrorio.event.FixAntiTheftViewPagerEvent;
import com.syrorio.event.ReportSendedEvent;
import com.syrorio.event.SendReportEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.rest.HttpHelper;
import com.syrorio.rest.request.DemoLoginRequest;
import com.syrorio.rest.response.DemoLoginResponse;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AdminSupportUtil;
import com.syrorio.taigautil.GetInfoUtil;
import com.syrorio.taigautil.RingtonesUtil;
import com.syrorio.ui.antitheft.adapter.StepsAdapter;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.faq.FAQAdapter;
import com.syrorio.ui.faq.FAQmodel;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.DateTimeFormatUtils;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;
import com.syrorio.view.CircleIndicator;
import com.yalantis.contextmenu.lib.MenuObject;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AntiTheftFragment extends BaseFragment implements OnMapReadyCallback {

    // steps
    public static final int STEP_ADMIN = 1;
    /**
     * Step ids travel inside StepsAdapter.StepInfo and come back through the adapter's listener.
     * STEP_SIM_CONTROL pages report through onClickSimControl instead, so onClickNext has no case
     * for that id.
     */
    public static final int STEP_PERMISSIONS = 2;
    public static final int STEP_DRAW_OVERLAYS = 3;
    public static final int STEP_SIM_CONTROL = 4;
    public static final int STEP_SMS = 5;

    // request code
    public static final int REQUEST_CODE_SECURITY_PRIVILEGES = 31;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult together with
     * REQUEST_CODE_SECURITY_PRIVILEGES above.
     */
    public static final int REQUEST_CODE_PERMISSION_SETTING = 32;
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 33;

    @InjectView(R.id.ci_antitheft)
    CircleIndicator circleIndicator;

    @InjectView(R.id.tv_antitheft_status)
    TextView statusTextView;

    @InjectView(R.id.ll_anti_theft_off)
    View antitheftOffView;

    @InjectView(R.id.lv_faq)
    ListView listView;

    @InjectView(R.id.ll_anti_theft_steps)
    View antitheftStepsView;

    @InjectView(R.id.hicvp)
    HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;

    @InjectView(R.id.btn_next)
    Button nextButton;

    @InjectView(R.id.ll_anti_theft_on)
    View antitheftOnView;

    @InjectView(R.id.ll_sync_status)
    View syncStatusView;

    @InjectView(R.id.ll_gps_error)
    View gpsErrorView;

    @InjectView(R.id.tv_anti_theft_last_time)
    TextView lastReportTimeTextView;

    @InjectView(R.id.btn_sync)
    ImageButton syncButton;

    @InjectView(R.id.btn_demo_mode)
    Button demoModeButton;

    @InjectView(R.id.ll_go_lk_info)
    View goLkInfoView;

    @InjectView(R.id.tv_demo_code)
    TextView demoCodeTextView;

    @InjectView(R.id.btn_sign_in)
    Button signInButton;

    @InjectView(R.id.btn_go_lk)
    Button goLkButton;

    @InjectView(R.id.ll_choose_mode)
    View chooseModeView;

    @InjectView(R.id.ll_go_lk)
    View goLkView;

    /**
     * Obtained in onViewCreated before updateUI first runs; updateUI reads admin state from it and
     * getAdmin gets the privilege request intent from it.
     */
    private AdminSupportUtil adminSupportUtil;

    /**
     * Selected alarm sound, kept in step with the preferences. It can be set in onViewCreated, in
     * the ringtone-loading task, and in chooseRingtone.
     */
    private String currentSoundTitle;
    private String currentSoundUri;

    /**
     * Used as parallel lists: RingtonesUtil.getRingtones fills both, and showChooseRingtones and
     * chooseRingtone read the same index from each, so entry i of the titles names entry i of the
     * URIs.
     */
    private List<CharSequence> ringtoneTitles = new ArrayList();
    private List<String> ringtoneUris = new ArrayList();
    /**
     * loadRingtones stays true while the ringtone task runs. openRingtones is set when the user
     * asks for the list during that time, so the task opens the dialog itself when it finishes.
     */
    private boolean loadRingtones;
    private boolean openRingtones;

    private GoogleMap googleMap;
    /**
     * Created by playRingtone and released and nulled by stopRingtone, so each preview runs on a
     * fresh player.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Each flag is raised while its dialog is on screen, so repeated updateMarker calls never
     * stack a second copy. The dismiss listeners lower them again.
     */
    private boolean showAdsDialog = false;
    private boolean showPinCodeDialog = false;
    /**
     * Once clickBack() sets it, executeDemoLoginTaigaResponse ignores every later response.
     * Nothing in this class sets it back to false.
     */
    private boolean clickBack = false;

    /**
     * Built once in onViewCreated and started on the sync button while a sync the user asked for
     * is pending.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Chosen once in onViewCreated. ANDROID_BELOW_6 skips the runtime-permission, overlay and SMS
     * pages in updatePages and treats the phone permission as granted in onSimControl.
     */
    enum DeviceType {
        ANDROID_BELOW_6,
        ANDROID_6_AND_ABOVE
    }

    private DeviceType deviceType;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_anti_theft_new;
    }

    /**
     * The order matters: the animation, map, FAQ list, sound, ringtone task, pager listener and
     * deviceType are all set up before the final updateUI. updateUI needs adminSupportUtil, and
     * updatePages reads deviceType.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalHelper.sendEvent("anti_theft", "start");

        adminSupportUtil = AdminSupportUtil.getInstance(getActivity());

        // Rotates around the view's own centre (0.5 of its width and height): one full turn every
        // 900 ms at constant speed, repeating until the button's animation is cleared.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(900);

        // The map fragment must exist in the layout. onMapReady arrives later, and until then
        // updateMarker does nothing because googleMap is still null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        final ArrayList<FAQmodel> items = new ArrayList<>();

        // Nine question and answer pairs, followed by one more entry built with setLast from the
        // ninth answer's text.
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_1), getString(R.string.faq_answer_at_1)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_2), getString(R.string.faq_answer_at_2)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_3), getString(R.string.faq_answer_at_3)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_4), getString(R.string.faq_answer_at_4)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_5), getString(R.string.faq_answer_at_5)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_6), getString(R.string.faq_answer_at_6)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_7), getString(R.string.faq_answer_at_7)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_8), getString(R.string.faq_answer_at_8)));
        items.add(new FAQmodel().setQA(getString(R.string.faq_question_at_9), getString(R.string.faq_answer_at_9)));
        items.add(new FAQmodel().setLast(getString(R.string.faq_answer_at_9)));


        final FAQAdapter adapter = new FAQAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        currentSoundTitle = prefs.getAntiTheftSoundTitle();
        currentSoundUri = prefs.getAntiTheftSoundUri();

        // With no saved sound, fall back to the device's current default ringtone and store it. A
        // failure (no permission, no default ringtone) is only logged, which leaves the values empty
        // so the background load below can pick the first listed ringtone instead.
        if (TextUtils.isEmpty(currentSoundTitle) || TextUtils.isEmpty(currentSoundUri)) {
            // get current default ringtone
            try {
                Uri currentRintoneUri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE);
                Ringtone currentRingtone = RingtoneManager.getRingtone(getActivity(), currentRintoneUri);
                currentSoundTitle = currentRingtone.getTitle(getActivity());
                currentSoundUri = currentRintoneUri.toString();

                prefs.setAntiTheftSoundTitle(currentSoundTitle);
                prefs.setAntiTheftSoundUri(currentSoundUri);
            } catch (Exception e) {
                Logger.e(TAG, "onCreate", e);
            }
        }

        // Set before execute is called, so a tap on the sound menu item is treated as still
        // loading even if the task has not started yet.
        loadRingtones = true;
        execute(new Runnable() {
            @Override
            public void run() {
                // Example: titles [A, B] and URIs [u1, u2] with no saved sound make A and u1 the
                // current sound, and both are stored. If either list is empty, the sound stays
                // unset.
                RingtonesUtil.getRingtones(getActivity(), ringtoneTitles, ringtoneUris);

                if (TextUtils.isEmpty(currentSoundTitle) || TextUtils.isEmpty(currentSoundUri)) {
                    if (!ringtoneTitles.isEmpty() && !ringtoneUris.isEmpty()) {
                        currentSoundTitle = ringtoneTitles.get(0).toString();
                        currentSoundUri = ringtoneUris.get(0);
                        prefs.setAntiTheftSoundTitle(currentSoundTitle);
                        prefs.setAntiTheftSoundUri(currentSoundUri);
                    }
                }

                loadRingtones = false;

                // The dialog calls go through a view post, which runs them on the UI thread. Both
                // the loading dialog and the ringtone dialog are touched there.
                if (openRingtones) {
                    horizontalInfiniteCycleViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            showChooseRingtones();
                        }
                    });
                }
            }
        });

        horizontalInfiniteCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("DEBUG_CYCLE", "onPageSelected", "position=" + position);
                // The indicator is set from getRealItem rather than from the position the callback
                // reports, so the dot tracks the adapter's own step index.
                circleIndicator.setCurrentPage(horizontalInfiniteCycleViewPager.getRealItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A 22 dp black refresh icon. onClickSync replaces it with a larger spinning icon, and the
        // same refresh drawable is restored when the sync ends.
        syncButton.setImageDrawable(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_refresh)
                .color(Color.BLACK).sizeDp(22));

        // Must be set before updateUI, because updatePages compares deviceType to decide which
        // pages to build.
        if (antiTheftUtils.isAndroid6orNeedPermissions()) {
            deviceType = DeviceType.ANDROID_6_AND_ABOVE;
        } else {
            deviceType = DeviceType.ANDROID_BELOW_6;
        }

        updateUI();
    }

    /**
     * Adds one page per unmet condition, in this order: admin, runtime permissions, overlays, SMS,
     * SIM choice. Only admin and SIM are checked below Android 6. Example on Android 6+ with admin
     * active, camera denied, overlays and SMS granted and no SIM choice yet: pages are
     * [STEP_PERMISSIONS, STEP_SIM_CONTROL] and the indicator count is 2.
     */
    private void updatePages(boolean adminActive, boolean permissionCameraGranted,
                             boolean permissionWriteStorageGranted, boolean permissionFineLocationGranted, boolean canDrawOverlays,
                             boolean simControl, boolean permissionSMSGranted) {
        Logger.d(TAG, "updatePages");

        List<StepsAdapter.StepInfo> stepInfos = new ArrayList<>();

        if (!adminActive) {
            stepInfos.add(new StepsAdapter.StepInfo(STEP_ADMIN, getString(R.string.anti_theft_step_3_need_admin),
                    getString(R.string.provide_access)));
        }

        if (deviceType != DeviceType.ANDROID_BELOW_6) {
            // All missing runtime permissions share one page, with one paragraph per permission.
            if (!permissionCameraGranted || !permissionWriteStorageGranted || !permissionFineLocationGranted) {
                List<String> descriptions = new ArrayList<>();

                if (!permissionCameraGranted) {
                    descriptions.add(getString(R.string.anti_theft_step_4));
                }

                if (!permissionWriteStorageGranted) {
                    descriptions.add(getString(R.string.anti_theft_step_5));
                }

                if (!permissionFineLocationGranted) {
                    descriptions.add(getString(R.string.anti_theft_step_6));
                }

                StringBuilder sb = new StringBuilder();

                for (String description : descriptions) {
                    sb.append(description).append("\n\n");
                }

                // Drops the "\n\n" after the last paragraph. The enclosing check guarantees at
                // least one description, so the builder always holds at least two characters here.
                String description = sb.substring(0, sb.length() - 2);

                stepInfos.add(new StepsAdapter.StepInfo(STEP_PERMISSIONS, description,
                        getString(R.string.provide_access)));
            }

            if (!canDrawOverlays) {
                stepInfos.add(new StepsAdapter.StepInfo(STEP_DRAW_OVERLAYS, getString(R.string.anti_theft_step_8),
                        getString(R.string.provide_access)));
            }

            if (!permissionSMSGranted) {
                stepInfos.add(new StepsAdapter.StepInfo(STEP_SMS, getString(R.string.anti_theft_step_7),
                        getString(R.string.provide_access)));
            }
        }

        if (!simControl) {
            // The SIM page has no description and a save label; the user's choice comes back
            // through onClickSimControl rather than onClickStep.
            stepInfos.add(new StepsAdapter.StepInfo(STEP_SIM_CONTROL, "", getString(R.string.save)));
        }

        // A new adapter is built on every call, and the indicator is reset to page 0 with a count
        // equal to the page list. With nothing missing, the count is 0 and the steps panel is
        // hidden by updateUI anyway.
        StepsAdapter stepsAdapter = new StepsAdapter(getContext(), stepInfos);

        stepsAdapter.setActionListener(new StepsAdapter.ActionListener() {

            @Override
            public void onClickStep(int stepIndex) {
                Logger.d(TAG, "onClick");
                onClickNext(stepIndex);
            }

            @Override
            public void onClickSimControl(boolean simControl) {
                Logger.d(TAG, "onClickSimControl");
                onSimControl(simControl);
            }
        });

        Logger.d(TAG, "updatePages", "setAdapter stepInfos.size()=" + stepInfos.size());

        circleIndicator.setCount(stepInfos.size());
        circleIndicator.setCurrentPage(0);
        circleIndicator.requestLayout();
        horizontalInfiniteCycleViewPager.setAdapter(stepsAdapter);
    }

    /**
     * Admin state, permissions and location providers can change while the fragment is hidden, for
     * example in system settings, so the whole screen is recomputed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume", "call updateUI");
        updateUI();
    }

    /**
     * Stops any ringtone preview and frees its player when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRingtone();
    }

    /**
     * Handles a granted permission result. The screen is refreshed first; then, when the phone
     * permission is held and SIM control is on, the SIM serial is stored; finally both reports are
     * sent if antiTheftUtils.isOn() is true.
     */
    public void permissionSuccess() {
        AnalHelper.sendEvent("anti_theft", "get_permissions", "allow");
        updateUI();

        boolean permissionPhone = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;

        // save sim id
        try {
            // A failure while reading the serial is only logged, which leaves the stored SIM id as
            // it was.
            if (permissionPhone && prefs.isAntitheftSimControl()) {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String simID = tm.getSimSerialNumber();
                Logger.e(TAG, "permissionSuccess", "simID=[" + simID + "]");
                prefs.setAntitheftSimControlId(simID);
            }
        } catch (Exception e) {
            Logger.e(TAG, "permissionSuccess", e);
        }

        // send report
        if (antiTheftUtils.isOn()) {
            sendReport();
            sendStatusReport();
        }
    }

    /**
     * Builds a message naming each denied permission. A READ_PHONE_STATE denial also turns SIM
     * control off and marks it unchosen, so updateUI shows the SIM page again. Example: [CAMERA,
     * SEND_SMS] builds base + camera name + ", " + "\"SMS\", ", and the final cut leaves base +
     * camera name + ", \"SMS\"".
     */
    public void permissionDeny(String[] permissions) {
        AnalHelper.sendEvent("anti_theft", "get_permissions", "deny");
        String message = getString(R.string.message_permission_anti_theft);

        for (String permission : permissions) {
            switch (permission) {
                case Manifest.permission.CAMERA:
                    message += getString(R.string.permission_camera) + ", ";
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    message += getString(R.string.permission_write_storage) + ", ";
                    break;

                case Manifest.permission.ACCESS_FINE_LOCATION:
                    message += getString(R.string.permission_location) + ", ";
                    break;

                case Manifest.permission.SEND_SMS:
                    message += "\"SMS\", ";
                    break;

                case Manifest.permission.READ_PHONE_STATE:
                    message += getString(R.string.permission_phone) + ", ";
                    prefs.setAntitheftSimControlSet(false);
                    prefs.setAntitheftSimControl(false);
                    break;
            }
        }

        // Cuts the ", " that follows the last permission name.
        message = message.substring(0, message.length() - 2);

        // The settings button opens this app's details screen. Returning from it arrives as
        // REQUEST_CODE_PERMISSION_SETTING, which sends a report.
        ViewUtil.getQuestionDialog(getActivity(), message, R.string.settings, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
            }
        }).show();
    }

    /**
     * Keeps the map for later updateMarker calls, enables zoom controls, zoom gestures and the
     * compass, and draws the stored location right away.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);

        updateMarker();
    }

    private void updateMarker() {
        updateMarker(false);
    }

    /**
     * Clears the map on every call, so at most one marker is ever shown. The stored location is
     * used only when both coordinates differ from exactly zero; zero in either is treated as "no
     * location", and then nothing is drawn and no follow-up dialog runs.
     */
    private void updateMarker(final boolean reportSendedByUser) {
        if (googleMap != null) {
            googleMap.clear();

            double lat = prefs.getAntitheftLastLocationLat();
            final double lng = prefs.getAntitheftLastLocationLng();

            if (BigDecimal.ZERO.compareTo(BigDecimal.valueOf(lat)) != 0 &&
                    BigDecimal.ZERO.compareTo(BigDecimal.valueOf(lng)) != 0) {
                LatLng latLng = new LatLng(lat, lng);

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                // The camera moves to zoom 15 over 2000 ms. When it finishes, at most one
                // follow-up runs, checked in order: a sync the user asked for shows an ad after
                // 1000 ms; otherwise a pin-code prompt if logged in, the prompt is enabled, no pin
                // is stored and none is open; otherwise the anti-theft-on dialog if its preference
                // is still set.
                googleMap.animateCamera(cameraUpdate, 2000, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (reportSendedByUser) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Any exception while showing the delayed ad is swallowed, and
                                    // a null activityCallback skips the ad.
                                    try {
                                        if (activityCallback != null) {
                                            activityCallback.showAdsByType("anti_theft_gps");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, 1000);
                        } else if (taigaUtil.isLogin() && prefs.isTaigaPinCodeShowDialog() &&
                                TextUtils.isEmpty(prefs.getTaigaPinCode()) && !showPinCodeDialog) {
                            // Raised before showing, so another marker update while the prompt is
                            // open does not show a second one. Dismissing clears the flag and the
                            // preference, so the prompt is never offered again.
                            showPinCodeDialog = true;
                            ViewUtil.getQuestionDialog(getActivity(), getString(R.string.pin_code_dialog_title),
                                    R.string.pin_code_dialog_btn_no, new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, R.string.pin_code_dialog_btn_yes, new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(getActivity(), PinCodeActivity.class));
                                        }
                                    }).dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    showPinCodeDialog = false;
                                    prefs.setTaigaPinCodeShowDialog(false);
                                }
                            }).contentColorRes(R.color.license_message)
                                    .positiveColorRes(R.color.license_agree)
                                    .negativeColorRes(R.color.license_no_agree)
                                    .show();
                        } else if (prefs.isAdsAntiTheftOn() && !showAdsDialog) {
                            // Dismissing clears the preference, so this dialog appears once in
                            // total, and then asks activityCallback for the anti-theft-on ad.
                            showAdsDialog = true;
                            ViewUtil.getQuestionDialog(getActivity(), R.string.antitheft_on, android.R.string.ok,
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }).dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    showAdsDialog = false;
                                    prefs.setAdsAntiTheftOn(false);
                                    activityCallback.showAdsByType("anti_theft_on");
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                // The marker is added straight away; it does not wait for the camera animation
                // above.
                googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getString(R.string.your_device))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker)));
            }
        }
    }

    private void updateUI() {
        updateUI(false);
    }

    /**
     * All three panels are hidden first, so exactly one ends up visible: off when the turn-on
     * preference is false, on when all seven conditions hold, and steps otherwise.
     * reportSendedByUser is passed on to updateMarker so the ad follows a sync the user started.
     */
    private void updateUI(boolean reportSendedByUser) {
        Logger.d(TAG, "updateUI", "reportSendedByUser=" + reportSendedByUser);
        updateActionBarColor();

        antitheftOffView.setVisibility(View.GONE);
        antitheftStepsView.setVisibility(View.GONE);
        antitheftOnView.setVisibility(View.GONE);

        boolean turnOn = prefs.isAntitheftTurnOn();

        if (!turnOn) {
            statusTextView.setText(R.string.antitheft_off);
            statusTextView.setTextColor(getResources().getColor(R.color.back_level_1));
            antitheftOffView.setVisibility(View.VISIBLE);
        } else {
            boolean step_3_adminActive = adminSupportUtil.isAdminActive();
            boolean step_4_permissionCameraGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean step_5_permissionWriteStorageGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean step_6_permissionFineLocationGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean step_8_canDrawOverlays = antiTheftUtils.canDrawOverlays();
            boolean step_10_permissionPhone = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
            // This flag records that a SIM choice has been made, not that SIM control is on;
            // prefs.isAntitheftSimControl() holds the choice itself.
            boolean step_9_simControl = prefs.isAntitheftSimControlSet();
            boolean step_7_permissionSmsGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) ==
                    PackageManager.PERMISSION_GRANTED;

            // SIM control chosen on while the phone permission is missing (for example, revoked in
            // settings) is undone, both preferences are cleared and the SIM page returns.
            if (step_9_simControl && prefs.isAntitheftSimControl() && !step_10_permissionPhone) {
                step_9_simControl = false;
                prefs.setAntitheftSimControlSet(false);
                prefs.setAntitheftSimControl(false);
            }

            updatePages(step_3_adminActive, step_4_permissionCameraGranted, step_5_permissionWriteStorageGranted,
                    step_6_permissionFineLocationGranted, step_8_canDrawOverlays, step_9_simControl, step_7_permissionSmsGranted);

            Logger.d(TAG, "updateUI", "step_3_adminActive=" + step_3_adminActive);
            Logger.d(TAG, "updateUI", "step_4_permissionCameraGranted=" + step_4_permissionCameraGranted);
            Logger.d(TAG, "updateUI", "step_5_permissionWriteStorageGranted=" + step_5_permissionWriteStorageGranted);
            Logger.d(TAG, "updateUI", "step_6_permissionFineLocationGranted=" + step_6_permissionFineLocationGranted);
            Logger.d(TAG, "updateUI", "step_7_permissionSmsGranted=" + step_7_permissionSmsGranted);
            Logger.d(TAG, "updateUI", "step_8_canDrawOverlays=" + step_8_canDrawOverlays);
            Logger.d(TAG, "updateUI", "step_9_simControl=" + step_9_simControl);
            Logger.d(TAG, "updateUI", "step_10_permissionPhone=" + step_10_permissionPhone);
            Logger.d(TAG, "updateUI", "step_11_isAntitheftSimControlSet()=" + prefs.isAntitheftSimControlSet());
            Logger.d(TAG, "updateUI", "step_12_isAntitheftSimControl()=" + prefs.isAntitheftSimControl());

            // The phone permission is not one of the seven conditions; it only matters through the
            // SIM reset above.
            if (step_3_adminActive && step_4_permissionCameraGranted && step_5_permissionWriteStorageGranted &&
                    step_6_permissionFineLocationGranted && step_8_canDrawOverlays && step_9_simControl &&
                    step_7_permissionSmsGranted) {
                antitheftOnView.setVisibility(View.VISIBLE);
                gpsErrorView.setVisibility(View.GONE);
                syncStatusView.setVisibility(View.GONE);
                goLkView.setVisibility(View.GONE);
                goLkInfoView.setVisibility(View.GONE);
                chooseModeView.setVisibility(View.VISIBLE);
                demoModeButton.setVisibility(View.GONE);
                signInButton.setVisibility(View.GONE);
                goLkButton.setVisibility(View.GONE);

                // The GPS warning row appears if either the GPS or the network location provider
                // is off, and tapping it opens location settings.
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!isGpsEnabled || !isNetworkEnabled) {
                    gpsErrorView.setVisibility(View.VISIBLE);
                }

                // There are three cases. Logged in gives the on text and the go button. Demo mode
                // gives the demo text, the token code and the go button. Neither gives the off
                // text and the demo button, and returns early, so sync status, the sync button and
                // the marker are left untouched.
                if (taigaUtil.isLogin()) {
                    statusTextView.setText(R.string.antitheft_on);
                    chooseModeView.setVisibility(View.VISIBLE);
                    goLkButton.setVisibility(View.VISIBLE);
                } else {
                    signInButton.setVisibility(View.VISIBLE);
                    if (taigaUtil.isDemoMode()) {
                        statusTextView.setText(R.string.demo_mode);
                        statusTextView.setTextColor(getResources().getColor(R.color.back_level_1));
                        demoCodeTextView.setText(taigaUtil.getTokenHash());
                        goLkButton.setVisibility(View.VISIBLE);
                    } else {
                        statusTextView.setText(R.string.antitheft_off);
                        statusTextView.setTextColor(getResources().getColor(R.color.back_level_0));
                        demoModeButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                statusTextView.setTextColor(getResources().getColor(R.color.back_level_3));

                syncStatusView.setVisibility(View.VISIBLE);

                // lastReport is compared with currentTimeMillis, so it is in milliseconds, and 0
                // means no sync has run yet.
                long lastReport = prefs.getAntiTheftSyncLastTime();
                long currentTime = System.currentTimeMillis();
                long difTime = currentTime - lastReport;
                long mSyncPeriod = prefs.getAntiTheftSyncPeriod();
                String date = DateTimeFormatUtils.getRelativeDate(getActivity(), lastReport);

                if (lastReport == 0) {
                    lastReportTimeTextView.setText(R.string.status_sync_not_executed);
                } else if (difTime >= mSyncPeriod * 1.5) {
                    lastReportTimeTextView.setText(date);
                } else if (difTime < mSyncPeriod * 1.5 && difTime > mSyncPeriod) {
                    lastReportTimeTextView.setText(date);
                } else {
                    lastReportTimeTextView.setText(date);
                }

                // A disabled sync button means a sync the user asked for was pending. Once
                // isAntitheftFixUpdateBtn is false, the button is restored here and
                // reportSendedByUser is forced true, which sends updateMarker down its ad branch.
                if (!syncButton.isEnabled() && !prefs.isAntitheftFixUpdateBtn()) {
                    syncButton.setEnabled(true);
                    syncButton.setImageDrawable(new IconicsDrawable(getActivity())
                            .icon(GoogleMaterial.Icon.gmd_refresh)
                            .color(Color.BLACK).sizeDp(22));
                    syncButton.setAnimation(null);
                    reportSendedByUser = true;
                }

                updateMarker(reportSendedByUser);
            } else {
                // Turned on but with at least one condition unmet, the screen shows the off status
                // and the step pager built by updatePages.
                statusTextView.setText(R.string.antitheft_off);
                statusTextView.setTextColor(getResources().getColor(R.color.back_level_1));
                antitheftStepsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the system location settings; onResume re-runs updateUI on return, which hides the
     * warning once both providers are on.
     */
    @OnClick(R.id.ll_gps_error)
    void onClickGoGPS() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Saves the turn-on choice; the open flag is set only when antiTheftUtils already reports the
     * feature on. updateUI then shows the steps or the on panel.
     */
    @OnClick(R.id.btn_turn_on)
    void onClickTurnOn() {
        Logger.d(TAG, "onClickTurnOn");
        AnalHelper.sendEvent("anti_theft", "click", "turn_on");
        prefs.setAntitheftTurnOn(true);

        Logger.d(TAG, "onClickTurnOn", "call updateUI");
        if (antiTheftUtils.isOn()) {
            prefs.setAntitheftOpen(true);
        }
        updateUI();
    }

    /**
     * Every step click marks the screen as opened, which lifts the grey action bar colour in
     * getCurrentActionBarColor. Ids without a case, such as STEP_SIM_CONTROL, only set that flag.
     */
    void onClickNext(int stepIndex) {
        prefs.setAntitheftOpen(true);
        Logger.d(TAG, "onClickNext", "stepIndex=" + stepIndex);
        switch (stepIndex) {
            case STEP_ADMIN:
                AnalHelper.sendEvent("anti_theft", "get_admin", "click");
                getAdmin();
                break;

            case STEP_PERMISSIONS:
                AnalHelper.sendEvent("anti_theft", "get_permissions", "click");
                getAccessToPermissions();
                break;

            case STEP_DRAW_OVERLAYS:
                AnalHelper.sendEvent("anti_theft", "get_draw_overlays", "click");
                getDrawOverlays();
                break;

            case STEP_SMS:
                AnalHelper.sendEvent("anti_theft", "get_sms_permissions", "click");
                getAccessToSMSPermissions();
                break;
        }
    }

    /**
     * The choice is marked as made before anything else. If the phone permission is missing, SIM
     * control is stored as on and the permission is requested, with no updateUI here;
     * permissionDeny turns both preferences off again on refusal. Below Android 6 the permission
     * is treated as held.
     */
    void onSimControl(boolean simControl) {
        AnalHelper.sendEvent("anti_theft", "sim_control", "click");
        Logger.e(TAG, "onSimControl", "simControl=[" + simControl + "]");
        prefs.setAntitheftOpen(true);
        prefs.setAntitheftSimControlSet(true);

        if (simControl) {
            boolean permissionPhone = true;

            if (deviceType != DeviceType.ANDROID_BELOW_6) {
                permissionPhone = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
            }

            if (!permissionPhone) {
                prefs.setAntitheftSimControl(true);
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        MainActivity.PERMISSIONS_REQUEST_ANTI_THEFT);
                return;
            }

            // A failure to read the serial is only logged, and SIM control is still saved as on
            // below.
            try {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String simID = tm.getSimSerialNumber();
                Logger.e(TAG, "DEBUG", "simID=[" + simID + "]");
                prefs.setAntitheftSimControlId(simID);
            } catch (Exception e) {
                Logger.e(TAG, "onSimControl", e);
            }
        }

        prefs.setAntitheftSimControl(simControl);
        updateUI();
    }

    /**
     * Returns through onActivityResult with REQUEST_CODE_SECURITY_PRIVILEGES, where admin state is
     * checked again.
     */
    void getAdmin() {
        Intent intent = adminSupportUtil.getAskForAdminPrivilegesIntent();
        startActivityForResult(intent, REQUEST_CODE_SECURITY_PRIVILEGES);
    }

    /**
     * Requests together the same three permissions that the STEP_PERMISSIONS page lists.
     */
    private void getAccessToPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityCompat.requestPermissions(getActivity(),
                permissions.toArray(new String[permissions.size()]),
                MainActivity.PERMISSIONS_REQUEST_ANTI_THEFT);
    }

    private void getAccessToSMSPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.SEND_SMS);
        ActivityCompat.requestPermissions(getActivity(),
                permissions.toArray(new String[permissions.size()]),
                MainActivity.PERMISSIONS_REQUEST_ANTI_THEFT);
    }

    /**
     * Opens the overlay permission screen for this package. If starting it throws, for example
     * when no activity handles the action, a toast asks for the permission instead.
     */
    private void getDrawOverlays() {
        try {
            Intent localIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + TaigaApp.getPackage()));
            startActivityForResult(localIntent, REQUEST_CODE_OVERLAY_PERMISSION);
        } catch (Exception e) {
            showToast(R.string.need_permissions_for_overlay);
        }
    }

    /**
     * For the admin and overlay codes, a report is sent only when the privilege is now held; a
     * return from app settings always sends one. updateUI runs for every request code, including
     * ones not listed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult", "requestCode=" + requestCode);
        switch (requestCode) {

            case REQUEST_CODE_PERMISSION_SETTING:
                // Return from app permissions. Start update information
                sendReport();
                break;

            case REQUEST_CODE_SECURITY_PRIVILEGES:
                final boolean adminActive = adminSupportUtil.isAdminActive();
                AnalHelper.sendEvent("anti_theft", "get_admin", String.valueOf(adminActive));
                if (adminActive) {
                    sendReport();
                }
                break;

            case REQUEST_CODE_OVERLAY_PERMISSION:
                boolean canDrawOverlays = antiTheftUtils.canDrawOverlays();
                AnalHelper.sendEvent("anti_theft", "get_draw_overlays", String.valueOf(canDrawOverlays));
                if (canDrawOverlays) {
                    sendReport();
                }
                break;
        }

        Logger.d(TAG, "onActivityResult", "call updateUI");
        updateUI();
    }

    /**
     * Offline, only a notice is shown. Otherwise the disabled button and the
     * isAntitheftFixUpdateBtn preference mark this sync as started by the user; the
     * ReportSendedEvent handler and updateUI both read the disabled state to restore the button.
     */
    @OnClick(R.id.btn_sync)
    void onClickSync() {
        Logger.d(TAG, "onClickSync");
        AnalHelper.sendEvent("anti_theft", "sync_refresh", "click");
        if (!ConnectionManager.getInstance(getActivity()).isOnline()) {
            ViewUtil.getQuestionDialog(getActivity(), R.string.no_network_connected, android.R.string.ok,
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    }).show();
        } else {
            syncButton.setEnabled(false);
            syncButton.setImageDrawable(new IconicsDrawable(getActivity())
                    .icon(GoogleMaterial.Icon.gmd_autorenew)
                    .color(Color.BLACK).sizeDp(30));
            syncButton.startAnimation(rotateAnimation);
            prefs.setAntitheftFixUpdateBtn(true);
            sendReport();
        }
    }

    /**
     * Only posts the event on the default EventBus; whichever subscriber handles SendReportEvent
     * does the sending.
     */
    private void sendReport() {
        Logger.e(TAG, "sendReport");
        EventBus.getDefault().post(new SendReportEvent());
    }

    /**
     * With greenrobot EventBus this handler runs on the main thread. The report counts as the
     * user's only if the button was disabled and the event reports success. Example: button
     * disabled and success false restores the button but calls updateUI(false), so no ad follows.
     */
    public void onEventMainThread(ReportSendedEvent event) {
        Logger.d(TAG, "ReportSendedEvent");
        boolean sendedByUser = false;
        if (!syncButton.isEnabled()) {
            syncButton.setEnabled(true);
            syncButton.setImageDrawable(new IconicsDrawable(getActivity())
                    .icon(GoogleMaterial.Icon.gmd_refresh)
                    .color(Color.BLACK).sizeDp(22));
            syncButton.setAnimation(null);
            sendedByUser = true;
        }

        sendedByUser = sendedByUser && event.isSuccess();
        Logger.d(TAG, "ReportSendedEvent", "call updateUI");
        updateUI(sendedByUser);
    }

    /**
     * Recomputes the whole screen, which rebuilds the step adapter and resets the indicator.
     */
    public void onEventMainThread(FixAntiTheftViewPagerEvent event) {
        Logger.d(TAG, "FixAntiTheftViewPagerEvent", "call updateUI");
        updateUI();
    }

    /**
     * Checks in order: no prefs or screen never opened gives GREY, demo mode gives GREEN, feature
     * off gives RED, and otherwise the age of the last sync decides. Example with a period of
     * 60000 ms: 100000 ms since the last sync is at least 90000, so RED; 70000 is between 60000
     * and 90000, so YELLOW; 60000 exactly is GREEN; no sync yet is YELLOW.
     */
    @Override
    public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
        ActivityCallback.ActionBarColor actionBarColor;

        if (prefs == null) {
            Logger.d(TAG, "getCurrentActionBarColor", "prefs == null");
            actionBarColor = ActivityCallback.ActionBarColor.GREY;
        } else if (!prefs.isAntitheftOpen()) {
            Logger.d(TAG, "getCurrentActionBarColor", "1");
            actionBarColor = ActivityCallback.ActionBarColor.GREY;
        } else if (taigaUtil.isDemoMode()) {
            Logger.d(TAG, "getCurrentActionBarColor", "2");
            actionBarColor = ActivityCallback.ActionBarColor.GREEN;
        } else if (!antiTheftUtils.isOn()) {
            Logger.d(TAG, "getCurrentActionBarColor", "3");
            actionBarColor = ActivityCallback.ActionBarColor.RED;
        } else {
            long lastReport = prefs.getAntiTheftSyncLastTime();
            long currentTime = System.currentTimeMillis();
            long difTime = currentTime - lastReport;
            long mSyncPeriod = prefs.getAntiTheftSyncPeriod();
            if (lastReport == 0) {
                Logger.d(TAG, "getCurrentActionBarColor", "4");
                actionBarColor = ActivityCallback.ActionBarColor.YELLOW;
            } else if (difTime >= mSyncPeriod * 1.5) {
                Logger.d(TAG, "getCurrentActionBarColor", "5");
                actionBarColor = ActivityCallback.ActionBarColor.RED;
            } else if (difTime < mSyncPeriod * 1.5 && difTime > mSyncPeriod) {
                Logger.d(TAG, "getCurrentActionBarColor", "6");
                actionBarColor = ActivityCallback.ActionBarColor.YELLOW;
            } else {
                Logger.d(TAG, "getCurrentActionBarColor", "7");
                actionBarColor = ActivityCallback.ActionBarColor.GREEN;
            }
        }

        return actionBarColor;
    }

    /**
     * While the list is still loading, the request is recorded and a loading dialog shown; the
     * ringtone task hides it and opens the list when done.
     */
    void onClickSound() {
        Logger.e(TAG, "onClickSound");
        if (loadRingtones) {
            openRingtones = true;
            showLoadingDialog();
        } else {
            showChooseRingtones();
        }
    }

    /**
     * stopRingtone nulls mediaPlayer, so a new player is always created here. Any failure while
     * setting up or starting it releases that player again. The completion listener also releases
     * the player once the sound ends.
     */
    private void playRingtone(String uriPath) {
        Logger.e(TAG, "playRingtone", "uriPath=" + uriPath);
        stopRingtone();

        Logger.e(TAG, "playRingtone2");

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        try {
            mediaPlayer.setDataSource(getActivity(), Uri.parse(uriPath));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopRingtone();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopRingtone();
        }
    }

    /**
     * stop is called only while playing. release runs in finally, so the player is freed even if
     * stop throws, and the field is nulled so playRingtone builds a new one. With no player this
     * does nothing.
     */
    private void stopRingtone() {
        Logger.e(TAG, "stopRingtone");
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
    }

    /**
     * The current URI's index preselects a row; it is -1 when the URI is not listed. Replacing the
     * list's click listener lets one tap both move the selection (forwarded to dialog.onItemClick)
     * and preview that sound. Confirming calls chooseRingtone, and cancel or back stops the
     * preview.
     */
    private void showChooseRingtones() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_sound)
                .theme(Theme.LIGHT)
                .items(ringtoneTitles)
                .itemsCallbackSingleChoice(ringtoneUris.indexOf(currentSoundUri),
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                chooseRingtone(which);
                                return true;
                            }
                        })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        stopRingtone();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stopRingtone();
                    }
                })
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel);

        final MaterialDialog dialog = builder.build();
        ListView listView = dialog.getListView();

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.onItemClick(parent, view, position, id);
                    playRingtone(ringtoneUris.get(position));
                }
            });
        }

        dialog.show();
    }

    /**
     * The range check skips a confirmation with no selection (index -1). A valid pick is stored in
     * the fields and preferences, the screen is refreshed, the preview stopped and an ad
     * requested.
     */
    private void chooseRingtone(int index) {
        if (index >= 0 && index < ringtoneTitles.size()) {
            currentSoundTitle = ringtoneTitles.get(index).toString();
            currentSoundUri = ringtoneUris.get(index);

            prefs.setAntiTheftSoundTitle(currentSoundTitle);
            prefs.setAntiTheftSoundUri(currentSoundUri);

            updateUI();
            stopRingtone();
            activityCallback.showAdsByType("anti_theft_sirena");
        }
    }

    @Override
    protected void onClickMenuFAQ() {
        super.onClickMenuFAQ();
        activityCallback.openFAQ(19);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_more, menu);
    }

    /**
     * The overflow icon is white on every bar colour except YELLOW, where it turns black.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int color = getResources().getColor(R.color.white);

        ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();

        switch (actionBarColor) {
            case YELLOW:
                color = getResources().getColor(R.color.black);
                break;
        }

        MenuItem itemMore = menu.findItem(R.id.more);
        itemMore.setIcon(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_more_vert)
                .color(color).sizeDp(18));
    }

    /**
     * The overflow item opens the menu dialog built from getMenuObjects; any other item goes to
     * the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.more) {
            showMenuDialog();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Colours and text style follow the action bar colour; the starting values match the RED case.
     * The order of the six objects must match the positions handled in onMenuItemClick.
     */
    @Override
    public List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        int colorIcon = getResources().getColor(R.color.black);
        int colorBackground = getResources().getColor(R.color.back_level_1);
        int textStyle = R.style.TextViewStyleRed;

        ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();

        Logger.e(TAG, "getMenuObjects", "actionBarColor=" + actionBarColor);
        switch (actionBarColor) {
            case YELLOW:
                colorBackground = getResources().getColor(R.color.back_level_2);
                textStyle = R.style.TextViewStyleYellow;
                break;

            case GREY:
                colorIcon = getResources().getColor(R.color.white);
                colorBackground = getResources().getColor(R.color.back_level_0);
                textStyle = R.style.TextViewStyleGrey;
                break;

            case RED:
                colorBackground = getResources().getColor(R.color.back_level_1);
                textStyle = R.style.TextViewStyleRed;
                break;

            case GREEN:
                colorBackground = getResources().getColor(R.color.back_level_3);
                textStyle = R.style.TextViewStyleGreen;
                break;
        }

        MenuObject close = new MenuObject(getString(R.string.close));
        close.setBgColor(colorBackground);
        close.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_close).color(colorIcon)
                .sizeDp(22).toBitmap());
        close.setMenuTextAppearanceStyle(textStyle);

        MenuObject period = new MenuObject(getString(R.string.sync_period));
        period.setBgColor(colorBackground);
        period.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_watch_later).color(colorIcon)
                .sizeDp(24).toBitmap());
        period.setMenuTextAppearanceStyle(textStyle);

        MenuObject sirena = new MenuObject(getString(R.string.antitheft_sound));
        sirena.setBgColor(colorBackground);
        sirena.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_audiotrack).color(colorIcon)
                .sizeDp(24).toBitmap());
        sirena.setMenuTextAppearanceStyle(textStyle);

        MenuObject simControl = new MenuObject(getString(R.string.sim_control));
        simControl.setBgColor(colorBackground);
        simControl.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_sim_card_alert).color(colorIcon)
                .sizeDp(24).toBitmap());
        simControl.setMenuTextAppearanceStyle(textStyle);

        // The label offers to set protection when no pin code is stored and to remove it
        // otherwise.
        MenuObject pinCode = new MenuObject(TextUtils.isEmpty(prefs.getTaigaPinCode()) ? getString(R.string.pin_code_menu_set_protect) :
                getString(R.string.pin_code_menu_unset_protect));
        pinCode.setBgColor(colorBackground);
        pinCode.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_fiber_pin).color(colorIcon)
                .sizeDp(24).toBitmap());
        pinCode.setMenuTextAppearanceStyle(textStyle);

        MenuObject faq = new MenuObject(getString(R.string.faq));
        faq.setBgColor(colorBackground);
        faq.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_help).color(colorIcon)
                .sizeDp(24).toBitmap());
        faq.setMenuTextAppearanceStyle(textStyle);

        menuObjects.add(close);
        menuObjects.add(period);
        menuObjects.add(sirena);
        menuObjects.add(simControl);
        menuObjects.add(pinCode);
        menuObjects.add(faq);

        return menuObjects;
    }

    /**
     * Positions follow the list order from getMenuObjects, 0 to 5.
     */
    @Override
    public void onMenuItemClick(View clickedView, int position) {
        super.onMenuItemClick(clickedView, position);

        switch (position) {
            case 0: // Close
                AnalHelper.sendEvent("anti_theft", "click_menu", "close");
                break;
            case 1: // Period
                // titles and values are read as parallel arrays. The stored period picks the
                // preselected row, and 0 is used when no later value matches. Example: values [a,
                // b, c] with b stored gives index 1.
                final String[] titles = getResources().getStringArray(R.array.antitheft_sync_period_titles);
                final int[] values = getResources().getIntArray(R.array.antitheft_sync_period_values);
                final long selectedValue = prefs.getAntiTheftSyncPeriod();
                int selectedIndex = 0;

                for (int i = 1; i < values.length; i++) {
                    long value = values[i];

                    if (value == selectedValue) {
                        selectedIndex = i;
                        break;
                    }
                }

                AnalHelper.sendEvent("anti_theft", "click_menu", "sync_period");
                ViewUtil.getSyncPeriodDialog(getActivity(), titles, selectedIndex, new ViewUtil.SyncPeriodListener() {
                    @Override
                    public void setSyncPeriod(int index) {
                        // The chosen row maps back through values, and the event lets other
                        // subscribers pick up the new period.
                        prefs.setAntiTheftSyncPeriod(values[index]);
                        EventBus.getDefault().post(new ChangeSyncPeriodEvent());
                    }
                }).show();
                break;
            case 2: // Ringtone
                AnalHelper.sendEvent("anti_theft", "click_menu", "ringtone");
                onClickSound();
                break;
            case 3: // Sim
                AnalHelper.sendEvent("anti_theft", "click_menu", "sim-control");
                showChooseSimControl();
                break;
            case 4: // Pin code
                AnalHelper.sendEvent("anti_theft", "click_menu", "pin_code");
                startActivity(new Intent(getActivity(), PinCodeActivity.class));
                break;
            case 5: // FAQ
                AnalHelper.sendEvent("anti_theft", "click_menu", "faq");
                onClickMenuFAQ();
                break;
        }
    }

    /**
     * Row 0 means off and row 1 means on. Saving calls onSimControl, which updates both
     * preferences and may request the phone permission.
     */
    private void showChooseSimControl() {
        List<String> items = Arrays.asList(getString(R.string.sim_control_lock_not), getString(R.string.sim_control_lock));
        boolean simControl = prefs.isAntitheftSimControl();
        int selectedIndex = !simControl ? 0 : 1;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.sim_control_title)
                .theme(Theme.LIGHT)
                .items(items)
                .itemsCallbackSingleChoice(selectedIndex,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                onSimControl(which == 1);
                                return true;
                            }
                        })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        stopRingtone();
                    }
                })
                .positiveText(R.string.save)
                .negativeText(android.R.string.cancel);

        final MaterialDialog dialog = builder.build();

        dialog.show();
    }

    /**
     * Demo login runs only when demo mode is not already on; otherwise the user just gets a toast.
     */
    @OnClick(R.id.btn_demo_mode)
    void onClickDemoMode() {
        Logger.d(TAG, "onClickDemoMode");

        if (taigaUtil.isDemoMode()) {
            showToast(getString(R.string.demo_mode_already_on));
        } else {
            demoLogin();
        }
    }

    /**
     * Sign-in is handed to the host activity, which this cast assumes is MainActivity.
     */
    @OnClick(R.id.btn_sign_in)
    void onClickSignIn() {
        Logger.d(TAG, "onClickSignIn", "taigaUtil.isDemoMode()=" + taigaUtil.isDemoMode());
        MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            activity.signInFromAntiTheft();
        }
    }

    @OnClick(R.id.btn_go_lk)
    void onClickGoLk() {
        if (taigaUtil.isDemoMode()) {
            final Context context = getActivity();
            final MaterialDialog dialog = ViewUtil.getCustomDialog(context, getString(R.string.private_kabinet),
                    R.layout.fragment_anti_theft_go_lk_info, R.string.ok)
                    .build();

            final TextView goLkInfoTextView = (TextView) dialog.getView().findViewById(R.id.tv_go_lk_info);
            TextView demoCodeTextView = (TextView) dialog.getView().findViewById(R.id.tv_demo_code);

            demoCodeTextView.setText(taigaUtil.getTokenHash());
            demoCodeTextView.setClickable(true);
            demoCodeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", taigaUtil.getTokenHash());
                    clipboard.setPrimaryClip(clip);
                    showToast(getString(R.string.code_have_been_copied));
                }
            });

            String text = getString(R.string.go_lk_faq_demo).replace("https://", "").replace("http://", "");
            goLkInfoTextView.setText(text);
            dialog.show();
        } else {
            final Context context = getActivity();
            final MaterialDialog dialog = ViewUtil.getCustomDialog(context, getString(R.string.private_kabinet),
                    R.layout.fragment_anti_theft_go_lk_info, R.string.ok)
                    .build();

            final TextView goLkInfoTextView = (TextView) dialog.getView().findViewById(R.id.tv_go_lk_info);
            final TextView demoCodeTextView = (TextView) dialog.getView().findViewById(R.id.tv_demo_code);
            demoCodeTextView.setVisibility(View.GONE);
            String text = getString(R.string.go_lk_faq).replace("https://", "").replace("http://", "");
            goLkInfoTextView.setText(text);
            dialog.show();
        }
    }

    /**
     * A one-way flag: from now on, demo login responses are dropped.
     */
    public void clickBack() {
        Logger.e(TAG, "clickBack");
        clickBack = true;
    }

    /**
     * The loading dialog appears first, then the request is built in the task given to execute.
     * The device id is read only when antiTheftUtils reports no runtime permissions are needed;
     * otherwise IMEI stays an empty string.
     */
    private void demoLogin() {
        showLoadingDialog();

        execute(new Runnable() {
            @Override
            public void run() {
                String IMEI = "";

                if (!antiTheftUtils.isAndroid6orNeedPermissions()) {
                    TelephonyManager telephonyManager;
                    telephonyManager = (TelephonyManager) getActivity().
                            getSystemService(Context.TELEPHONY_SERVICE);
                    IMEI = telephonyManager.getDeviceId();
                }

                String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String MAC = GetInfoUtil.getMACAddress(getActivity());

                DemoLoginRequest request = new DemoLoginRequest();
                request.setIMEI(IMEI);
                request.setAndroidId(androidId);
                request.setManufacturer(manufacturer);
                request.setModel(model);
                request.setMAC(MAC);
                request.setFcmId(prefs.getFCMId());

                // The response goes to executeDemoLoginTaigaResponse, which moves the handling
                // onto the handler.
                HttpHelper.demoLogin(getActivity(), request, new HttpHelper.DemoLoginCallback() {
                    @Override
                    public void demoLogin(DemoLoginResponse response) {
                        executeDemoLoginTaigaResponse(response);
                    }
                });
            }
        });
    }

    /**
     * Nothing happens once clickBack is set. Otherwise, on the handler: error code 0 needs
     * non-empty user and device ids to succeed, code 1 reports that the device already has a full
     * account, any other code only hides the loading dialog, and a null response shows the auth
     * error.
     */
    public void executeDemoLoginTaigaResponse(final DemoLoginResponse response) {
        Logger.e(TAG, "executeDemoLoginTaigaResponse", "clickBack=" + clickBack);

        if (!clickBack) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();

                    if (response != null) {
                        switch (response.getErrorCode()) {
                            case 0:
                                String userId = response.getUserId();
                                String taigaId = response.getTaigaId();
                                String tokenHash = response.getTokenHash();

                                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(taigaId)) {
                                    demoLoginSuccess(userId, taigaId, tokenHash);
                                } else {
                                    demoLoginError(getString(R.string.dialog_title_error),
                                            getString(R.string.login_error_4_fail_auth));
                                }
                                break;

                            case 1:
                                demoLoginError(getString(R.string.dialog_title_error),
                                        getString(R.string.device_have_full_acc));
                                break;

                            default:
                                break;
                        }
                    } else {
                        demoLoginError(getString(R.string.dialog_title_error),
                                getString(R.string.login_error_4_fail_auth));
                    }
                }
            });
        }
    }

    /**
     * Stores the returned ids and token and turns demo mode on; sendReport then starts a sync and
     * updateUI switches the status to demo mode with the code shown.
     */
    private void demoLoginSuccess(String userId, String taigaId, String taigaHash) {
        AnalHelper.sendEvent("welcome_auth", "sign_in", "true");
        Logger.d(TAG, "loginSuccess");

        taigaUtil.setDeviceId(taigaId);
        taigaUtil.setUserId(userId);
        taigaUtil.setTokenHash(taigaHash);
        taigaUtil.setDemoMode(true);

        sendReport();
        updateUI();
    }

    /**
     * Records a failed demo login through AnalHelper and shows the given title and message in a
     * dialog.
     */
    private void demoLoginError(String title, String message) {
        AnalHelper.sendEvent("welcome_auth", "demo_mode", "false");
        showDialog(title, message);
    }
}
