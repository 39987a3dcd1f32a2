/*
 * Runs the launcher activity under Robolectric and checks the privacy screen it hosts through the
 * views R.id.privacy and R.id.privacyweb. Every test builds MainActivity with setup(), which
 * drives it to the resumed state so the added fragment's views exist. The policy checks live in
 * assertPolicyShown, which three of the four tests share. The two web-button tests differ only in
 * whether a handler is registered for the link, which decides between an opened link and an error
 * toast.
 */
package com.melvonex.microwaveovenrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    /**
     * Link the web button is expected to open; the matching test registers a handler for exactly
     * this URI.
     */
    private static final Uri WEB_COPY = Uri.parse("http://app.example/privacy.php");

    @Test
    public void showsThePolicyAsFormattedText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPolicyShown(activity);
    }

    @Test
    public void webButtonOpensTheWebCopyInAnotherApp() {
        Application application = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, WEB_COPY);
        ResolveInfo browser = new ResolveInfo();
        // Registering a ResolveInfo for this exact intent, with activity checking on, lets the
        // view intent resolve instead of failing as having no handler.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(view, browser);
        shadowOf(application).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.privacyweb).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(WEB_COPY, started.getData());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void webButtonShowsLongErrorToastWhenNoAppCanOpenTheLink() {
        Application application = RuntimeEnvironment.getApplication();
        // With checking on and nothing registered, starting the view intent finds no handler, so
        // the test expects a long toast, no started activity and the policy still shown.
        shadowOf(application).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.privacyweb).performClick();

        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertPolicyShown(activity);
    }

    @Test
    public void recreationKeepsOnePolicyScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate passes saved state to onCreate, so MainActivity skips its add; a count above
        // one would mean a duplicate fragment.
        controller.recreate();
        MainActivity activity = controller.get();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertPolicyShown(activity);
    }

    private static void assertPolicyShown(MainActivity activity) {
        TextView policy = activity.findViewById(R.id.privacy);
        CharSequence text = policy.getText();
        String plain = text.toString();
        assertTrue(plain.contains("Privacy Policy"));
        assertTrue(plain.contains("Information Collection and Use"));
        assertTrue(plain.contains("Contacting Us"));
        // Leftover tag text would mean the markup was shown verbatim; a StyleSpan shows at least
        // one styled run came through.
        assertFalse(plain.contains("<h3>"));
        assertFalse(plain.contains("<br>"));
        assertTrue(((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0);
    }
}
