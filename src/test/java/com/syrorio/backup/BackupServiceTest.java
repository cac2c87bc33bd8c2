package com.syrorio.backup;

import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.syrorio.AppState;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.entity.BackupInfoEntity;
import com.syrorio.entity.BackupListInfosEntity;
import com.syrorio.event.BackupContactsStatusEvent;
import com.syrorio.event.BackupEvent;
import com.syrorio.event.BackupRestoreEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.event.BackupSyncEvent;
import com.syrorio.service.BackupService;
import com.syrorio.taigautil.BackupUtil.SyncStep;
import com.syrorio.taigautil.FilesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stub.drive.DriveServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {
    private BackupFixture fx;
    private ServiceController<BackupService> service;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        fx = new BackupFixture();
        Settings.Secure.putString(fx.app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.destroy();
        }
        fx.stop();
    }

    public void onEvent(BackupContactsStatusEvent event) {
        events.add(event.getSyncStep());
    }

    public void onEvent(BackupStatusEvent event) {
        events.add(event);
    }

    private void start() {
        service = Robolectric.buildService(BackupService.class).create().startCommand(0, 1);
    }

    private boolean status(BackupStatusEvent.Action action) {
        for (Object event : events) {
            if (event instanceof BackupStatusEvent && ((BackupStatusEvent) event).getAction() == action
                    && ((BackupStatusEvent) event).isComplete()) {
                return true;
            }
        }
        return false;
    }

    private String driveText(String deviceId, String name) {
        DriveServer.DriveFile main = fx.drive.find("root", "Backup");
        DriveServer.DriveFile device = main == null ? null : fx.drive.find(main.id, deviceId);
        DriveServer.DriveFile file = device == null ? null : fx.drive.find(device.id, name);
        return file == null ? "" : file.text().replaceAll("\\s", "");
    }

    private void syncContactAndCall() throws Exception {
        long raw = fx.addContact("Ann", "Lee", "+15550100");
        String[][] kinds = {{"email_v2", "ann@x.org"}, {"note", "Met_in_Oslo"}, {"organization", "Acme"},
                {"relation", "Bob"}, {"nickname", "Annie"}, {"sip_address", "sip:ann@x.org"}, {"im", "ann.im"},
                {"contact_event", "1990-05-01"}, {"website", "x.org/ann"}};
        for (String[] kind : kinds) {
            fx.addData(raw, "vnd.android.cursor.item/" + kind[0], "data1", kind[1], "data2", "1");
        }
        fx.addData(raw, "vnd.android.cursor.item/postal-address_v2", "data7", "Oslo", "data2", "1");
        fx.addCall("+15550101", 1500000000000L, CallLog.Calls.INCOMING_TYPE, 42);
        fx.prefs.setBackupSyncContacts(true);
        fx.prefs.setBackupSyncCallLogs(true);
        start();
        AppState.waitFor(() -> fx.prefs.getBackupLastSyncContacts() > 0 && fx.prefs.getBackupLastSyncCallLogs() > 0);
    }

    @Test
    public void startSyncsContactsCallLogAndImagesToDeviceFolder() throws Exception {
        shadowOf(fx.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File dcim = new File(FilesUtil.SDCARD_PATH, "DCIM");
        dcim.mkdirs();
        Files.write(new File(dcim, "a.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 0, 1});
        BackupFolderEntity folder = new BackupFolderEntity();
        folder.setType(1);
        folder.setPath(dcim.getPath());
        folder.setStatus(true);
        folder.save();
        fx.prefs.setBackupSyncImages(true);
        syncContactAndCall();
        AppState.waitFor(() -> fx.prefs.getBackupLastSyncImages() > 0);

        String contacts = driveText("dev-1", "contacts.json");
        for (String value : new String[]{"\"givenName\":\"Ann\"", "+15550100", "ann@x.org", "Met_in_Oslo", "Acme", "Bob",
                "Annie", "sip:ann@x.org", "ann.im", "1990-05-01", "x.org/ann", "\"city\":\"Oslo\""}) {
            assertTrue(value + " in " + contacts, contacts.contains(value));
        }
        String calls = driveText("dev-1", "call_logs.json");
        assertTrue(calls, calls.contains("\"number\":\"+15550101\"") && calls.contains("\"duration\":42"));
        String info = driveText("dev-1", "info.json");
        assertTrue(info, info.contains("\"deviceID\":\"dev-1\"") && info.contains("\"contactsInfo\":{\"count\":1")
                && info.contains("\"callLogsInfo\":{\"count\":1") && info.contains("\"imagesInfo\":{\"count\":1"));
        DriveServer.DriveFile images = fx.drive.find(fx.drive.find(fx.drive.find("root", "Backup").id, "dev-1").id, "images");
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8, 0, 1}, fx.drive.find(fx.drive.find(images.id, "DCIM").id, "a.jpg").content);
        assertTrue(status(BackupStatusEvent.Action.INITIALIZATION));
        int read = events.indexOf(SyncStep.READ_DATA), send = events.lastIndexOf(SyncStep.SEND_TO_DRIVE);
        assertTrue(events.toString(), 0 <= read && read < send && send < events.lastIndexOf(SyncStep.COMPLETE));
    }

    @Test
    public void restoreMergesAnotherDevicesBackupIntoProviders() throws Exception {
        fx.addContact("Bob", "Ray", "+15550200");
        fx.addCall("+15550201", 1500000000000L, CallLog.Calls.OUTGOING_TYPE, 7);
        DriveServer.DriveFile other = fx.drive.add(fx.drive.add("root", "Backup", DriveServer.FOLDER, null).id,
                "dev-2", DriveServer.FOLDER, null);
        fx.drive.add(other.id, "contacts.json", "application/json", "[{\"contactID\":7,\"givenName\":\"Bob\",\"familyName\":\"Ray\","
                + "\"phones\":[{\"value\":\"+15550200\",\"type\":2},{\"value\":\"+15550299\",\"type\":2}]},"
                + "{\"contactID\":9,\"givenName\":\"Cid\",\"phones\":[{\"value\":\"+15550300\",\"type\":2}]}]");
        fx.drive.add(other.id, "call_logs.json", "application/json", "[{\"type\":2,\"date\":1500000000000,\"number\":\"+15550201\","
                + "\"duration\":7},{\"type\":1,\"date\":1600000000000,\"number\":\"+15550202\",\"duration\":3}]");
        String camera = fx.drive.add(fx.drive.add(other.id, "images", DriveServer.FOLDER, null).id, "Camera", DriveServer.FOLDER, null).id;
        fx.drive.add(camera, "r.jpg", "image/jpeg", "jpeg");
        fx.drive.add(camera, "r.mp3", "audio/mpeg", "mp3");
        start();
        EventBus.getDefault().post(new BackupEvent(true));
        AppState.waitFor(() -> fx.prefs.getBackupInfoFileId() != null);

        BackupRestoreEvent restore = new BackupRestoreEvent();
        restore.setDeviceID("dev-2");
        restore.setRestoreContacts(true);
        restore.setRestoreCallLogs(true);
        restore.setRestoreImages(true);
        EventBus.getDefault().post(restore);
        AppState.waitFor(() -> status(BackupStatusEvent.Action.RESTORING));
        assertEquals("number=+15550201,type=2\nnumber=+15550202,type=1\n", fx.rows(CallLog.Calls.CONTENT_URI, "number", "type"));
        // The contact already here gets a raw contact with only its missing phone
        assertEquals("raw_contact_id=1,data1=null,data2=Bob\nraw_contact_id=1,data1=+15550200,data2=2\n"
                        + "raw_contact_id=2,data1=null,data2=Bob\nraw_contact_id=2,data1=+15550299,data2=2\n"
                        + "raw_contact_id=3,data1=null,data2=Cid\nraw_contact_id=3,data1=+15550300,data2=2\n",
                fx.rows(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data1", "data2"));
        assertEquals("jpeg", new String(Files.readAllBytes(new File(FilesUtil.SDCARD_PATH, "Camera/r.jpg").toPath())));
        assertFalse(new File(FilesUtil.SDCARD_PATH, "Camera/r.mp3").exists());
    }

    private void restartWhenDue() {
        service.destroy();
        events.clear();
        fx.prefs.setBackupLastSyncContacts(1);
        fx.prefs.setBackupLastSyncCallLogs(1);
        fx.prefs.setBackupHashCheckTime(0);
        start();
    }

    @Test
    public void periodicCheckUploadsOnlyWhenDeviceDataChanged() throws Exception {
        syncContactAndCall();
        restartWhenDue();
        AppState.waitFor(() -> fx.prefs.getBackupLastSyncContacts() > 1);
        assertFalse(events.toString(), events.contains(SyncStep.READ_DATA) || events.contains(SyncStep.SEND_TO_DRIVE));

        fx.addCall("+15550102", 1600000000000L, CallLog.Calls.OUTGOING_TYPE, 5);
        restartWhenDue();
        AppState.waitFor(() -> fx.prefs.getBackupLastSyncCallLogs() > 1);
        String calls = driveText("dev-1", "call_logs.json");
        assertTrue(calls, calls.contains("+15550101") && calls.contains("+15550102"));
        assertTrue(driveText("dev-1", "info.json").contains("\"callLogsInfo\":{\"count\":2"));
    }

    @Test
    public void syncAfterDeviceFolderWasTrashedMakesANewOne() throws Exception {
        syncContactAndCall();
        DriveServer.DriveFile main = fx.drive.find("root", "Backup");
        fx.drive.find(main.id, "dev-1").trashed = true;
        EventBus.getDefault().post(new BackupSyncEvent(true, false, false, false, false, false, false));
        AppState.waitFor(() -> driveText("dev-1", "contacts.json").contains("\"givenName\":\"Ann\""));
    }

    @Test
    public void secondSyncKeepsTwoContactsThatShareAPhone() throws Exception {
        fx.addContact("Ann", "Lee", "+15550100");
        fx.addContact("Bob", "Lee", "+15550100");
        fx.prefs.setBackupSyncContacts(true);
        start();
        AppState.waitFor(() -> fx.prefs.getBackupLastSyncContacts() > 0);
        fx.addContact("Cid", "Ray", "+15550300");
        restartWhenDue();
        AppState.waitFor(() -> fx.prefs.getBackupLastSyncContacts() > 1);
        String contacts = driveText("dev-1", "contacts.json");
        assertTrue(contacts, contacts.contains("\"givenName\":\"Ann\"") && contacts.contains("\"givenName\":\"Bob\""));
    }

    @Test
    public void backupInfosOfOneDeviceAreOneEntryInAHashSetAndANullDeviceComparesFalse() {
        List<BackupInfoEntity> infos = BackupListInfosEntity.fromJson("{\"backupInfoEntityList\":["
                + "{\"deviceInfo\":{\"deviceID\":\"dev-1\"},\"contactsInfo\":{}},"
                + "{\"deviceInfo\":{\"deviceID\":\"dev-1\"}},{}]}").getBackupInfoEntityList();
        assertEquals(2, new HashSet<>(infos).size());
        assertFalse(infos.get(2).equals(infos.get(0)));
    }

    @Test
    public void restoreOnSameDeviceRenumbersContactsInBackup() throws Exception {
        DriveServer.DriveFile own = fx.drive.add(fx.drive.add("root", "Backup", DriveServer.FOLDER, null).id,
                "dev-1", DriveServer.FOLDER, null);
        fx.drive.add(own.id, "contacts.json", "application/json", "[{\"contactID\":7,\"givenName\":\"Bob\"}]");
        start();
        EventBus.getDefault().post(new BackupEvent(true));
        AppState.waitFor(() -> fx.prefs.getBackupInfoFileId() != null);
        BackupRestoreEvent restore = new BackupRestoreEvent();
        restore.setDeviceID("dev-1");
        restore.setRestoreContacts(true);
        EventBus.getDefault().post(restore);
        AppState.waitFor(() -> status(BackupStatusEvent.Action.RESTORING));
        assertEquals("raw_contact_id=1,data2=Bob\n", fx.rows(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data2"));
        String contacts = driveText("dev-1", "contacts.json");
        assertTrue(contacts, contacts.startsWith("[{\"contactID\":1,\"givenName\":\"Bob\""));
    }
}
