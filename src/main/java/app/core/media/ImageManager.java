package app.core.media;

import android.graphics.ColorMatrix;

import app.conversation.rows.MediaLoader;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import com.lanvedor.filter.FilterUtils;
import com.lanvedor.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Makes the photo filters ready off the main thread: each filter's colour matrix by its name.
 */
public class ImageManager {
    public static volatile ImageManager instance;
    /** The filters' names by position; position 0 is the photo as it is. */
    public static final List<String> filterNames = FilterUtils.NAMES;

    public final TaskExecutor executor;

    public ImageManager(TaskExecutor executor) {
        this.executor = executor;
    }

    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Reports a map from each filter's name to its colour matrix (null where a filter can't be
     * made), or a failure when none can. attempt counts the loads asked for: 0 the first.
     */
    public void loadFilters(final int attempt, final MediaLoader.Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, ColorMatrix> filters = new HashMap<>();
                int made = 0;
                for (int position = 1; position < filterNames.size(); position++) {
                    float[] matrix = FilterUtils.MATRICES[position];
                    ColorMatrix colorMatrix = matrix != null && matrix.length == 20 ? new ColorMatrix(matrix) : null;
                    if (colorMatrix != null) {
                        made++;
                    }
                    filters.put(filterNames.get(position), colorMatrix);
                }
                Log.i("imagemanager/loadfilters " + attempt + " " + made + "/" + (filterNames.size() - 1));
                if (made == 0) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(filters);
                }
            }
        });
    }
}
