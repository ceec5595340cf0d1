package com.lanvedor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.WebImagePickerClickListener;
import app.ui.WebImagePickerClickListener2;
import app.ui.BaseActivity;
import app.util.AsyncTaskRunner;

import com.lanvedor.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks an image from a web image search: the user's words are searched (on the server that the
 * system property "web_image.server" names as host:port, by default this machine), the images
 * found are shown, and the one tapped is kept in a file whose uri goes back as the result.
 */
public class WebImagePicker extends BaseActivity {
    public static final String SERVER_PROPERTY = "web_image.server";
    public static final String DEFAULT_SERVER = "localhost:8734";

    /** One image found: its name and its bytes. */
    public static class Result {
        public final String name;
        public final byte[] bytes;

        public Result(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    public EditText queryEntry;
    public LinearLayout results;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(this.appResources.getString(R.string.web_image_picker_title));
        setContentView(R.layout.web_image_picker);
        this.queryEntry = (EditText) findViewById(R.id.web_image_query);
        this.results = (LinearLayout) findViewById(R.id.web_image_results);
        this.emptyView = (TextView) findViewById(R.id.web_image_empty);
        findViewById(R.id.web_image_search).setOnClickListener(new WebImagePickerClickListener(this));
    }

    /** The search button: the words typed are searched; with none, nothing is. */
    public void handleClick() {
        String query = this.queryEntry.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.results.removeAllViews();
        ((AsyncTaskRunner) this.taskExecutor).execute(new SearchTask(this, query), new Void[0]);
    }

    /** A found image tapped: it is kept in a file, whose uri is the result. */
    public static void handleClick(WebImagePicker picker, View view) {
        Result result = (Result) view.getTag();
        File file = new File(picker.getCacheDir(), "web_image.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(result.bytes);
        } catch (IOException e) {
            Log.w("webimagepicker/save/failed " + result.name, e);
            picker.showToast(R.string.web_image_picker_failed);
            return;
        }
        picker.setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        picker.finish();
    }

    /** Shows the images found, or says there are none; a failed search (null) is told. */
    public void showResults(List<Result> found) {
        if (found == null) {
            showToast(R.string.web_image_picker_failed);
            return;
        }
        for (Result result : found) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(result.bytes, 0, result.bytes.length);
            if (bitmap == null) {
                continue;
            }
            ImageView image = new ImageView(this);
            image.setImageBitmap(bitmap);
            image.setContentDescription(result.name);
            image.setTag(result);
            image.setOnClickListener(new WebImagePickerClickListener2(this));
            this.results.addView(image);
        }
        this.emptyView.setVisibility(this.results.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public static byte[] fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Searches the words and fetches the images found, off the main thread. */
    public static class SearchTask extends AsyncTask<Void, Void, List<Result>> {
        public final WebImagePicker picker;
        public final String query;

        public SearchTask(WebImagePicker picker, String query) {
            this.picker = picker;
            this.query = query;
        }

        @Override
        public List<Result> doInBackground(Void... params) {
            try {
                URL search = new URL("http://" + System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/search?q=" + URLEncoder.encode(this.query, "UTF-8"));
                JSONArray items = new JSONObject(new String(fetch(search), "UTF-8")).getJSONArray("results");
                List<Result> found = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    found.add(new Result(item.getString("name"), fetch(new URL(item.getString("url")))));
                }
                return found;
            } catch (Exception e) {
                Log.w("webimagepicker/search/failed " + this.query, e);
                return null;
            }
        }

        @Override
        public void onPostExecute(List<Result> found) {
            if (!this.picker.isFinishing()) {
                this.picker.showResults(found);
            }
        }
    }
}
