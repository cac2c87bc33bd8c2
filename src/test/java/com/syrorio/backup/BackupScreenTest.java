package com.syrorio.backup;

import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.widget.Switch;
import com.syrorio.AppState;
import com.syrorio.taiga.R;
import com.syrorio.ui.backup.BackupMainFragment;
import com.syrorio.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest {
    private BackupFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new BackupFixture();
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    private MainActivity openBackup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showScreen(MainActivity.SCREEN_HOME_BACKUP);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private void confirm(Integer... choice) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (choice.length > 0) {
            dialog.setSelectedIndices(choice);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerOpensBackupTabsAndContactsToggleAsksForSync() throws Exception {
        MainActivity main = openBackup();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BackupMainFragment);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ((Switch) main.findViewById(R.id.sw_contacts)).setChecked(true);
        assertTrue(fx.prefs.isBackupSyncContacts());
        assertTrue(fx.syncs.toString(), fx.syncs.get(fx.syncs.size() - 1).isSyncContact());
        AppState.waitFor(() -> fx.server.calls("/anti-theft/api/statuses/").stream()
                .anyMatch(call -> call.body.replaceAll("\\s", "").contains("\"contacts\":true")));
    }

    @Test
    public void backupScreenStaysThroughRotationAndItsSwitchesStillAskForSync() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showScreen(MainActivity.SCREEN_HOME_BACKUP);
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BackupMainFragment);
        assertEquals(main.getString(R.string.backup), main.getTitle().toString());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ((Switch) main.findViewById(R.id.sw_contacts)).setChecked(true);
        assertTrue(fx.syncs.toString(), fx.syncs.get(fx.syncs.size() - 1).isSyncContact());
    }

    @Test
    public void restoreOfDocumentsChosenInStatusTabWaitsForStoragePermission() {
        fx.prefs.setBackupInfoFiles("{\"backupInfoEntityList\":[{\"deviceInfo\":{\"deviceID\":\"dev-2\",\"manufacturer\":\"Acme\","
                + "\"model\":\"X1\"},\"docsInfo\":{\"count\":1,\"size\":10}}]}");
        MainActivity main = openBackup();
        main.findViewById(R.id.btn_backup_devices_more).performClick();
        confirm();
        confirm(0);
        assertTrue(fx.restores.toString(), fx.restores.isEmpty());
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(fx.app).grantPermissions(storage);
        main.onRequestPermissionsResult(12, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, fx.restores.size());
        assertTrue(fx.restores.get(0).isRestoreDoc() && "dev-2".equals(fx.restores.get(0).getDeviceID()));
    }
}
