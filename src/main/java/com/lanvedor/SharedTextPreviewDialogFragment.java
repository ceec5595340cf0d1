package com.lanvedor;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.AppGlobals;
import app.ui.SharedTextRunnable;
import app.ui.SharedTextScrollListener;
import app.ui.emoji.data.PreviewEntry;
import app.util.AsyncTaskRunner;
import app.util.LinkExtractor;
import app.util.TaskExecutor;

/**
 * Shows a text shared with the app (the "text" argument) whole, in a scrolling view that shows a
 * divider once it is scrolled. When the text links to a web page, the page's preview (its title,
 * description and host) is shown above it once it has been read.
 */
public class SharedTextPreviewDialogFragment extends DialogFragment {
    public final TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
    public final AppGlobals appGlobals = AppGlobals.getInstance();
    public ScrollView scrollView;
    public View divider;
    public View linkPreview;

    public static SharedTextPreviewDialogFragment newInstance(String text) {
        SharedTextPreviewDialogFragment fragment = new SharedTextPreviewDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = getArguments().getString("text");
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.shared_text_preview, null);
        ((TextView) view.findViewById(R.id.shared_text)).setText(text);
        this.scrollView = (ScrollView) view.findViewById(R.id.shared_text_scroll);
        this.divider = view.findViewById(R.id.shared_text_divider);
        this.linkPreview = view.findViewById(R.id.shared_text_link);
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new SharedTextScrollListener(this));
        final String url = LinkExtractor.findUrl(text);
        if (url != null) {
            this.taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PreviewEntry entry = PreviewEntry.fetch(url);
                    if (entry != null) {
                        appGlobals.handler.post(new SharedTextRunnable(SharedTextPreviewDialogFragment.this, entry));
                    }
                }
            });
        }
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(R.string.shared_text_close, null)
                .create();
    }

    public void onTextScrolled() {
        this.divider.setVisibility(this.scrollView.getScrollY() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** The link's preview is read; it shows if the dialog is still open. */
    public static void showEntry(SharedTextPreviewDialogFragment fragment, PreviewEntry entry) {
        if (!fragment.isAdded()) {
            return;
        }
        TextView title = (TextView) fragment.linkPreview.findViewById(R.id.shared_text_link_title);
        TextView description = (TextView) fragment.linkPreview.findViewById(R.id.shared_text_link_description);
        title.setText(entry.title);
        title.setVisibility(entry.title == null ? View.GONE : View.VISIBLE);
        description.setText(entry.description);
        description.setVisibility(entry.description == null ? View.GONE : View.VISIBLE);
        ((TextView) fragment.linkPreview.findViewById(R.id.shared_text_link_host)).setText(Uri.parse(entry.url).getHost());
        fragment.linkPreview.setVisibility(View.VISIBLE);
    }
}
