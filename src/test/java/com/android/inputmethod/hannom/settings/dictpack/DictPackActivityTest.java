/*
 * Drives the dictionary settings screen under Robolectric. Each test clicks through the language
 * dialog and the file chooser, feeds a picked file back as the chooser's result, and runs the
 * import service that the screen starts. It then reads the list's rows, the stored file and the
 * preferences to check what was added, kept or removed. importDict chains chooseLanguage and
 * receiveFile. Tests also call those two apart, to recreate the screen between them or to reach
 * the chooser from a row. All helpers act on the activity field, so a test that recreates or
 * rebuilds the screen must reassign it.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.hannom.ime.ImeHost;

import net.pnhdroid.ime.eo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictPackActivityTest {
    /**
     * Kept so that a test can recreate the activity while a picker is open.
     */
    private ActivityController<DictPackActivity> controller;
    private DictPackActivity activity;

    @Before
    public void setUp() {
        // Must come before buildActivity, because setup() runs onCreate through onResume at once
        // and anything the screen reads then has to be in place.
        ImeHost.registerThisIme();
        controller = Robolectric.buildActivity(DictPackActivity.class).setup();
        activity = controller.get();
    }

    /** Chooses the language in the language dialog, then the file in the chooser. */
    private DictImportService importDict(int languageIndex, Uri file, int result) throws InterruptedException {
        // Null when the result started no service.
        return receiveFile(chooseLanguage(languageIndex), file, result);
    }

    /** Chooses the language in the language dialog; gives the chooser that it opens. */
    private Intent chooseLanguage(int languageIndex) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the index, so the dialog's list listener sees the row that was
        // clicked.
        dialog.getListView().performItemClick(null, languageIndex, languageIndex);
        // This pops the recorded intent, so each call consumes one started chooser.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        return chooser.intent;
    }

    /** Picks the file in the chooser and runs the import service that it starts. */
    private DictImportService receiveFile(Intent chooser, Uri file, int result) throws InterruptedException {
        // Hands the file's Uri back as the result data, as a real picker would.
        shadowOf(activity).receiveResult(chooser, result, new Intent().setData(file));

        // Null when the screen started no service for this result; then no import runs and there
        // is nothing to wait for.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null) return null;
        int toasts = ShadowToast.shownToastCount();
        // Robolectric does not run started services by itself. Building one from the same intent
        // and calling startCommand(0, 1) delivers it to onStartCommand with flags 0 and start id
        // 1.
        DictImportService started = Robolectric.buildService(DictImportService.class, service).create().startCommand(0, 1).get();
        // A new toast marks the end of the import, whether it succeeds or fails. The loop waits at
        // most 200 × 20 ms = 4 s, idling the main looper each time so that work posted to it can
        // run. If no toast appears, the method returns anyway and the test's later checks fail.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started;
    }

    private Uri file(String name, String content) throws IOException {
        // The same name overwrites the earlier file, so tests can reuse "vi.txt".
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return Uri.fromFile(file);
    }

    /** The list's rows: a language's name, or a pack's name. */
    private List<String> rows() {
        // Runs pending main-looper work first, so a list refresh posted by an import or a
        // broadcast is applied before reading.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.dict_list);
        List<String> rows = new ArrayList<>();
        // A hidden list counts as having no rows.
        if (list.getVisibility() != View.VISIBLE) return rows;
        // A fixed 480×800 pass makes the list create and place its current row views before they
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.dict_language);
            // Language rows carry dict_language and pack rows carry dict_pack_name. A row with
            // neither would throw a NullPointerException here.
            if (name == null) name = row.findViewById(R.id.dict_pack_name);
            rows.add(name.getText().toString());
        }
        return rows;
    }

    @Test
    public void importsDictionariesForTheImesLanguages() throws Exception {
        // Before any import, the empty-list view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_dict_list_view).getVisibility());

        activity.findViewById(R.id.btn_import_dict).performClick();
        // Index 1 leads to the "Vietnamese" row below, while index 0 later gives "Esperanto". The
        // service's foreground notification is then checked.
        Notification shown = shadowOf(importDict(1, file("vi.txt", "vi words"), Activity.RESULT_OK)).getLastForegroundNotification();
        // A device refuses a foreground notification with no small icon or no channel.
        assertNotNull(shown.getSmallIcon());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        assertEquals(activity.getString(R.string.msg_add_dict_success), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Vietnamese"), rows());

        // The menu item opens the same language dialog as the empty-screen button.
        shadowOf(activity).clickMenuItem(R.id.action_add_dict);
        Intent chooser = chooseLanguage(0);
        // The chosen language outlives the screen being recreated while the picker is open.
        activity = controller.recreate().get();
        // The chooser intent was captured before recreation, and its result now goes to the new
        // activity.
        receiveFile(chooser, file("eo.txt", "eo words"), Activity.RESULT_OK);
        assertEquals(List.of("Esperanto", "Vietnamese"), rows());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_dict_list_view).getVisibility());

        // The import copies the file's bytes into the language's dictionary file and stores that
        // file's path under the language code.
        File vi = DictUtils.getDictFileForLang(activity, "vi");
        assertEquals("vi words", new String(Files.readAllBytes(vi.toPath())));
        assertEquals(vi.getPath(), activity.getSharedPreferences("dict_file_pref", 0).getString("vi", null));
    }

    @Test
    public void failedOrCancelledImportsAddNothingAndDeleteRemovesARow() throws Exception {
        activity.findViewById(R.id.btn_import_dict).performClick();
        // A Uri of a file that was never written, so reading it fails.
        importDict(1, Uri.fromFile(new File(activity.getCacheDir(), "missing.dict")), Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.msg_add_dict_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows());

        activity.findViewById(R.id.btn_import_dict).performClick();
        // A cancelled pick must leave no path stored for "vi".
        importDict(1, file("vi.txt", "vi words"), Activity.RESULT_CANCELED);
        assertNull(activity.getSharedPreferences("dict_file_pref", 0).getString("vi", null));

        activity.findViewById(R.id.btn_import_dict).performClick();
        importDict(1, file("vi.txt", "vi words"), Activity.RESULT_OK);
        assertEquals(List.of("Vietnamese"), rows());
        ViewGroup list = activity.findViewById(R.id.dict_list);

        // Re-importing from a file that fails halfway keeps the dictionary that was there.
        Uri broken = Uri.parse("content://files/broken.dict");
        // The resolver returns this stream for the content Uri. It gives three 'x' bytes and then
        // throws, so the copy fails partway through.
        shadowOf(activity.getContentResolver()).registerInputStream(broken, new InputStream() {
            private int read;

            @Override
            public int read() throws IOException {
                if (read++ < 3) return 'x';
                throw new IOException("the file went away");
            }
        });
        // Tapping an existing language's row opens the chooser directly, with no language dialog.
        list.getChildAt(0).performClick();
        receiveFile(shadowOf(activity).getNextStartedActivityForResult().intent, broken, Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.msg_add_dict_failure), ShadowToast.getTextOfLatestToast());
        File vi = DictUtils.getDictFileForLang(activity, "vi");
        // The old content survives intact, with no "xxx" written over it.
        assertEquals("vi words", new String(Files.readAllBytes(vi.toPath())));

        // This uses the list view fetched earlier; rows() has just laid it out, so child 0 is the
        // Vietnamese row.
        list.getChildAt(0).findViewById(R.id.dict_delete).performClick();
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_dict_list_view).getVisibility());
    }

    @Test
    public void installedPacksAreListedAndManagedUntilRemoved() {
        // The first known plugin package name, so the screen treats it as a dictionary pack.
        String pkg = DictPackManager.PLUGIN_PACKAGE_NAMES[0];
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The row shows this label.
        info.applicationInfo.nonLocalizedLabel = "Dictionary pack";
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.installPackage(info);
        // The pack's own resources hold its "languages" string.
        ShadowPackageManager.resources.put(pkg, new Resources(new AssetManager(), null, null) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                return "languages".equals(name) && pkg.equals(defPackage) ? 1 : 0;
            }

            @Override
            public String getString(int id) {
                return "Tiếng Việt, Esperanto";
            }
        });
        // Built anew after the install; the activity from setUp was created before the pack
        // existed.
        activity = Robolectric.setupActivity(DictPackActivity.class);
        assertEquals(List.of("Dictionary pack"), rows());

        ViewGroup list = activity.findViewById(R.id.dict_list);
        list.getChildAt(0).findViewById(R.id.dict_manage).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // "Manage" opens the system's app details page for the pack's package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + pkg, details.getDataString());

        packages.removePackage(pkg);
        // Removing the package alone is not enough: the screen is expected to refresh on this
        // broadcast, which rows() then lets run.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:" + pkg)));
        assertTrue(rows().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_dict_list_view).getVisibility());
    }
}
