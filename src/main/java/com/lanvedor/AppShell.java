/*
 * Serves as the application entry class: it passes the App class name to its superclass and does
 * the earliest process setup in onBaseContextAttached. That method starts logging, records the
 * context, installs MultiDex and chains an uncaught-exception handler. Only when the native
 * library loads does it prepare BreakpadManager and possibly start the ANR detector. It then
 * starts startup tracking, calls the configureProduct hook and reads the app name.
 */
package com.lanvedor;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.lanvedor.breakpad.BreakpadManager;
import com.lanvedor.util.Log;
import com.lanvedor.util.AppLibLoader;
import com.lanvedor.util.crash.SigquitBasedANRDetector;

import d.b.a.a.a_2;
import d.d.b.a.a.a.c_2;
import app.ui.AppInfo;
import app.ui.MediaLimits;
import app.util.Preconditions;
import app.ui.Fa.b.AnrDetector;
import app.ui.Fa.b.CrashHandler;
import app.ui.Fa.b.ErrorReporter;
import com.app.hash.QueryIdHash;
import d.g.ha.StartupStat;
import d.g.ha.StartupTracker;
import d.g.m.ThreadNames;
import d.g.t.AppContext;

/**
 * Subclasses can pass a different class name to the superclass; the default is "com.lanvedor.App".
 */
@SuppressLint("Registered")
@Keep
public class AppShell extends c_2 {
    @Keep
    public static final StartupStat appStartStat = StartupStat.DEFAULT;
    public AppShell() {
        // This constructor passes the default class name; the other constructor lets a subclass
        // supply its own.
        super("com.lanvedor.App", 0);
    }

    public AppShell(String className) {
        super(className, 0);
    }

    /**
     * This is an empty hook, called near the end of onBaseContextAttached for subclasses to
     * override.
     */
    public void configureProduct() {
    }

    @Override
    @SuppressLint("DeprecatedStringApi")
    public void onBaseContextAttached() {
        // The value is TRUE from here until App.onCreate sets it to FALSE.
        Preconditions.cachedBoolean = Boolean.TRUE;
        Log.init(this);
        Log.start();
        a_2.a();
        AppContext.INSTANCE.context = this;
        // MultiDex.install loads the secondary dex files, so classes held in them are only usable
        // after this call.
        MultiDex.install(this);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // The handler captured here is whatever was installed before this one, and it is
            // passed to CrashHandler along with the crashing thread and the error.
            public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                ErrorReporter.getInstance().record(th);
                CrashHandler.getInstance().handleUncaughtException(this.defaultHandler, ThreadNames.current(), thread, th);
            }
        });
        QueryIdHash.init();
        // The crash-reporting and ANR steps run only when the native library load returns true.
        if (AppLibLoader.INSTANCE.load(this)) {
            BreakpadManager.prepare();
            BreakpadManager.install(this);
            if (AnrDetector.isEnabled(MediaLimits.getInstance())) {
                // The detector holder is created lazily with a double check. The lock on the
                // instance then ensures the detector is created and started at most once.
                if (AnrDetector.instance == null) {
                    synchronized (AnrDetector.class) {
                        if (AnrDetector.instance == null) {
                            AnrDetector.instance = new AnrDetector();
                        }
                    }
                }
                AnrDetector anrDetector = AnrDetector.instance;
                synchronized (anrDetector) {
                    if (anrDetector.detector == null) {
                        anrDetector.detector = SigquitBasedANRDetector.create();
                        anrDetector.detector.start();
                    }
                }
            }
        }
        StartupTracker.INSTANCE.start();
        configureProduct();
        // The app name is set last, after configureProduct has run.
        AppInfo.INSTANCE.appName = ((Application) this).getString(2131821537);
    }
}
