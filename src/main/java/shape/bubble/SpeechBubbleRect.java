/*
 * Draws a rectangular speech bubble with rounded corners and a pointed tail, as a subclass of
 * BubbleShape that works on the inherited rect, angle and strokePaint. adjustRect forces the
 * height to two thirds of the width, scaleBounds stretches rect along one axis about its centre,
 * and draw or drawBubble turn rect and angle into a seven-point outline and paint it. Both drawing
 * methods run the same steps: pick the edge the tail leaves from, fill the points array with the
 * tail tip, two base points on that edge and the four corners in clockwise order, then walk the
 * points, replacing each corner by a quarter arc. The path, points, bounds and scratch points are
 * fields shared by every call, so each draw overwrites the previous call's state.
 */
package shape.bubble;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import app.common.util.geometry.ShapeMath;

public class SpeechBubbleRect extends BubbleShape {
    /**
     * Outline rebuilt from scratch on each draw call after reset; it is kept as a field so no Path
     * is allocated per draw.
     */
    public final Path path = new Path();

    /**
     * Paints the interior; the drawing methods fill with this before stroking, so the outline from
     * strokePaint lies over the fill's edge.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of rect taken after sorting and used for every edge and corner coordinate; the corner
     * tests compare against its fields by exact float equality.
     */
    public final RectF bounds = new RectF();
    /**
     * Seven outline vertices: index 0 is the tail tip, 1 and 6 are where the tail meets an edge,
     * and 2 to 5 are the corners (except in the NaN fallback branch). The loop closes the outline
     * by stepping from index 6 back to 0 with a modulo.
     */
    public final PointF[] points = new PointF[] {new PointF(), new PointF(),
            new PointF(), new PointF(), new PointF(), new PointF(), new PointF()};

    /**
     * Shared oval for arcTo; makeRect overwrites and returns this same instance, so each result is
     * valid only until the next makeRect call, which is why each one is passed straight into
     * arcTo.
     */
    public final RectF tempRect = new RectF();
    public final RectF makeRect(float x0, float y0, float x1, float y1) {
        tempRect.set(x0, y0, x1, y1);
        return tempRect;
    }

    /**
     * Scratch copies of the vertex being left and the vertex being reached; the loop shifts them
     * by radius at corners without touching the stored points.
     */
    public final PointF currentPoint = new PointF();
    public final PointF nextPoint = new PointF();

