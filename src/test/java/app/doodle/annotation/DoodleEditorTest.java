package app.doodle.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.doodle.DoodleView;
import com.lanvedor.gallerypicker.MediaPreviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.doodle.annotation.shape.TextBubble;
import app.emoji.ChatAnalytics;
import app.locale.AppResources;
import app.pack.PackRepository;
import app.stickers.PackSource;
import app.system.ConnectionState;
import app.ui.core.ClockSource;
import app.util.AsyncTaskRunner;
import d.g.filter.PreviewFragment;
import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleEditorTest {
    private android.content.Context appContext;
    private android.content.Context connectionContext;
    private AppResources appResources;
    private ClockSource clockSource;
    private AsyncTaskRunner taskRunner;
    private ChatAnalytics analytics;
    private PackRepository packRepository;
    private PackSource packSource;
    private MediaPreviewFragment fragment;

    @Before
    public void setUp() throws Exception {
        appContext = AppContext.INSTANCE.context;
        connectionContext = ConnectionState.INSTANCE.context;
        appResources = AppResources.instance;
        clockSource = ClockSource.instance;
        taskRunner = AsyncTaskRunner.instance;
        analytics = ChatAnalytics.instance;
        packRepository = PackRepository.instance;
        packSource = PackSource.instance;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();

        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DialogToastActivity activity = Robolectric.buildActivity(DialogToastActivity.class).setup().get();
        fragment = new MediaPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(MediaPreviewFragment.ARG_URI, Uri.fromFile(file));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PreviewFragment.SETUP_DELAY_MS));
    }

    @After
    public void tearDown() {
        AppContext.INSTANCE.context = appContext;
        ConnectionState.INSTANCE.context = connectionContext;
        AppResources.instance = appResources;
        ClockSource.instance = clockSource;
        AsyncTaskRunner.instance = taskRunner;
        ChatAnalytics.instance = analytics;
        PackRepository.instance = packRepository;
        PackSource.instance = packSource;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aStrokeDrawnWithThePenIsOnTheDoodleAndTheLastShapeCanBeTakenBack() {
        DoodleEditor editor = fragment.doodleEditor;
        DoodleView doodle = editor.doodleView;
        assertEquals(Color.BLUE, fragment.previewImage.bitmap.getPixel(0, 0));

        editor.textButton.performClick();
        assertTrue(doodle.isPenMode());
        assertEquals(View.VISIBLE, editor.colorPicker.getVisibility());

        touch(editor.findViewById(R.id.doodle_touch_overlay), MotionEvent.ACTION_DOWN, 20, 60);
        touch(editor.findViewById(R.id.doodle_touch_overlay), MotionEvent.ACTION_MOVE, 100, 60);
        touch(editor.findViewById(R.id.doodle_touch_overlay), MotionEvent.ACTION_UP, 180, 60);

        assertEquals(View.VISIBLE, doodle.getVisibility());
        assertEquals(View.VISIBLE, editor.doneButton.getVisibility());
        assertEquals(editor.colorPicker.getColor(), drawn(doodle).getPixel(100, 60));
        assertEquals(0, drawn(doodle).getPixel(100, 120));

        editor.doneButton.performClick();
        assertFalse(doodle.hasShapes());
        assertEquals(0, drawn(doodle).getPixel(100, 60));
        assertEquals(View.GONE, editor.doneButton.getVisibility());
    }

    @Test
    public void aTextWrittenInThePanelGoesOntoTheDoodleInThePickedColor() {
        DoodleEditor editor = fragment.doodleEditor;
        editor.fontButton.performClick();
        assertEquals(View.VISIBLE, editor.textPanel.getVisibility());
        assertEquals(View.INVISIBLE, fragment.previewImage.view.getVisibility());

        editor.textEditor.textInput.setText("hello");
        editor.textEditor.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(View.GONE, editor.textPanel.getVisibility());
        assertEquals(View.VISIBLE, fragment.previewImage.view.getVisibility());
        TextBubble bubble = (TextBubble) editor.doodleView.getCurrentShape();
        assertEquals("hello", bubble.text);
        assertEquals(editor.colorPicker.getColor(), bubble.getColor());
        assertTrue(editor.doodleView.containsShapeAt(bubble.rect.centerX() * editor.doodleView.getStrokeScale(),
                bubble.rect.centerY() * editor.doodleView.getStrokeScale()));
    }

    @Test
    public void aTouchOnThePictureWhileTheFilterSheetOpensSendsItBackAndIsLeftToThePicture() {
        BottomSheetBehavior behavior = fragment.filterPreview.sheetBehavior;
        View sheet = fragment.getView().findViewById(R.id.filter_sheet);
        assertTrue(((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior() == behavior);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(BottomSheetBehavior.STATE_SETTLING, behavior.getState());

        View picture = fragment.previewImage.view;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0);
        boolean claimed = behavior.onInterceptTouchEvent((CoordinatorLayout) fragment.getView(), sheet, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(claimed);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
    }
}
