package com.lanvedor;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.core.ExternalLinkOpener;

import java.util.ArrayList;
import java.util.Set;

/**
 * Warns before a link whose address mixes scripts (a lookalike of a known address) is opened,
 * showing the link with its odd letters marked.
 */
public class SuspiciousLinkWarningDialogFragment extends DialogFragment {

    /**
     * suspicious: the offsets in the link of the letters to mark.
     */
    public static SuspiciousLinkWarningDialogFragment create(String url, Set<Integer> suspicious) {
        SuspiciousLinkWarningDialogFragment fragment = new SuspiciousLinkWarningDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putIntegerArrayList("suspicious", new ArrayList<>(suspicious));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String url = getArguments().getString("url");
        ArrayList<Integer> suspicious = getArguments().getIntegerArrayList("suspicious");
        SpannableStringBuilder text = new SpannableStringBuilder(url);
        for (int offset : suspicious) {
            if (offset >= 0 && offset < url.length()) {
                text.setSpan(new BackgroundColorSpan(ContextCompat.getColor(requireContext(), R.color.suspicious_link_char)),
                        offset, url.offsetByCodePoints(offset, 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.suspicious_link_title)
                .setMessage(text)
                .setPositiveButton(R.string.suspicious_link_open, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ExternalLinkOpener.getInstance().open(requireContext(), intent);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
