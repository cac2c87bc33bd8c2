package com.syrorio.shell;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.syrorio.TaigaApp;
import com.syrorio.taiga.R;
import com.syrorio.ui.faq.FAQmodel;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.ui.rating.RatingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DrawerPagesTest extends ShellTest {

    @Test
    public void drawerOpensFaqAboutLicenceAndRate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        main.openFAQ(19);
        ShadowLooper.idleMainLooper();
        ListView faq = (ListView) main.findViewById(R.id.lv_faq);
        assertEquals(19, faq.getFirstVisiblePosition());
        assertEquals(main.getString(R.string.antitheft), ((FAQmodel) faq.getItemAtPosition(19)).getTitle());

        click(main, MainActivity.SCREEN_ABOUT);
        assertEquals(main.getString(R.string.about_version, TaigaApp.getVersionName()),
                ((TextView) main.findViewById(R.id.tv_version)).getText().toString());

        click(main, MainActivity.SCREEN_LICENSE);
        WebView licence = (WebView) main.findViewById(R.id.wv_license_agreement);
        assertEquals(main.getString(R.string.url_license_agreement), shadowOf(licence).getLastLoadedUrl());

        click(main, MainActivity.SCREEN_RATE);
        assertEquals(RatingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(MainActivity main, long id) {
        find(main.getWindow().getDecorView(), v -> v.getTag() instanceof IDrawerItem && ((IDrawerItem) v.getTag()).getIdentifier() == id)
                .performClick();
        ShadowLooper.idleMainLooper();
    }
}
