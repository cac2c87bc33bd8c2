package com.syrorio.shell;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrorio.fcm.MyFirebaseInstanceIDService;
import com.syrorio.taiga.R;
import com.syrorio.ui.login.LoginActivity;
import com.syrorio.ui.main.MainActivity;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.syrorio.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ShellTest {

    @Test
    public void googleSignInLogsInThroughServerAndOpensMain() throws Exception {
        FirebaseInstanceId.getInstance().setToken("fcm-1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_in).performClick();
        final ShadowActivity shadow = shadowOf(login);
        signIn(shadow, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));

        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        String body = server.calls("/api/identification").get(0).body;
        assertEquals("fcm-1", new JsonParser().parse(body).getAsJsonObject().get("fcm_id").getAsString());
        assertTrue(server.users.contains(taigaUtil.getUserId()));
        assertEquals("ann@example.com", taigaUtil.getGoogleEmail());
        assertTrue(taigaUtil.isLogin());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void signedOutAccountListOffersGoogleSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickProfile(main, R.string.login_google);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("login", 0));
    }

    @Test
    public void facebookSignInLogsInThroughServerAndStoresName() throws Exception {
        FirebaseInstanceId.getInstance().setToken("fcm-1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        LoginManager.setUser("fb-token", "fb-1", "Ann", "Lee");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_in_fb).performClick();
        final ShadowActivity shadow = shadowOf(login);
        signIn(shadow, null);

        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        JsonObject body = new JsonParser().parse(server.calls("/api/identification").get(0).body).getAsJsonObject();
        assertEquals("facebook", body.get("provider").getAsString());
        assertEquals("fb-token", body.get("access_token").getAsString());
        assertEquals("fb-token", taigaUtil.getFBToken());
        assertEquals("Ann Lee", taigaUtil.getFBEmail());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void signedInVkRowBindsVkAccount() throws Exception {
        login("u1", "t1");
        VKSdk.setUser("vk-token", "vk-1", "ann@example.com", "Ann", "Lee");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickProfile(main, R.string.login_vk);
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(3, bind.getIntExtra(LoginActivity.EXTRA_BIND_SOCIAL, 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, bind).setup().get();
        final ShadowActivity shadow = shadowOf(login);
        signIn(shadow, null);

        waitFor(() -> shadow.peekNextStartedActivity() != null);
        JsonObject body = new JsonParser().parse(server.calls("/api/bind-social/").get(0).body).getAsJsonObject();
        assertEquals("vk", body.get("provider").getAsString());
        assertEquals("vk-token", body.get("access_token").getAsString());
        assertEquals("vk-token", taigaUtil.getVKToken());
        assertEquals("Ann Lee", taigaUtil.getVKEmail());
    }

    /** Answers the sign-in screen the login screen started, as its user does, with this result. */
    private static void signIn(ShadowActivity shadow, Intent result) {
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        shadow.receiveResult(signIn, Activity.RESULT_OK, result);
    }
}
