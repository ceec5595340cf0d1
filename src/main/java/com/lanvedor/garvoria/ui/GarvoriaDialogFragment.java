package com.lanvedor.garvoria.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.framework.core.runtime.render.RenderContext;
import app.garvoria.PermissionChecker;
import app.garvoria.ScreenDialogs;
import app.ui.garvoria.render.model.Component;
import app.util.AsyncTaskRunner;
import com.lanvedor.util.Log;

import garvoria.core.AppSettings;

import org.json.JSONObject;

import ui.renderer.GarvoriaContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Shows one server-driven screen: asks the screen server for the definition of the named screen,
 * with the current screen params, then renders it. The server is named by the system property
 * "garvoria.server" as host:port, by default this machine.
 */
public class GarvoriaDialogFragment extends Fragment {
    public static final String SERVER_PROPERTY = "garvoria.server";
    public static final String DEFAULT_SERVER = "localhost:8733";
    public FrameLayout frame;
    public GarvoriaContext garvoriaContext;

    public static GarvoriaDialogFragment newInstance(String screenName) {
        GarvoriaDialogFragment fragment = new GarvoriaDialogFragment();
        Bundle args = new Bundle();
        args.putString("screen_name", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PermissionChecker screenState = PermissionChecker.INSTANCE;
        HashMap<String, String> params = screenState.stack.isEmpty() ? new HashMap<>() : new HashMap<>(screenState.stack.peek());
        AsyncTaskRunner.getInstance().execute(new FetchTask(this, requireArguments().getString("screen_name"), params));
    }

    /**
     * Renders the definition into this fragment's frame; one that can't be read is logged and
     * nothing is shown.
     */
    public void showScreen(String definition) {
        try {
            Component root = AppSettings.getInstance().parse(new RenderContext(definition), Component.class);
            garvoriaContext = new GarvoriaContext(requireActivity(), AppSettings.getInstance().controller, new ScreenDialogs(requireActivity()));
            frame.removeAllViews();
            frame.addView(garvoriaContext.renderRoot(root), new FrameLayout.LayoutParams(-1, -1));
        } catch (IOException e) {
            Log.e("garvoria/screen unreadable", e);
        }
    }

    public static URL screenUrl(String screenName, HashMap<String, String> params) throws IOException {
        return new URL("http://" + System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/screen?name=" + URLEncoder.encode(screenName, "UTF-8")
                + "&params=" + URLEncoder.encode(new JSONObject(params).toString(), "UTF-8"));
    }

    /**
     * Fetches a screen's definition off the main thread and shows it if the fragment is still
     * added. A failed fetch is logged.
     */
    public static class FetchTask extends AsyncTask<Void, Void, String> {
        public final GarvoriaDialogFragment fragment;
        public final String screenName;
        public final HashMap<String, String> params;

        public FetchTask(GarvoriaDialogFragment fragment, String screenName, HashMap<String, String> params) {
            this.fragment = fragment;
            this.screenName = screenName;
            this.params = params;
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) screenUrl(screenName, params).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.e("garvoria/fetch failed " + screenName, e);
                return null;
            }
        }

        @Override
        public void onPostExecute(String definition) {
            if (definition != null && fragment.isAdded()) {
                fragment.showScreen(definition);
            }
        }
    }
}
