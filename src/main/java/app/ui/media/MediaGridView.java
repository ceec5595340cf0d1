package app.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A square cell of the media grid: the item's picture on grey, shaded while selected.
 */
public class MediaGridView extends MediaItemView {
    public final ImageView imageView;
    public final View checkedOverlay;
    public boolean checked;

    public MediaGridView(Context context) {
        super(context);
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setBackgroundColor(0xFFE0E0E0);
        addView(this.imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.checkedOverlay = new View(context);
        this.checkedOverlay.setBackgroundColor(0x6634B7F1);
        this.checkedOverlay.setVisibility(View.GONE);
        addView(this.checkedOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.checkedOverlay.setVisibility(checked ? View.VISIBLE : View.GONE);
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setThumbnail(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }
}
