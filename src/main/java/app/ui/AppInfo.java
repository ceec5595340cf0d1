package app.ui;

/** What the app knows about itself; AppShell fills it in as the process starts. */
public class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();

    public volatile String appName;
}
