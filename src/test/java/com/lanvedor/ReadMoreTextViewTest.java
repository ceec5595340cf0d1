package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadMoreTextViewTest {
    @Test
    public void longTextEndsInReadMoreWhichAsksTheListenerBeforeExpanding() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = context;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("word").append(i).append(' ');
        }
        ReadMoreTextView view = new ReadMoreTextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int[] asked = {0};
        final boolean[] handled = {true};
        view.setReadMoreClickListener(() -> {
            asked[0]++;
            return handled[0];
        });
        view.setText(text.toString());
        measure(view);

        assertEquals(ReadMoreTextView.COLLAPSED_LINES, view.getLineCount());
        assertTrue(view.getText().toString().endsWith("\u2026 Read more"));

        view.onReadMoreClicked();
        assertEquals(1, asked[0]);
        assertTrue(view.getText().toString().endsWith("Read more"));

        handled[0] = false;
        view.onReadMoreClicked();
        measure(view);
        assertEquals(text.toString(), view.getText().toString());
    }

    private static void measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
