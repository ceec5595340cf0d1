package shape.bubble;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechBubbleRectTest {
    private static final RectF IMAGE = new RectF(0, 0, 1000, 1000);

    @After
    public void tearDown() {
        BubbleShape.minSize = 0;
    }

    @Test
    public void placingTheBubbleMakesItTwoThirdsAsHighAsWideInsideTheImage() {
        SpeechBubbleRect bubble = new SpeechBubbleRect();

        bubble.adjustRect(IMAGE, 0, 100, 300, 500);
        assertEquals(new RectF(0, 200, 300, 400), bubble.rect);

        // sticking out on the right, it is moved back in
        bubble.adjustRect(IMAGE, 900, 0, 1200, 400);
        assertEquals(new RectF(700, 100, 1000, 300), bubble.rect);
    }

    @Test
    public void scalingStretchesOneDirectionByTxOnlyAndNotBelowTheMinimumSize() {
        SpeechBubbleRect bubble = new SpeechBubbleRect();
        bubble.adjustRect(IMAGE, 0, 0, 300, 300);

        bubble.scaleBounds(2, 0.5f);
        assertEquals(new RectF(-150, 50, 450, 250), bubble.rect);

        bubble.scaleBounds(2, 3);
        assertEquals(new RectF(-150, -50, 450, 350), bubble.rect);

        BubbleShape.minSize = 100;
        bubble.scaleBounds(0.01f, 0);
        assertEquals(100, bubble.rect.width(), 0.001);
    }

    @Test
    public void theTailLeavesThroughTheEdgeItsAnglePointsAt() {
        SpeechBubbleRect bubble = new SpeechBubbleRect();
        bubble.rect.set(0, 0, 300, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

        bubble.draw(canvas);
        assertEquals(57.7f, bubble.points[0].x, 0.1f);
        assertEquals(269.1f, bubble.points[0].y, 0.1f);
        // the base on the bottom edge, at two and three sixths of the width
        assertEquals(100, bubble.points[1].x, 0.001f);
        assertEquals(200, bubble.points[1].y, 0.001f);
        assertEquals(150, bubble.points[6].x, 0.001f);

        bubble.angle = 180;
        bubble.drawBubble(canvas);
        // on the left edge, at three and four sixths of the height
        assertEquals(0, bubble.points[1].x, 0.001f);
        assertEquals(100, bubble.points[1].y, 0.001f);
        assertEquals(133.3f, bubble.points[6].y, 0.1f);
    }
}
