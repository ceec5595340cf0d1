package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.ui.core.ClockSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkifierTest {

    @Test
    public void linksMailWebAndPhoneNumbersOnceEach() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Linkifier linkifier = new Linkifier(new AppGlobals(app), new ClockSource(PreferenceManager.getDefaultSharedPreferences(app)));
        TextView view = new TextView(app);
        final List<Spannable> results = new ArrayList<>();
        String text = "Call (415) 555-0132 or +44 20 7946 0018, mail ann@example.com, see www.example.com/4155550199";
        linkifier.linkify(text, view, "row 1", results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Spannable result = results.get(0);
        List<String> links = new ArrayList<>();
        for (URLSpan span : result.getSpans(0, result.length(), URLSpan.class)) {
            links.add(result.subSequence(result.getSpanStart(span), result.getSpanEnd(span)) + " -> " + span.getURL());
        }
        links.sort(null);
        assertEquals(Arrays.asList(
                "(415) 555-0132 -> tel:4155550132",
                "+44 20 7946 0018 -> tel:+442079460018",
                "ann@example.com -> mailto:ann@example.com",
                "www.example.com/4155550199 -> http://www.example.com/4155550199"), links);
        linkifier.thread.interrupt();
    }
}
