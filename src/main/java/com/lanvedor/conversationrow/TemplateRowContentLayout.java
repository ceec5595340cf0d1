package com.lanvedor.conversationrow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.R;

import app.conversation.message.types.TemplateMessage;
import app.conversation.rows.TemplateLayoutClickListener;
import app.conversation.rows.TemplateUriClickListener;
import app.ui.AppGlobals;

import java.util.regex.Matcher;

/**
 * The content of a template message: its text, and a button for each web link in it. A button
 * opens its link after the user confirms it, and only where the row allows the link.
 */
public class TemplateRowContentLayout extends LinearLayout {
    public final TextView textView;

    /** Whether a link may be opened from the template. */
    public interface UrlChecker {
        boolean isAllowed(String url);
    }

    public TemplateRowContentLayout(Context context) {
        this(context, null);
    }

    public TemplateRowContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.textView = new TextView(context);
        addView(this.textView);
    }

    public void bind(TemplateMessage message, UrlChecker checker) {
        removeViews(1, getChildCount() - 1);
        String text = message.getText();
        this.textView.setText(text);
        if (text == null) {
            return;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            Button button = new Button(getContext());
            button.setText(matcher.group());
            button.setTag(matcher.group());
            button.setOnClickListener(new TemplateLayoutClickListener(this, message, checker));
            addView(button);
        }
    }

    public static void onButtonClicked(TemplateRowContentLayout layout, TemplateMessage message, UrlChecker checker, View view) {
        String url = (String) view.getTag();
        if (!checker.isAllowed(url)) {
            AppGlobals.getInstance().showToast(R.string.template_link_not_allowed, 0);
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        new AlertDialog.Builder(layout.getContext())
                .setMessage(layout.getContext().getString(R.string.template_open_link, uri.toString()))
                .setPositiveButton(R.string.template_open, new TemplateUriClickListener(layout, uri))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void onOpenUriConfirmed(TemplateRowContentLayout layout, Uri uri, DialogInterface dialog, int which) {
        try {
            layout.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            AppGlobals.getInstance().showToast(R.string.activity_not_found, 0);
        }
    }
}
