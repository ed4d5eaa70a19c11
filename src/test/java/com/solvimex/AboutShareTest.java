/*
 * Robolectric tests that launch HomeActivity through AppDriver and drive it with taps. The first
 * checks the About tab's texts and the intents its two links start. The second reopens the toolbar
 * share dialog for each option and checks the activity that option starts. Each started intent is
 * taken from ShadowActivity's queue right after the tap that caused it.
 */
package com.solvimex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.solvimex.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.solvimex.AppDriver.tap;
import static com.solvimex.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About tab, and sharing the app from the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutShareTest {

    /**
     * The status text every share option must carry. The Google, chat and email options put it in
     * EXTRA_TEXT, and the Facebook one puts it somewhere in its nested extras.
     */
    private static final String STATUS = "I schedule my birthday and festival wishes by SMS with SMS Greetings. Try it!";

    @Test
    public void aboutShowsTheVersionAndOpensEmailAndWebsite() {
        HomeActivity activity = AppDriver.launch();
        ((TabLayout) activity.findViewById(R.id.activity_home_tlNavigationTab)).getTabAt(3).select();
        // Lets the tab switch and fragment change run before the title and version are read.
        AppDriver.idle();
        View root = activity.getWindow().getDecorView();
        assertEquals("About Us", text(root, R.id.activity_home_tvTitle));
        assertEquals("SMS Greetings version 1.0", text(root, R.id.fragment_about_us_tvVersion));
        ShadowActivity shadow = shadowOf(activity);

        tap(activity.findViewById(R.id.fragment_about_us_tvSupportEmail));
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // preceding tap started.
        Intent email = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tap(activity.findViewById(R.id.fragment_about_us_tvWebsite));
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com", browser.getDataString());
    }

    @Test
    public void shareDialogStartsEachShareWithTheStatusText() {
        // Granted before launch, so the permission already holds when the activity and its share
        // actions run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        HomeActivity activity = AppDriver.launch();
        ShadowActivity shadow = shadowOf(activity);

        View dialog = openShareDialog(activity);
        tap(dialog.findViewById(R.id.dialog_share_llFacebook));
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The Facebook share intent nests its content in bundles. dump flattens them so the link
        // and the status can be found by substring.
        String shared = dump(facebook.getExtras());
        assertTrue(shared, shared.contains("https://www.example.com"));
        assertTrue(shared, shared.contains(STATUS));

        tap(openShareDialog(activity).findViewById(R.id.dialog_share_llGoogle));
        Intent google = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, google.getAction());
        assertEquals("text/plain", google.getType());
        assertEquals(STATUS, google.getStringExtra(Intent.EXTRA_TEXT));

        tap(openShareDialog(activity).findViewById(R.id.dialog_share_llWhatsapp));
        // No installed activity answers the chat option's send intent yet, so nothing starts and a
        // toast reports it instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Not any app found to open WhatsApp", ShadowToast.getTextOfLatestToast());

        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsApp.activityInfo.packageName = whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        // Registers an activity that answers a plain-text ACTION_SEND with the chat package, so
        // the next tap finds it. The started intent is then aimed at that activity's class.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsApp);
        tap(openShareDialog(activity).findViewById(R.id.dialog_share_llWhatsapp));
        Intent whatsAppShare = shadow.getNextStartedActivity();
        assertEquals("com.whatsapp.ContactPicker", whatsAppShare.getComponent().getClassName());
        assertEquals(STATUS, whatsAppShare.getStringExtra(Intent.EXTRA_TEXT));

        tap(openShareDialog(activity).findViewById(R.id.dialog_share_llEmail));
        Intent email = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("SMS Greetings", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(STATUS, email.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static View openShareDialog(HomeActivity activity) {
        tap(activity.findViewById(R.id.activity_home_ibShare));
        // The share button is tapped anew for each option, and the dialog must be showing before
        // its views are searched.
        assertTrue(AppDriver.latestDialog().isShowing());
        return AppDriver.latestDialog().getWindow().getDecorView();
    }

    /**
     * Every value in the bundle and the bundles inside it, as text.
     */
    private static String dump(android.os.Bundle bundle) {
        // Appends key=value pairs separated by spaces, and recurses into any value that is itself
        // a Bundle, so text at any depth ends up in one string.
        StringBuilder out = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            out.append(key).append('=').append(value instanceof android.os.Bundle ? dump((android.os.Bundle) value) : value).append(' ');
        }
        return out.toString();
    }
}
