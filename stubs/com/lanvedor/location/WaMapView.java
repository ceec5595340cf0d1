// Stand-in for the map view of a location message (Google Maps needs Play services, which do not run
// here): it draws the point and its coordinates on a plain ground.
package com.lanvedor.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import app.conversation.location.LiveLocationHelper;

import java.util.Locale;

/**
 * Stand-in for the map snapshot of a location message: the maps need Play services, which do not
 * run here, so it draws the point with its coordinates on a plain ground; a map style (the ended
 * share's) greys it out.
 */
public class WaMapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LatLng location;
    public MapStyleOptions style;

    public WaMapView(Context context) {
        super(context);
    }

    public WaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(LiveLocationHelper helper, LatLng location, MapStyleOptions style) {
        this.location = location;
        this.style = style;
        setContentDescription(String.format(Locale.US, "%.5f, %.5f", location.latitude, location.longitude));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(this.style == null ? Color.rgb(0xE8, 0xF0, 0xE0) : Color.LTGRAY);
        if (this.location == null) {
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        this.paint.setColor(this.style == null ? Color.RED : Color.DKGRAY);
        canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, this.paint);
        this.paint.setColor(Color.BLACK);
        this.paint.setTextSize(10 * getResources().getDisplayMetrics().density);
        this.paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getContentDescription().toString(), x, getHeight() - this.paint.getTextSize(), this.paint);
    }
}
