package app.ui.doodle.shape;

import android.content.Context;
import android.graphics.RectF;

import com.lanvedor.doodle.DoodleView;

import app.doodle.annotation.DoodleEditor;
import app.doodle.annotation.shape.TextBubble;
import app.locale.AppResources;
import app.ui.JobQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shape.bubble.BubbleShape;

/**
 * A doodle as it was kept for a picked medium: the frame it was drawn over (bitmapRect, and the
 * part of it shown, cropRect) and its shapes, read from JSON of the form
 * {"bitmapRect":[l,t,r,b],"cropRect":[l,t,r,b],"shapes":[{"type":"text","text":T,"color":C,
 * "size":S,"rect":[l,t,r,b]},{"type":"stroke","width":W,"color":C,"points":[x,y,...]}]}.
 */
public class DoodleModel {
    public final RectF bitmapRect = new RectF();
    public final RectF cropRect = new RectF();
    public final List<BubbleShape> shapes = new ArrayList<>();

    public void load(String json, Context context, DoodleEditor.BlurSource blurSource, JobQueue appConfig, AppResources strings,
                     DoodleEditor.EditorListener listener) throws JSONException {
        JSONObject doodle = new JSONObject(json);
        readRect(doodle.getJSONArray("bitmapRect"), this.bitmapRect);
        readRect(doodle.optJSONArray("cropRect") != null ? doodle.getJSONArray("cropRect") : doodle.getJSONArray("bitmapRect"), this.cropRect);
        this.shapes.clear();
        JSONArray shapes = doodle.optJSONArray("shapes");
        for (int i = 0; shapes != null && i < shapes.length(); i++) {
            JSONObject shape = shapes.getJSONObject(i);
            if ("text".equals(shape.getString("type"))) {
                TextBubble text = new TextBubble();
                text.setText(shape.getString("text"), shape.getInt("color"), (float) shape.getDouble("size"));
                readRect(shape.getJSONArray("rect"), text.rect);
                this.shapes.add(text);
            } else if ("stroke".equals(shape.getString("type"))) {
                DoodleView.Stroke stroke = new DoodleView.Stroke((float) shape.getDouble("width"), shape.getInt("color"));
                JSONArray points = shape.getJSONArray("points");
                for (int p = 0; p + 1 < points.length(); p += 2) {
                    float x = (float) points.getDouble(p);
                    float y = (float) points.getDouble(p + 1);
                    if (p == 0) {
                        stroke.moveTo(x, y);
                    } else {
                        stroke.lineTo(x, y);
                    }
                }
                this.shapes.add(stroke);
            }
        }
    }

    public static void readRect(JSONArray values, RectF rect) throws JSONException {
        rect.set((float) values.getDouble(0), (float) values.getDouble(1), (float) values.getDouble(2), (float) values.getDouble(3));
    }
}
