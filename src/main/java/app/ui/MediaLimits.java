package app.ui;

/**
 * Limits and feature switches that the server decides; these are the values the app runs with.
 */
public class MediaLimits {
    public static final MediaLimits INSTANCE = new MediaLimits();

    /** Most media items that one send may carry. */
    public static int maxCount = 30;
    /** Most members a group may have. */
    public static int maxGroupSize = 256;
    public static boolean stickerPickerLoggingEnabled = true;
    public static boolean finalLocationEnabled = true;
    public static boolean suspiciousLinkCheckEnabled = true;
    public static boolean twoFactorEnabled = true;
    public static boolean readMoreStatusEnabled = true;

    public boolean anrDetectionEnabled = true;
    public boolean qrCodeEnabled = true;
    public boolean statusTabEnabled = true;
    public boolean statusRankingEnabled = true;
    public boolean archiveSettingEnabled = true;
    public float statusTextSizeMultiplier = 2.0f;
    public double statusRankingMaxScore = 100.0;
    public final RankingWeights rankingWeights = new RankingWeights();

    public static MediaLimits getInstance() {
        return INSTANCE;
    }

    public static boolean isFeatureEnabled() {
        return readMoreStatusEnabled;
    }

    public boolean isEnabled() {
        return qrCodeEnabled;
    }

    public Float getSizeMultiplier() {
        return statusTextSizeMultiplier;
    }

    public boolean isTabEnabled() {
        return statusTabEnabled;
    }

    public boolean isRankingEnabled() {
        return statusRankingEnabled;
    }

    public double getMaxScore() {
        return statusRankingMaxScore;
    }

    public RankingWeights getRankingWeights() {
        return rankingWeights;
    }

    public boolean isArchiveSettingEnabled() {
        return archiveSettingEnabled;
    }
}
