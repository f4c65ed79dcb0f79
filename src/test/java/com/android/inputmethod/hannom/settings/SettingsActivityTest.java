/*
 * Runs the real settings activity and taps its entries as a user would, following sub-screens
 * through the fragment manager. Each test checks one effect: entries that start other activities,
 * Vietnamese options that the input method takes up at its next input start, the Esperanto system
 * list, the failure toast for additional emojis, and the language switch that recreates the
 * activity.
 */
package com.android.inputmethod.hannom.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.android.inputmethod.hannom.ime.HannomInputMethodService;
import com.android.inputmethod.hannom.ime.ImeHost;
import com.android.inputmethod.hannom.settings.dictpack.DictPackActivity;
import com.android.inputmethod.hannom.settings.eoime.EoImeSettings;

import net.pnhdroid.ime.eo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final ActivityController<SettingsActivity> controller =
            Robolectric.buildActivity(SettingsActivity.class).setup();

    private PreferenceFragment screen() {
        // Fragment commits run later, so pending ones are run before the shown fragment is read.
        controller.get().getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the entry with that key on the screen shown. */
    private void tap(String key) {
        PreferenceFragment screen = screen();
        Preference preference = screen.findPreference(key);
        assertNotNull(key, preference);
        preference.performClick(screen.getPreferenceScreen());
        // The main looper is idled so that work posted by the click has run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entriesOpenTheDictionariesAndAboutScreens() {
        tap("screen_dictionaries");
        assertEquals(DictPackActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        tap("screen_about");
        assertEquals(AboutActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vietnameseOptionsApplyAtTheNextInputStart() {
        ImeHost host = new ImeHost(0);
        host.type("w ");
        tap("screen_viet");
        tap("standalone_w");
        // The option takes effect only at a new input start, so startInput is called after each
        // change.
        host.startInput();
        host.type("w ");
        tap("standalone_w");
        host.startInput();
        host.type("w");
        // Standalone w is on at first and gives ư. Once it is off, w stays w, and turned on again
        // it gives ư.
        assertEquals("ư w ư", host.text());
    }

    @Test
    public void esperantoSystemIsChosenFromTheList() {
        // The service is created so that its onCreate sets up the Esperanto settings this screen
        // reads.
        Robolectric.buildService(HannomInputMethodService.class).create();
        tap("screen_eo");
        // X is the system before any choice is made.
        assertEquals(EoImeSettings.System.X, EoImeSettings.getInstance().getValues().getSystem());
        tap("sistemo");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the list is the H system.
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EoImeSettings.System.H, EoImeSettings.getInstance().getValues().getSystem());
    }

    @Test
    public void additionalEmojisWithoutAFontProviderShowTheFailureToast() {
        // With no font provider the load fails, and the failure toast is what shows.
        tap("pref_show_additional_emojis");
        assertEquals(controller.get().getString(R.string.msg_additional_emojis_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localLanguageSwitchShowsTheAppInEsperantoAndBack() {
        // The system language is kept to check that turning the switch off restores it.
        String systemLanguage = controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage();
        tap("use_local_language");
        // The activity is fetched again from the controller, because recreating replaces the
        // instance.
        SettingsActivity activity = controller.get();
        assertEquals("eo", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Agordoj de la klavaro", activity.getTitle().toString());
        assertEquals("Vortaroj", screen().findPreference("screen_dictionaries").getTitle().toString());

        tap("use_local_language");
        activity = controller.get();
        assertEquals(systemLanguage, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Dictionaries", screen().findPreference("screen_dictionaries").getTitle().toString());
    }
}
