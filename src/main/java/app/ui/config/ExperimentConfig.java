package app.ui.config;

import app.ui.core.ClockSource;

/**
 * Whether this device takes part in the status ranking experiment, which shares the ranked order
 * of status contacts; a setting, off unless set.
 */
public class ExperimentConfig {
    public static volatile ExperimentConfig instance;

    public final ClockSource settings;

    public ExperimentConfig(ClockSource settings) {
        this.settings = settings;
    }

    public static ExperimentConfig getInstance() {
        if (instance == null) {
            synchronized (ExperimentConfig.class) {
                if (instance == null) {
                    instance = new ExperimentConfig(ClockSource.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.settings.preferences.getBoolean("status_ranking_experiment", false);
    }
}
