package com.lanvedor.picker.search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.search.SearchController;

/**
 * A picker's search: a query field over a grid of what matches it. While open it stands in its
 * controller, so the picker can hand it what it searches.
 */
public abstract class PickerSearchDialogFragment extends DialogFragment {
    public SearchController controller;
    public EditText queryView;
    public RecyclerView resultsView;
    public String query = "";

    /**
     * The grid's adapter, showing what matches the query.
     */
    public abstract RecyclerView.Adapter<?> getResultsAdapter();

    public abstract void onQueryChanged(String query);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        this.queryView = new EditText(getActivity());
        this.queryView.setSingleLine();
        this.queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PickerSearchDialogFragment.this.query = s.toString().trim();
                onQueryChanged(PickerSearchDialogFragment.this.query);
            }
        });
        layout.addView(this.queryView);
        this.resultsView = new RecyclerView(getActivity());
        this.resultsView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.resultsView.setAdapter(getResultsAdapter());
        layout.addView(this.resultsView);
        return new AlertDialog.Builder(getActivity()).setView(layout).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.controller != null) {
            this.controller.dialogFragment = this;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.controller != null && this.controller.dialogFragment == this) {
            this.controller.dialogFragment = null;
        }
    }
}