    public SpeechBubbleRect() {
        // Default tail direction; with the y axis pointing down, 110 degrees puts the tip below
        // the bubble and a little left of centre.
        angle = 110;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(BubbleShape.FILL_COLOR);

        // strokePaint is inherited; only its style is set here, and its width is set in
        // setLineWidth.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Keeps the x range and rebuilds y0 and y1 around their midpoint so the height is two thirds
     * of the width: for x0 = 0, x1 = 90, y0 = 10, y1 = 30 the height is 60, the centre 20, and the
     * rect passed on spans y from -10 to 50. If x1 < x0 the height comes out negative and y0 ends
     * up greater than y1.
     */
    @Override
    public void adjustRect(RectF rtImage, float x0, float y0, float x1, float y1) {
        final float height = (x1 - x0) * 2.0f / 3;
        final float center = (y0 + y1) / 2.0f;

        y0 = center - height / 2;
        y1 = center + height / 2;

        // The adjusted coordinates, not the caller's y values, go to the base class.
        super.adjustRect(rtImage, x0, y0, x1, y1);
    }

    @Override
    public void scaleBounds(float tx, float ty) {
        // A |ty| below 1 selects horizontal scaling, where ty becomes 1 and x is scaled by tx;
        // otherwise tx becomes 1 and y is scaled by the original tx.
        final boolean vertical = Math.abs(ty) < 1.0f;
        // The centre is read before rect.set so all four edges scale about the same point, which
        // stays where it was.
        final float centerX = rect.centerX();
        final float centerY = rect.centerY();
        // Both factors come from tx; ty only selects the direction
        ty = vertical ? 1.0f : tx;
        // ty must be reassigned before tx, because it reads the original tx; swapping the two
        // lines would set ty to 1 in the non-vertical case and nothing would scale.
        tx = vertical ? tx : 1.0f;

        // The bottom edge is computed inline as centerY - (centerY - bottom) * ty; for centerY 50,
        // bottom 80 and ty 2 it moves to 110, doubling the half-height while the centre stays put.
        rect.set(
                ShapeMath.interpolate(centerX, rect.left, tx, centerX),
                ShapeMath.interpolate(centerY, rect.top, ty, centerY),
                ShapeMath.interpolate(centerX, rect.right, tx, centerX),
                centerY - (centerY - rect.bottom) * ty);

        // Called after rect.set so it sees the scaled rectangle.
        updateShape();
    }

    /**
     * Builds the tail-and-rounded-rectangle outline from rect and angle, then fills and strokes it
     * on canvas; drawBubble runs identical steps, so a change here needs the same change there.
     */
    @Override
    public void draw(Canvas canvas) {
        // sort swaps coordinates so left <= right and top <= bottom; the edge and corner logic
        // below assumes a non-inverted rectangle with non-negative width and height.
        rect.sort();

        // Clears the previous call's outline, since path is a shared field.
        path.reset();

        // Tail tip: from the centre, go 0.9 of the width along cos(angle) and 0.9 of the height
        // along sin(angle). For rect (0, 0, 90, 60) and angle 110, cos is about -0.342 and sin
        // about 0.940, giving tx of about 45 - 27.7 = 17.3 and ty of about 30 + 50.7 = 80.7, below
        // the bottom edge at 60.
        float tx = rect.centerX() + (float)(Math.cos(Math.toRadians(angle))
                * rect.width() * 0.9f);
        float ty = rect.centerY() + (float)(Math.sin(Math.toRadians(angle))
                * rect.height() * 0.9f);

        // Make points
        bounds.set(rect);
        // Subtracting left plus half the width, and top plus half the height, turns tx and ty into
        // offsets from the centre; in the example they become about -27.7 and 50.7.
        tx -= bounds.left;
        ty -= bounds.top;
        // Since max(|cos|, |sin|) is at least 0.707, one offset is always at least 1.8 × 0.707 ≈
        // 1.27 times the half-size on its axis, so for a non-empty rectangle the tip lies outside
        // it.
        tx -= bounds.width() / 2;
        ty -= bounds.height() / 2;

        // The slope of the diagonal from the centre to a corner; comparing the tail offsets
        // against it tells whether the tail crosses a horizontal or a vertical edge. A zero-width
        // rect makes it infinite or NaN.
        final float aspectRatio = bounds.height() / bounds.width();
        // Corner radius is a sixth of the shorter side, so a diameter is at most a third of any
        // side and two arcs on one edge never overlap; for 90 by 60 the radius is 10 and the
        // diameter 20.
        final float radius = Math.min(bounds.width() / 6.0f, bounds.height() / 6.0f);
        final float diameter = radius * 2.0f;
        // points[0] is the tip of the tail
        points[0].x = rect.centerX() + (float)(Math.cos(Math.toRadians(angle))
                * rect.width() * 0.9f);
        // Same formula as tx and ty above, so points[0] holds the absolute tip (about 17.3, 80.7
        // in the example) while tx and ty hold centre offsets.
        points[0].y = rect.centerY() + (float)(Math.sin(Math.toRadians(angle))
                * rect.height() * 0.9f);

        // The four sign tests split the offsets into quadrants around the centre, with y growing
        // downwards and a zero offset counting as non-negative. Inside each quadrant one
        // comparison with the diagonal picks the edge; an offset exactly on the diagonal goes to
        // the left edge below-left, the right edge below-right and the top edge in both upper
        // quadrants.
        if (tx < 0  && ty >= 0) {
            // 3th quadrant
            if (ty > -aspectRatio * tx) {
                // Below-left and steeper than the diagonal: the tail leaves the bottom edge, with
                // points 1 and 6 from ShapeMath.offsetX with 2 and 3 of 6, and the corners run
                // bottom-left, top-left, top-right, bottom-right. In the example 50.7 > 0.667 ×
                // 27.7 ≈ 18.5, so this branch is taken.
                points[1].x = ShapeMath.offsetX(bounds, 2.0f, 6.0f,
                        bounds.left);
                points[1].y = bounds.top + bounds.height();

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f,
                        bounds.left);
                points[6].y = bounds.top + bounds.height();
            } else {
                // Below-left but flatter than the diagonal, such as angle 180 where ty is 0: the
                // tail leaves the left edge, with points 1 and 6 from ShapeMath.offsetY with 3 and
                // 4 of 6, and the corners start at top-left.
                points[1].x = bounds.left;
                points[1].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = bounds.left;
                points[6].y = ShapeMath.offsetY(bounds, 4.0f, 6.0f, bounds.top);
            }
        } else if (tx >= 0  && ty >= 0) {
            // 4th quadrant
            if (tx * aspectRatio < ty ) {
                // Below-right and steeper: bottom edge, offsetX with 3 then 4 of 6, corners in the
                // same order as the below-left bottom case.
                points[1].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f, bounds.left);
                points[1].y = bounds.top + bounds.height();

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 4.0f, 6.0f, bounds.left);
                points[6].y = bounds.top + bounds.height();
            } else {
                // Below-right and flatter: right edge, offsetY with 4 then 3 of 6, corners
                // starting at bottom-right so the order stays clockwise.
                points[1].x = bounds.left + bounds.width();
                points[1].y = ShapeMath.offsetY(bounds, 4.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top;

                // 6
                points[6].x = bounds.left + bounds.width();
                points[6].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);
            }
        } else if (tx < 0  && ty < 0) {
            // 2th quadrant
            if (tx * aspectRatio >= ty ) {
                // Above-left and steeper: top edge, offsetX with 3 then 2 of 6, corners starting
                // at top-right.
                points[1].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f, bounds.left);
                points[1].y = bounds.top;

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top;

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 2.0f, 6.0f, bounds.left);
                points[6].y = bounds.top;
            } else {
                // Above-left and flatter: left edge, offsetY with 2 then 3 of 6, corners starting
                // at top-left.
                points[1].x = bounds.left;
                points[1].y = ShapeMath.offsetY(bounds, 2.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = bounds.left;
                points[6].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);
            }
        } else if (tx >= 0  && ty < 0) {
            // 1th quadrant
            if (-tx * aspectRatio >= ty ) {
                // Above-right and steeper: top edge, offsetX with 4 then 3 of 6, corners starting
                // at top-right.
                points[1].x = ShapeMath.offsetX(bounds, 4.0f, 6.0f, bounds.left);
                points[1].y = bounds.top;

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top;

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f, bounds.left);
                points[6].y = bounds.top;
            } else {
                // Above-right and flatter: right edge, offsetY with 3 then 2 of 6, corners
                // starting at bottom-right.
                points[1].x = bounds.left + bounds.width();
                points[1].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top;

                // 6
                points[6].x = bounds.left + bounds.width();
                points[6].y = ShapeMath.offsetY(bounds, 2.0f, 6.0f, bounds.top);
            }
        } else {
            // Reached only when tx or ty is NaN, since for any other floats one of the four sign
            // tests holds; the points are then the corners clockwise from top-left, with top-left
            // repeated for points 5 and 6.
            points[1].x = bounds.left;
            points[1].y = bounds.top;

            // 2
            points[2].x = bounds.left + bounds.width();
            points[2].y = bounds.top;

            // 3
            points[3].x = bounds.left + bounds.width();
            points[3].y = bounds.top + bounds.height();

            // 4
            points[4].x = bounds.left;
            points[4].y = bounds.top + bounds.height();

            // 5
            points[5].x = bounds.left;
            points[5].y = bounds.top;

            points[6].x = bounds.left;
            points[6].y = bounds.top;
        }

        // The outline starts at the tip; each pass draws from points[index] towards the following
        // point, and index 6 wraps to 0 so the last segment returns to the tip.
        path.moveTo(points[0].x, points[0].y);
        int index = 0;
        while (index < points.length) {
            // Copied rather than referenced, so the radius shifts below never change the stored
            // points.
            currentPoint.set(points[index].x, points[index].y);
            nextPoint.set(points[(index + 1) % points.length].x,
                    points[(index + 1) % points.length].y);

            // Corner detection uses exact float equality, so corners must be assigned with the
            // same expressions used in these tests (bounds.left, bounds.left + bounds.width(),
            // bounds.top + bounds.height()); a value such as bounds.right could differ in the last
            // bit and that corner would be drawn square.
            if (currentPoint.x == bounds.left && currentPoint.y == bounds.top) {
                // The top-left arc runs from (left, top + radius) to (left + radius, top); the
                // incoming line was trimmed to end at its start, so arcTo with forceMoveTo false
                // continues the contour without a gap.
                path.arcTo(makeRect(currentPoint.x,
                                currentPoint.y,
                                currentPoint.x + diameter,
                                currentPoint.y + diameter),
                        180,
                        90, false);

                // Moving currentPoint off the corner keeps it from matching a later corner test in
                // this pass; the pen is already at (left + radius, top).
                currentPoint.x += radius;
            }
            // A line reaching the top-left corner stops radius below it on the left edge, where
            // that corner's arc begins.
            if (nextPoint.x == bounds.left && nextPoint.y == bounds.top) {
                nextPoint.y += radius;
            }

            // Top-right arc: start -90 degrees, sweep 90, from (right - radius, top) to (right,
            // top + radius).
            if (currentPoint.x == bounds.left + bounds.width()
                    && currentPoint.y == bounds.top) {
                path.arcTo(makeRect(currentPoint.x - diameter,
                                currentPoint.y,
                                currentPoint.x,
                                currentPoint.y + diameter),
                        -90,
                        90,
                        false);
                currentPoint.y += radius;
            }
            // A line reaching the top-right corner stops radius to its left on the top edge.
            if (nextPoint.x == bounds.left + bounds.width()
                    && nextPoint.y == bounds.top) {
                nextPoint.x -= radius;
            }

            // Bottom-right arc from (right, bottom - radius) to (right - radius, bottom).
            if (currentPoint.x == bounds.left + bounds.width()
                    && currentPoint.y == bounds.top + bounds.height()) {
                path.arcTo(makeRect(currentPoint.x - diameter,
                                currentPoint.y - diameter,
                                currentPoint.x,
                                currentPoint.y),
                        0,
                        90,
                        false);
                currentPoint.x -= radius;
            }
            // A line reaching the bottom-right corner stops radius above it on the right edge.
            if (nextPoint.x == bounds.left + bounds.width()
                    && nextPoint.y == bounds.top + bounds.height()) {
                nextPoint.y -= radius;
            }

            // Bottom-left arc from (left + radius, bottom) to (left, bottom - radius).
            if (currentPoint.x == bounds.left
                    && currentPoint.y == bounds.top + bounds.height()) {
                path.arcTo(makeRect(currentPoint.x,
                                currentPoint.y - diameter,
                                currentPoint.x + diameter,
                                currentPoint.y),
                        90,
                        90,
                        false);
                currentPoint.y -= radius;
            }
            // A line reaching the bottom-left corner stops radius to its right on the bottom edge.
            if (nextPoint.x == bounds.left
                    && nextPoint.y == bounds.top + bounds.height()) {
                nextPoint.x += radius;
            }

            // Straight segment to the possibly trimmed next point; when the next point is the tip,
            // this is one side of the tail.
            path.lineTo(nextPoint.x, nextPoint.y);
            index++;
        }

        // Fill first, then stroke, both with the same path, so the stroke covers the fill's edge.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Repeats draw step for step, building the same outline from rect and angle and painting it
     * with the same two paints; the notes on draw apply here line for line.
     */
    @Override
    public void drawBubble(Canvas canvas) {
        rect.sort();

        path.reset();

        float tx = rect.centerX() + (float)(Math.cos(Math.toRadians(angle))
                * rect.width() * 0.9f);
        float ty = rect.centerY() + (float)(Math.sin(Math.toRadians(angle))
                * rect.height() * 0.9f);

        // Make points
        bounds.set(rect);
        tx -= bounds.left;
        ty -= bounds.top;
        tx -= bounds.width() / 2;
        ty -= bounds.height() / 2;

        final float aspectRatio = bounds.height() / bounds.width();
        final float radius = Math.min(bounds.width() / 6.0f, bounds.height() / 6.0f);
        final float diameter = radius * 2.0f;
        // points[0] is the tip of the tail
        points[0].x = rect.centerX() + (float)(Math.cos(Math.toRadians(angle))
                * rect.width() * 0.9f);
        points[0].y = rect.centerY() + (float)(Math.sin(Math.toRadians(angle))
                * rect.height() * 0.9f);

        if (tx < 0  && ty >= 0) {
            // 3th quadrant
            if (ty > -aspectRatio * tx) {
                points[1].x = ShapeMath.offsetX(bounds, 2.0f, 6.0f,
                        bounds.left);
                points[1].y = bounds.top + bounds.height();

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f,
                        bounds.left);
                points[6].y = bounds.top + bounds.height();
            } else {
                points[1].x = bounds.left;
                points[1].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = bounds.left;
                points[6].y = ShapeMath.offsetY(bounds, 4.0f, 6.0f, bounds.top);
            }
        } else if (tx >= 0  && ty >= 0) {
            // 4th quadrant
            if (tx * aspectRatio < ty ) {
                points[1].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f, bounds.left);
                points[1].y = bounds.top + bounds.height();

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 4.0f, 6.0f, bounds.left);
                points[6].y = bounds.top + bounds.height();
            } else {
                points[1].x = bounds.left + bounds.width();
                points[1].y = ShapeMath.offsetY(bounds, 4.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top;

                // 6
                points[6].x = bounds.left + bounds.width();
                points[6].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);
            }
        } else if (tx < 0  && ty < 0) {
            // 2th quadrant
            if (tx * aspectRatio >= ty ) {
                points[1].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f, bounds.left);
                points[1].y = bounds.top;

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top;

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 2.0f, 6.0f, bounds.left);
                points[6].y = bounds.top;
            } else {
                points[1].x = bounds.left;
                points[1].y = ShapeMath.offsetY(bounds, 2.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left;
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top;

                // 4
                points[4].x = bounds.left + bounds.width();
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top + bounds.height();

                // 6
                points[6].x = bounds.left;
                points[6].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);
            }
        } else if (tx >= 0  && ty < 0) {
            // 1th quadrant
            if (-tx * aspectRatio >= ty ) {
                points[1].x = ShapeMath.offsetX(bounds, 4.0f, 6.0f, bounds.left);
                points[1].y = bounds.top;

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top;

                // 3
                points[3].x = bounds.left + bounds.width();
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top + bounds.height();

                // 5
                points[5].x = bounds.left;
                points[5].y = bounds.top;

                // 6
                points[6].x = ShapeMath.offsetX(bounds, 3.0f, 6.0f, bounds.left);
                points[6].y = bounds.top;
            } else {
                points[1].x = bounds.left + bounds.width();
                points[1].y = ShapeMath.offsetY(bounds, 3.0f, 6.0f, bounds.top);

                // 2
                points[2].x = bounds.left + bounds.width();
                points[2].y = bounds.top + bounds.height();

                // 3
                points[3].x = bounds.left;
                points[3].y = bounds.top + bounds.height();

                // 4
                points[4].x = bounds.left;
                points[4].y = bounds.top;

                // 5
                points[5].x = bounds.left + bounds.width();
                points[5].y = bounds.top;

                // 6
                points[6].x = bounds.left + bounds.width();
                points[6].y = ShapeMath.offsetY(bounds, 2.0f, 6.0f, bounds.top);
            }
        } else {
            points[1].x = bounds.left;
            points[1].y = bounds.top;

            // 2
            points[2].x = bounds.left + bounds.width();
            points[2].y = bounds.top;

            // 3
            points[3].x = bounds.left + bounds.width();
            points[3].y = bounds.top + bounds.height();

            // 4
            points[4].x = bounds.left;
            points[4].y = bounds.top + bounds.height();

            // 5
            points[5].x = bounds.left;
            points[5].y = bounds.top;

            points[6].x = bounds.left;
            points[6].y = bounds.top;
        }

        path.moveTo(points[0].x, points[0].y);
        int index = 0;
        while (index < points.length) {
            currentPoint.set(points[index].x, points[index].y);
            nextPoint.set(points[(index + 1) % points.length].x,
                    points[(index + 1) % points.length].y);

            if (currentPoint.x == bounds.left && currentPoint.y == bounds.top) {
                path.arcTo(makeRect(currentPoint.x,
                                currentPoint.y,
                                currentPoint.x + diameter,
                                currentPoint.y + diameter),
                        180,
                        90, false);

                currentPoint.x += radius;
            }
            if (nextPoint.x == bounds.left && nextPoint.y == bounds.top) {
                nextPoint.y += radius;
            }

            if (currentPoint.x == bounds.left + bounds.width()
                    && currentPoint.y == bounds.top) {
                path.arcTo(makeRect(currentPoint.x - diameter,
                                currentPoint.y,
                                currentPoint.x,
                                currentPoint.y + diameter),
                        -90,
                        90,
                        false);
                currentPoint.y += radius;
            }
            if (nextPoint.x == bounds.left + bounds.width()
                    && nextPoint.y == bounds.top) {
                nextPoint.x -= radius;
            }

            if (currentPoint.x == bounds.left + bounds.width()
                    && currentPoint.y == bounds.top + bounds.height()) {
                path.arcTo(makeRect(currentPoint.x - diameter,
                                currentPoint.y - diameter,
                                currentPoint.x,
                                currentPoint.y),
                        0,
                        90,
                        false);
                currentPoint.x -= radius;
            }
            if (nextPoint.x == bounds.left + bounds.width()
                    && nextPoint.y == bounds.top + bounds.height()) {
                nextPoint.y -= radius;
            }

            if (currentPoint.x == bounds.left
                    && currentPoint.y == bounds.top + bounds.height()) {
                path.arcTo(makeRect(currentPoint.x,
                                currentPoint.y - diameter,
                                currentPoint.x + diameter,
                                currentPoint.y),
                        90,
                        90,
                        false);
                currentPoint.y -= radius;
            }
            if (nextPoint.x == bounds.left
                    && nextPoint.y == bounds.top + bounds.height()) {
                nextPoint.x += radius;
            }

            path.lineTo(nextPoint.x, nextPoint.y);
            index++;
        }

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setLineWidth(float width) {
        // The stroke is two thirds of the requested width; a width of 6 gives a stroke of 4.
        strokePaint.setStrokeWidth(width * 2.0f / 3.0f);
    }

    @Override
    public float getSizeFactor() {
        // Scales the base class's size factor by 3/2; a base factor of 2 becomes 3.
        return super.getSizeFactor() * 3.0f / 2.0f;
    }

    @Override
    public String getName() {
        // Fixed identifier string, the same for every instance of this shape.
        return "speech-bubble-rect";
    }
}
