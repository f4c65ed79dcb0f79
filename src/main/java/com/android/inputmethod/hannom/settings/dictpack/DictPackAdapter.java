/*
 * Shows one row per imported dictionary, that is, each key in the dictionary file preferences,
 * sorted by language code. A row shows the locale's display name. Tapping the row calls the
 * listener's onEdit, and tapping its delete button calls onDelete, both with the row's code. The
 * codes are a snapshot, so reloadData must run after the preferences change.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.databinding.DictFileItemBinding;
import com.android.inputmethod.latin.utils.SubtypeLocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DictPackAdapter extends RecyclerView.Adapter<DictPackAdapter.ViewHolder> {
    private final DictPackItemListener listener;
    private final SharedPreferences dictPrefs;
    private List<String> langCodes;

    public DictPackAdapter(SharedPreferences dictPrefs, DictPackItemListener listener) {
        this.dictPrefs = dictPrefs;
        this.listener = listener;
        // The TreeMap sorts the keys, e.g. "de", "en_US", "vi"; the stored paths are not used
        // here.
        langCodes = new ArrayList<>(new TreeMap<>(dictPrefs.getAll()).keySet());

        // Stable ids let RecyclerView keep row views across notifyDataSetChanged; they come from
        // getItemId.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return langCodes.size();
    }

    @Override
    public long getItemId(int position) {
        // No position gives no id; otherwise the id is the hash of the language code at that
        // position.
        return position == RecyclerView.NO_POSITION ? RecyclerView.NO_ID : langCodes.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull DictPackAdapter.ViewHolder holder, int position) {
        holder.bind(langCodes.get(position), listener);
    }

    @NonNull
    @Override
    public DictPackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(DictFileItemBinding.inflate(inflater, parent, false));
    }

    public void reloadData() {
        langCodes = new ArrayList<>(new TreeMap<>(dictPrefs.getAll()).keySet());
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DictFileItemBinding binding;

        public ViewHolder(DictFileItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The view argument is unused; the static form lets DictPackClickListener dispatch here by
         * kind.
         */
        public static void onDeleteClick(final DictPackItemListener dictPackItemListener, final String langCode, final View view) {
            dictPackItemListener.onDelete(langCode);
        }

        public static void onEditClick(final DictPackItemListener dictPackItemListener, final String langCode, final View view) {
            dictPackItemListener.onEdit(langCode);
        }

        public void bind(String langCode, DictPackItemListener itemListener) {
            final String displayName = SubtypeLocaleUtils.getSubtypeLocaleDisplayName(langCode);
            binding.dictLanguage.setText(displayName);

            // Kind 0 means edit; tapping a row re-imports a file for that language, replacing its
            // dictionary.
            final DictPackClickListener editClickListener = new DictPackClickListener(itemListener, 0, langCode);
            itemView.setOnClickListener(editClickListener);

            // Kind 1 means delete.
            final DictPackClickListener deleteClickListener = new DictPackClickListener(itemListener, 1, langCode);
            binding.dictDelete.setOnClickListener(deleteClickListener);
        }
    }
}
