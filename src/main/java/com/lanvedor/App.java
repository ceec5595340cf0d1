/*
 * Acts as an application-level delegate built around the real Application. The constructor takes
 * shared singletons and wires listeners through initDependencies. onCreate runs one-time startup
 * and applies the stored night mode. onConfigurationChanged refreshes locale-dependent resources.
 * A static block registers a security provider at top priority and enables vector resources in
 * AppCompat before any instance exists.
 */
package com.lanvedor;

import android.app.Application;
import android.content.res.Configuration;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.TraceCompat;

import com.lanvedor.util.Log;

import d.d.b.a.a.a.b_2;
import app.ui.AccountInfo;
import app.ui.AppCoordinator;
import app.ui.AppInitializer;
import app.ui.AppStartupTask;
import app.ui.ArchivedChatStore;
import app.ui.ChatResources;
import app.ui.ConnectionTracker;
import app.ui.CoordinatorListener;
import app.ui.EventLogger;
import app.ui.GroupComponents;
import app.ui.JobScheduler;
import app.ui.Fa.AppStateHolder;
import app.util.AsyncTaskRunner;
import app.util.Preconditions;
import app.util.TaskExecutor;
import app.ui.Fa.b.CrashHandler;
import app.conversation.location.LiveLocationManager;
import d.g.oa.b.CallSignalStore;
import d.g.q.a.ChatStoreListener;
import d.g.q.a.ChatStoreManager;
import d.g.t.AppPreferences;
import app.time.Clock;
import app.locale.AppResources;
import app.velrevo.ChatRepository;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageLinkListener;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;

import java.security.Security;

public class App extends b_2 {
    /**
     * This is a process-wide guard: a repeated onCreate only logs and returns.
     */
    public static boolean started;
    public AppStateHolder appState;
    public final Application application;
    public AppResources strings;
    public AppPreferences preferences;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Strings are updated for the new configuration, and ChatResources is reset. The appState
        // cache is cleared under its own lock so that it is rebuilt on next use.
        this.strings.updateConfiguration(configuration);
        this.strings.refresh();
        ChatResources.reset();
        AppStateHolder appStateHolder = this.appState;
        synchronized (appStateHolder) {
            appStateHolder.cache = null;
        }
    }

    public void initDependencies() {
        EventLogger.crashHandler = CrashHandler.getInstance();
        MessageLinkManager linkManager = MessageLinkManager.getInstance();
        linkManager.dispatcher.add(new MessageLinkListener(linkManager));
        ChatStoreManager chatStores = ChatStoreManager.getInstance();
        chatStores.listeners.add(new ChatStoreListener(chatStores));
        // In this double-checked creation, the inner check under the class lock stops a second
        // thread from building another coordinator.
        if (AppCoordinator.instance == null) {
            synchronized (AppCoordinator.class) {
                if (AppCoordinator.instance == null) {
                    AppCoordinator.instance = new AppCoordinator(Clock.getInstance(), AccountInfo.getInstance(), JobScheduler.getInstance(), DeliveryTracker.getInstance(), ConnectionTracker.instance, ChatRepository.getInstance(), AppPreferences.getInstance(), ArchivedChatStore.getInstance(), CallSignalStore.getInstance(), LiveLocationManager.getInstance(), MessageLinkStore.getInstance(), GroupComponents.getInstance());
                }
            }
        }
        AppCoordinator appCoordinator = AppCoordinator.instance;
        // A listener is added on every call, so each App instance registers one more.
        appCoordinator.listeners.add(new CoordinatorListener(appCoordinator));
    }

    @Keep
    public App(Application application) {
        this.application = application;
        this.appState = AppStateHolder.getInstance();
        this.strings = AppResources.getInstance();
        this.preferences = AppPreferences.getInstance();
        // Wiring happens in the constructor, before onCreate runs.
        initDependencies();
    }

    @Override
    public void onCreate() {
        if (started) {
            Log.w("Application onCreate called after application already started");
            // cachedBoolean is reset to FALSE on both paths; AppShell sets it to TRUE when the
            // base context is attached.
            Preconditions.cachedBoolean = Boolean.FALSE;
            return;
        }
        started = true;
        TraceCompat.beginSection("App/onCreate");
        try {
            // The trace section covers init and the scheduling of the startup task. finally closes
            // the section even if init throws.
            AppInitializer.init(this.application);
            Preconditions.cachedBoolean = Boolean.FALSE;
            TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
            AppStartupTask appStartupTask = new AppStartupTask(this);
            ((AsyncTaskRunner) taskExecutor).execute(appStartupTask);
        } finally {
            TraceCompat.endSection();
        }
        // Apply the stored night mode, accepting only the values AppCompatDelegate knows
        int nightMode = this.preferences.defaultPrefs.getInt("night_mode", 1);
        // An unset value defaults to 1. A stored value outside -1..2, such as 3, is only logged,
        // and the default mode is left as it is.
        if (nightMode != -1 && nightMode != 0 && nightMode != 1 && nightMode != 2) {
            android.util.Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode");
        } else {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }

    static {
        // Position 1 is the highest priority in java.security provider lookup. This runs once,
        // when the class loads.
        Security.insertProviderAt(new f.d.c.a.b_2(), 1);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
