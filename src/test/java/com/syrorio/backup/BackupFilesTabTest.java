package com.syrorio.backup;

import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.Switch;
import com.syrorio.AppState;
import com.syrorio.database.BackupFoldersDB;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.FilesUtil;
import com.syrorio.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupFilesTabTest {
    private BackupFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new BackupFixture();
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_folder_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static MainActivity openImagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showScreen(MainActivity.SCREEN_HOME_BACKUP);
        ShadowLooper.idleMainLooper();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void imagesTabTicksScannedFolderAndSwitchStartsImageSync() throws Exception {
        shadowOf(fx.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File camera = new File(FilesUtil.SDCARD_PATH, "DCIM/Camera");
        camera.mkdirs();
        new File(camera.getParentFile(), "a.jpg").createNewFile();
        new File(camera, "b.png").createNewFile();
        MainActivity main = openImagesTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_files);
        AppState.waitFor(() -> list.getVisibility() == View.VISIBLE);

        Switch sync = (Switch) main.findViewById(R.id.sw_photo);
        sync.setChecked(true);
        assertFalse(sync.isChecked() || fx.prefs.isBackupSyncImages());

        row(list, "DCIM").performClick();
        assertEquals("/DCIM", ((TextView) main.findViewById(R.id.tv_path)).getText().toString());
        row(list, "Camera").findViewById(R.id.cb_folder).performClick();
        List<BackupFolderEntity> folders = BackupFoldersDB.getInstance().getFilesByTypeWithStatus(1, true);
        assertEquals(1, folders.size());
        assertEquals(camera.getAbsolutePath(), folders.get(0).getPath());

        sync.setChecked(true);
        assertTrue(fx.prefs.isBackupSyncImages());
        assertTrue(fx.syncs.toString(), fx.syncs.get(fx.syncs.size() - 1).isSyncImages());
    }

    @Test
    public void switchWithoutStorageAccessAsksForItAndTurnsOnWhenGranted() throws Exception {
        File dcim = new File(FilesUtil.SDCARD_PATH, "DCIM");
        dcim.mkdirs();
        new File(dcim, "a.jpg").createNewFile();
        BackupFolderEntity folder = new BackupFolderEntity();
        folder.setType(1);
        folder.setPath(dcim.getPath());
        folder.setStatus(true);
        folder.save();
        MainActivity main = openImagesTab();
        ((Switch) main.findViewById(R.id.sw_photo)).setChecked(true);
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(fx.prefs.isBackupSyncImages());

        shadowOf(fx.app).grantPermissions(storage);
        main.onRequestPermissionsResult(12, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(fx.prefs.isBackupSyncImages());
        assertTrue(fx.syncs.toString(), fx.syncs.get(fx.syncs.size() - 1).isSyncImages());
    }
}
