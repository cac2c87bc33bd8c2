package com.syrorio.apps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrorio.AppState;
import com.syrorio.database.AppsDB;
import com.syrorio.event.AnalyseEndEvent;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.service.AnalyzeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    private static final String CAMERA = "android.permission.CAMERA", SMS = "android.permission.READ_SMS";

    private final Apps bus = new Apps();
    private AppServer server;
    private ServiceController<AnalyzeService> service;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        server.addUser("u1", "t1");
        server.marks.put("com.bad", "bad");
        server.marks.put("com.repack", "ugly");
        prefs = Apps.prefs();
        prefs.setServerUrl(server.url());
        prefs.setUserId("u1");
        prefs.setTaigaId("t1");
        prefs.setLastAnalyseAppsTime(0);
        Apps.install("com.sys", "Sys", true, CAMERA);
        Apps.install("com.unknown", "Unknown", false, SMS);
        Apps.install("com.bad", "Bad", false, CAMERA);
        Apps.install("com.repack", "Repack", false, CAMERA, SMS);
        EventBus.getDefault().register(bus);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(bus);
        service.destroy();
        server.stop();
    }

    @Test
    public void analysesInstalledAppsWithServerMarks() throws Exception {
        service = Robolectric.buildService(AnalyzeService.class).create();
        AppState.waitFor(() -> bus.events.stream().anyMatch(e -> e instanceof AnalyseEndEvent));

        assertEquals(1, server.calls("/analyze").size());
        JsonObject request = new JsonParser().parse(server.calls("/analyze").get(0).body).getAsJsonObject();
        List<String> queried = new ArrayList<>();
        for (JsonElement q : request.getAsJsonArray("queries")) {
            JsonObject query = q.getAsJsonObject();
            queried.add(query.get("package").getAsString());
            JsonObject certificate = query.getAsJsonArray("certificates").get(0).getAsJsonObject();
            assertTrue(certificate.get("signature").getAsString().length() > 50);
            assertTrue(certificate.get("algorithm").getAsString().contains("with"));
            assertTrue(query.getAsJsonArray("permissions").size() > 0);
        }
        List<String> all = Arrays.asList("com.sys", "com.unknown", "com.bad", "com.repack");
        assertTrue(queried.containsAll(all) && queried.size() == 4);
        assertTrue(request.get("packages").toString().contains("com.repack"));

        AppsDB db = AppsDB.getInstance();
        AppVariantInfo sys = db.getApp("com.sys"), unknown = db.getApp("com.unknown"), repack = db.getApp("com.repack");
        assertEquals("good", sys.getMark());
        assertEquals(Arrays.asList(CAMERA), sys.getPermissions());
        assertEquals("bad", unknown.getMark());
        assertEquals(Arrays.asList(SMS), unknown.getDeniedPermissions());
        assertEquals("bad", db.getApp("com.bad").getMark());
        assertTrue(repack.isRepack() && repack.isAnalyse());
        assertEquals("Repack", repack.getTitle());
        assertEquals(Arrays.asList(CAMERA, SMS), repack.getDeniedPermissions());

        AnalyzeStatusEvent status = (AnalyzeStatusEvent) bus.events.get(bus.events.size() - 2);
        assertTrue(status.isEndAnalyze());
        assertEquals(4, status.getAnalyzedAppCount());
        assertTrue(prefs.getLastAnalyseAppsTime() > 0);
        AppState.waitFor(() -> !server.calls("/anti-theft/api/statuses/").isEmpty());
        AppServer.Call report = server.calls("/anti-theft/api/statuses/").get(0);
        assertEquals("Token u1", report.auth);
        JsonObject stats = new JsonParser().parse(report.body).getAsJsonObject().getAsJsonObject("analyse_apps");
        assertEquals("25 50 25 false", stats.get("green") + " " + stats.get("yellow") + " " + stats.get("red") + " " + stats.get("need_analyse"));
    }

    @Test
    public void serverErrorEndsTheRun() throws Exception {
        prefs.setServerUrl(server.url() + "/down");
        service = Robolectric.buildService(AnalyzeService.class).create();
        AppState.waitFor(() -> errors() > 0);
        Thread.sleep(500);

        assertEquals(1, errors());
        assertEquals(3, server.calls("/down/analyze").size());
        assertTrue(prefs.isLastAnalyseAbort());
        assertEquals(4, AppsDB.getInstance().getNotAnalyzedAppCount());
    }

    private int errors() {
        int errors = 0;
        for (Object e : bus.events) {
            errors += e instanceof AnalyzeStatusEvent && ((AnalyzeStatusEvent) e).isErrorAnalyze() ? 1 : 0;
        }
        return errors;
    }
}
