/*
 * Lists the installed dictionary-pack apps supplied through submitList, matching old and new items
 * by package name. Each row shows the app label and its languages string. The row's manage button
 * passes that row's Data to the consumer given to the constructor.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.databinding.DictPackItemBinding;

public class DictPackAppAdapter extends ListAdapter<DictPackManager.Data, DictPackAppAdapter.ViewHolder> {
    private final Consumer<DictPackManager.Data> listener;

    public DictPackAppAdapter(Consumer<DictPackManager.Data> listener) {
        super(new DiffUtil.ItemCallback<DictPackManager.Data>() {
            @Override
            public boolean areContentsTheSame(@NonNull DictPackManager.Data oldItem, @NonNull DictPackManager.Data newItem) {
                // Contents count as equal whenever package names match. So a pack whose label or
                // languages string changed under the same package name keeps its old row and is
                // not redrawn.
                return areItemsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(@NonNull DictPackManager.Data oldItem, @NonNull DictPackManager.Data newItem) {
                return oldItem.packageName.equals(newItem.packageName);
            }
        });
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DictPackAppAdapter.ViewHolder holder, int position) {
        DictPackManager.Data data = getItem(position);
        holder.bind(data, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(DictPackItemBinding.inflate(inflater, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DictPackItemBinding binding;

        public ViewHolder(DictPackItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The raw Consumer is passed through unchecked; the view argument is unused.
         */
        public static void onManageClick(final Consumer consumer, final DictPackManager.Data data, final View view) {
            consumer.accept(data);
        }

        public void bind(DictPackManager.Data data, Consumer<DictPackManager.Data> listener) {
            binding.dictPackName.setText(data.appName);
            binding.dictPackLanguages.setText(data.languages);

            // Kind 2 reaches the default branch of DictPackClickListener, which calls
            // onManageClick.
            final DictPackClickListener onClickListener = new DictPackClickListener(listener, 2, data);
            binding.dictManage.setOnClickListener(onClickListener);
        }
    }
}
