/*
 * Gives typed access to the views of the activity_dict_pack layout, a FrameLayout root that holds
 * a RecyclerView and a nested empty-state view wrapped in ActivityDictPackEmptyBinding. Both
 * inflate overloads inflate the layout unattached and add it to the parent only on request. They
 * then hand the root to bind, which looks up the children by id in a fixed order and fails at the
 * first one missing.
 */
package com.android.inputmethod.latin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import net.pnhdroid.ime.eo.R;

public final class ActivityDictPackBinding {
    public final RecyclerView dictList;
    public final ActivityDictPackEmptyBinding emptyDictListView;
    private final FrameLayout rootView;

    private ActivityDictPackBinding(final FrameLayout rootView, final RecyclerView dictList, final ActivityDictPackEmptyBinding emptyDictListView) {
        this.rootView = rootView;
        this.dictList = dictList;
        this.emptyDictListView = emptyDictListView;
    }

    public static ActivityDictPackBinding bind(final View view) {
        // Tracks the id of the view being looked up so a missing one can be reported
        int id = R.id.dict_list;
        final RecyclerView dictList = ViewBindings.findChildViewById(view, R.id.dict_list);
        if (dictList != null) {
            id = R.id.empty_dict_list_view;
            final View emptyDictListView = ViewBindings.findChildViewById(view, R.id.empty_dict_list_view);
            if (emptyDictListView != null) {
                // The root must be a FrameLayout for the cast, and the nested bind throws on its
                // own if either of its buttons is missing.
                return new ActivityDictPackBinding((FrameLayout) view, dictList, ActivityDictPackEmptyBinding.bind(emptyDictListView));
            }
        }
        // Reached when a lookup returned null. For example, if dict_list is found but the empty
        // view is not, id has already moved on and the message names empty_dict_list_view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityDictPackBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityDictPackBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Passing viewGroup without attaching lets it supply layout params; viewGroup may be null
        // unless attachToParent is true.
        final View root = layoutInflater.inflate(R.layout.activity_dict_pack, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
