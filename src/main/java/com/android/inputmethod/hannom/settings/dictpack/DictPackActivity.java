/*
 * Settings screen that lists imported dictionaries and installed dictionary-pack apps in one
 * RecyclerView through a ConcatAdapter. To import, the user picks a language from this IME's
 * subtypes (onAddDict) or taps an existing row (onEdit). The language is stored in langCode and a
 * file picker is launched with request code 325. The picked Uri goes to DictImportService, whose
 * DictImportEvent brings a toast and a reload. Deleting removes the preference entry and the file.
 * The list also reloads whenever a package is fully removed.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.inputmethod.hannom.settings.PrefConsts;
import com.android.inputmethod.latin.databinding.ActivityDictPackBinding;
import com.android.inputmethod.latin.settings.CustomInputStylePreference;

import java.io.File;
import java.util.List;

import net.pnhdroid.ime.eo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DictPackActivity extends FragmentActivity implements DictPackItemListener {
    /**
     * The view argument is unused; these static forms are what the click lambdas call.
     */
    public static void onAddDictClick(final DictPackActivity dictPackActivity, final View view) {
        dictPackActivity.onAddDict();
    }

    /**
     * Opens the system app-details page for the pack's package.
     */
    public static void onAppDetailsClick(final DictPackActivity dictPackActivity, final DictPackManager.Data data) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + data.packageName));
        dictPackActivity.startActivity(intent);
    }

    public static void onDownloadDictClick(final DictPackActivity dictPackActivity, final View view) {
        dictPackActivity.onDownloadDict();
    }

    private void loadData() {
        final boolean empty = dictFilePref.getAll().isEmpty();
        final List<DictPackManager.Data> dictPackList = manager.getDictPackList();

        // The list is hidden, and the empty view shown, only when there are neither imported
        // dictionaries nor pack apps.
        final boolean hasDicts = !(empty && dictPackList.isEmpty());
        binding.dictList.setVisibility(hasDicts ? View.VISIBLE : View.GONE);
        binding.emptyDictListView.getRoot().setVisibility(hasDicts ? View.GONE : View.VISIBLE);

        // While the list is hidden the adapters are not refreshed and keep their previous data.
        if (hasDicts) {
            dictAdapter.reloadData();
            appAdapter.submitList(dictPackList);
        }
    }

    private void onAddDict() {
        final SubtypeLocaleAdapter subtypeAdapter = new SubtypeLocaleAdapter(this);
        // which is an index into the adapter; a null item is ignored. Choosing a language goes
        // straight to the file picker via onEdit.
        new AlertDialog.Builder(this).setTitle(R.string.subtype_locale).setAdapter(subtypeAdapter, (dialog, which) -> {
            final CustomInputStylePreference.SubtypeLocaleItem item = subtypeAdapter.getItem(which);
            if (item != null) {
                onEdit(item.mLocaleString);
            }
        }).show();
    }

    private void onDownloadDict() {
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
        // resolveActivity returns null when nothing can handle the link; the check avoids
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 325 is the request code sent in onEdit.
        if (requestCode == 325 && resultCode == RESULT_OK) {
            if (data != null) {
                // The code is the one stored by onEdit or restored in onCreate. DictImportService
                // starts no work when either it or the Uri is null.
                DictImportService.start(this, data.getData(), langCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The picker may outlive this instance, so the language chosen for it is kept.
        if (savedInstance != null) {
            langCode = savedInstance.getString("langCode");
        }

        binding = ActivityDictPackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        dictFilePref = PrefConsts.getDictFilePref(this);
        manager = new DictPackManager(getApplicationContext());

        binding.dictList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        binding.emptyDictListView.btnImportDict.setOnClickListener(view -> onAddDictClick(this, view));
        binding.emptyDictListView.btnDownloadDict.setOnClickListener(view -> onDownloadDictClick(this, view));

        // Imported dictionaries come first in the combined list, followed by the pack apps.
        dictAdapter = new DictPackAdapter(dictFilePref, this);
        appAdapter = new DictPackAppAdapter(data -> onAppDetailsClick(this, data));

        ConcatAdapter adapter = new ConcatAdapter(dictAdapter, appAdapter);
        binding.dictList.setAdapter(adapter);

        loadData();

        // Registration is undone in onDestroy, so import results reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Package broadcasts carry a "package:" data Uri; without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_dict, menu);
        return true;
    }

    @Override
    public void onDelete(String langCode) {
        // Because apply() updates the preferences in memory at once, the loadData call below
        // already drops the row. The file is deleted on a pool thread, off the main thread.
        dictFilePref.edit().remove(langCode).apply();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            File dictFile = DictUtils.getDictFileForLang(getApplicationContext(), langCode);
            try {
                //noinspection ResultOfMethodCallIgnored
                dictFile.delete();
            } catch (Exception ignored) {
            }
        });
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The event is posted from the service's worker thread; MAIN mode delivers it on the UI
     * thread, where the toast and list updates must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDictImport(final DictImportEvent event) {
        final int msgId = event.isSuccessful() ? R.string.msg_add_dict_success : R.string.msg_add_dict_failure;
        Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();

        loadData();
    }

    @Override
    public void onEdit(String langCode) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any file type may be picked.
        intent.setType("*/*");

        // Stored before launching so that onActivityResult knows which language the picked file
        // belongs to.
        this.langCode = langCode;
        startActivityForResult(Intent.createChooser(intent, getString(R.string.dictionary_settings_title)), 325);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("langCode", langCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These menu items run the same actions as the empty-view buttons.
        if (item.getItemId() == R.id.action_add_dict) {
            onAddDict();
            return true;
        }

        if (item.getItemId() == R.id.action_download_dict) {
            onDownloadDict();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    DictPackAppAdapter appAdapter;
    private DictPackAdapter dictAdapter;
    private SharedPreferences dictFilePref;
    /**
     * Language waiting for a picker result; null until one is chosen.
     */
    private String langCode = null;
    private ActivityDictPackBinding binding;
    private DictPackManager manager;
    /**
     * Any full package removal reloads the list; which package was removed is not checked.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction())) {
                if (intent.getData() != null) {
                    loadData();
                }
            }
        }
    };
}
