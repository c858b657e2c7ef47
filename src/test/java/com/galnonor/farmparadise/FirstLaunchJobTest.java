/*
 * Drives the app's first start from its launcher intent through the splash screen's consent
 * dialog, in two tests. Agreeing opens the privacy page from the dialog's second link and stores
 * the consent flag. It then goes from welcome to the main screen, after which a relaunch shows no
 * dialog. Declining shows the basic-mode toast, still opens welcome without storing consent, and
 * finishes the splash screen. Both tests build on launch and consentDialog, which rest on the base
 * class's start and waitUntil.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.SplashActivity;
import com.galnonor.farmparadise.ui.activity.WebActivity;
import com.galnonor.farmparadise.ui.activity.WelcomeActivity;
import com.valrorex.lawyer.baselibrary.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** First launch from the launcher, policy consent, welcome, then the main screen. */
public class FirstLaunchJobTest extends JobTestSupport {

    /**
     * Resolves the intent the launcher would send and checks it names SplashActivity, so the test
     * fails if the manifest's launcher entry moves elsewhere.
     */
    private static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher);
    }

    private static Dialog consentDialog() {
        // Polls the main looper for up to 20 s, since the splash screen may show the dialog only
        // after work posted to the looper.
        waitUntil("the consent dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingShowsWelcomeThenMain() {
        Activity splash = launch();
        Dialog dialog = consentDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The content text must carry exactly two links; the URL check below pins links[1] to the
        // privacy page.
        assertEquals(2, links.length);
        links[1].onClick(content);
        Intent web = nextStarted(splash, "privacy page");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HttpApiConstant.PRIVACY_PROTOCOL, web.getStringExtra("url"));

        dialog.findViewById(R.id.tv_agree).performClick();
        // Checked right after the click with no looper step in between, so the agree handler must
        // store the flag synchronously.
        assertTrue(SharePreferenceUtil.getInstance().getBoolean("isYsAgree", false));
        Intent welcome = nextStarted(splash, "welcome");
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        Activity w = start(WelcomeActivity.class, welcome);
        click(w, R.id.btn_next);
        assertEquals(MainActivity.class.getName(), nextStarted(w, "main").getComponent().getClassName());
        // The default of 1 makes a read of 0 prove that the welcome flow wrote the value.
        assertEquals(0, SharePreferenceUtil.getInstance().getInt("first_start", 1));

        // A later start asks nothing and goes straight to the main screen after the countdown.
        ShadowDialog.reset();
        Activity again = launch();
        // nextStarted advances the looper's clock while it waits, which lets the splash countdown
        // run out.
        assertEquals(MainActivity.class.getName(), nextStarted(again, "main after countdown").getComponent().getClassName());
        // This holds only because the reset above dropped the first launch's dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningEntersBasicModeWithoutConsent() {
        Activity splash = launch();
        consentDialog().findViewById(R.id.tv_ungree).performClick();
        waitToast(splash.getString(R.string.enter_basic_mode));
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash, "welcome").getComponent().getClassName());
        assertFalse(SharePreferenceUtil.getInstance().getBoolean("isYsAgree", false));
        // The decline path must close splash so back does not return to it.
        assertTrue(splash.isFinishing());
    }
}
