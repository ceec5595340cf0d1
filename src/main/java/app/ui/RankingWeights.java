package app.ui;

/** The weights and thresholds the status ranking combines its decayed metrics with. */
public class RankingWeights {
    public double mediaWeight = 0.5;
    public double receivedWeight = 1.0;
    public double sentWeight = 1.0;
    public double event5Weight = 0.5;
    public double event2Weight = 1.0;
    public double interactionWeight = 0.5;
    public double threshold1 = 0.25;
    public double threshold7 = 0.25;
    public double threshold28 = 0.25;
    public double threshold84 = 0.25;
    public double recentBonusWeight = 0.1;
    public double recencyWeight = 0.5;
    public double viewWeight = 0.5;
    public double groupWeight = 0.5;
    public double chatWeight = 1.0;
}
