package com.syrorio.apps;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syrorio.database.AppsDB;
import com.syrorio.event.ChangeAppEvent;
import com.syrorio.taiga.R;
import com.syrorio.ui.analyseapps.apps.AppDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    @Test
    public void detailSavesFilteredAndReportsUninstall() throws Exception {
        Apps.prefs();
        Apps.install("com.bad", "Bad", false);
        Apps.row("com.bad", "Bad", "bad", "ok", "");
        Apps bus = new Apps();
        EventBus.getDefault().register(bus);
        Intent open = new Intent(Apps.app(), AppDetailActivity.class).putExtra("extra_app_package_name", "com.bad");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        try {
            assertEquals(detail.getString(R.string.app_detail_bad),
                    ((TextView) detail.findViewById(R.id.tv_app_status)).getText().toString());
            detail.findViewById(R.id.cb_filtered).performClick();
            assertTrue(AppsDB.getInstance().getApp("com.bad").isFiltered());
            assertTrue(((ChangeAppEvent) bus.events.get(0)).getAppVariantInfo().isFiltered());
        } finally {
            EventBus.getDefault().unregister(bus);
        }

        detail.findViewById(R.id.btn_uninstall).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(detail);
        Intent uninstall = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.bad", uninstall.getDataString());
        shadowOf(detail.getPackageManager()).deletePackage("com.bad");
        shadow.receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("com.bad", shadow.getResultIntent().getStringExtra("app_delete_package"));
        assertTrue(shadow.getResultIntent().getBooleanExtra("app_delete", false) && detail.isFinishing());
    }
}
