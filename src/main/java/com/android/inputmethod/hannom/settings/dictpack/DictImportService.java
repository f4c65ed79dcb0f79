/*
 * Imports a user-picked dictionary file for a language as a started foreground service. start()
 * packs the content Uri and the language code into an intent. onStartCommand runs the copy on a
 * new thread: it streams the source into a ".tmp" file, then renames it over the language's
 * dictionary file. It records that path in the dictionary file preferences under the language code
 * and posts a DictImportEvent with the outcome. It then stops itself. An intent missing either the
 * Uri or the language code starts no work.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.inputmethod.hannom.settings.PrefConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.pnhdroid.ime.eo.R;

import org.greenrobot.eventbus.EventBus;

public class DictImportService extends Service {

    /**
     * The channel is registered before the notification is built, because on newer Android a
     * notification must name an existing channel; registering the same id again does not add a
     * second channel.
     */
    private Notification buildNotification() {
        final NotificationChannelCompat channel = new NotificationChannelCompat.Builder("dict_import",
                NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.dictionary_settings_title)).build();
        NotificationManagerCompat.from(this).createNotificationChannel(channel);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel.getId());
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setContentTitle(getString(R.string.dictionary_settings_title));
        builder.setContentText(getString(R.string.message_loading));
        return builder.build();
    }

    public static final void start(Context context, Uri uri, final String langCode) {
        final Intent importIntent = new Intent(context, DictImportService.class);
        importIntent.setData(uri);
        // The language code travels under EXTRA_TITLE, and onStartCommand reads it back from the
        // same key.
        importIntent.putExtra(Intent.EXTRA_TITLE, langCode);
        // startForegroundService requires the service to call startForeground soon; the worker
        // thread does that as its first step.
        ContextCompat.startForegroundService(context, importIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Uri srcUri = intent.getData();
        final String langCode = intent.getStringExtra(Intent.EXTRA_TITLE);
        // onStartCommand runs on the main thread, so the stream copy goes to a separate thread.
        if (srcUri != null && langCode != null) new Thread(() -> {
            // Start the service as a foreground service.
            startForeground(595, buildNotification());

            try (InputStream is = getContentResolver().openInputStream(srcUri)) {
                // An existing dictionary for the same language is overwritten, since the file name
                // depends only on the code; it is replaced only once the whole copy is written.
                File dictFile = DictUtils.getDictFileForLang(getApplicationContext(), langCode);
                File tmpFile = new File(dictFile.getPath() + ".tmp");
                // ContentResolver.openInputStream may return null, which is reported as a failed
                // import.
                if (is == null) {
                    EventBus.getDefault().post(new DictImportEvent(false));
                    stopSelf();
                    return;
                }
                try (OutputStream os = new FileOutputStream(tmpFile)) {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[8192];
                    int len;
                    // Copy the input stream to the temporary file
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
                if (!tmpFile.renameTo(dictFile)) {
                    throw new IOException("Cannot replace " + dictFile);
                }

                final SharedPreferences dictPrefFile = PrefConsts.getDictFilePref(getApplicationContext());
                // apply() updates memory at once and writes to disk later; a reader that calls
                // getAll afterwards, such as DictPackAdapter, sees the new key straight away.
                dictPrefFile.edit().putString(langCode, dictFile.getPath()).apply();

                EventBus.getDefault().post(new DictImportEvent(true));
            } catch (IOException e) {
                EventBus.getDefault().post(new DictImportEvent(false));
            }
            // Reached after the success event or after an IOException.
            stopSelf();
        }).start();
        // START_NOT_STICKY means an import cut off by process death is not restarted.
        return START_NOT_STICKY;
    }
}
