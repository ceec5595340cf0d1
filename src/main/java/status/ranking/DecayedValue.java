package status.ranking;

/**
 * A count in four windows that fade over 1, 7, 28 and 84 days.
 */
public final class DecayedValue {
    public static final long DAY = 86400000L;

    public final double decay1;
    public final double decay7;
    public final double decay28;
    public final double decay84;

    public DecayedValue(double decay1, double decay7, double decay28, double decay84) {
        this.decay1 = decay1;
        this.decay7 = decay7;
        this.decay28 = decay28;
        this.decay84 = decay84;
    }

    public static DecayedValue zero() {
        return new DecayedValue(0.0, 0.0, 0.0, 0.0);
    }

    /**
     * The value after elapsed ms in a window of the given days: it falls by the factor e each
     * window length, so 1.0 after one day in the 1-day window is about 0.368.
     */
    public static double decay(double value, long elapsed, int days) {
        return value * Math.exp(-(double) elapsed / (days * DAY));
    }

    /**
     * The metric's windows decayed to now; zero for no metric.
     */
    public static DecayedValue of(StatusRankingMetric metric, long now) {
        if (metric == null) {
            return zero();
        }
        long elapsed = now - metric.lastUpdate;
        return new DecayedValue(decay(metric.decay1, elapsed, 1), decay(metric.decay7, elapsed, 7),
                decay(metric.decay28, elapsed, 28), decay(metric.decay84, elapsed, 84));
    }

    /**
     * The chat's share of the aggregate over all chats of its kind, per window, both decayed to
     * now. A window whose aggregate is empty gives 0.
     */
    public static DecayedValue of(StatusRankingMetric metric, RunnableHandler total, long now) {
        if (metric == null || total == null) {
            return zero();
        }
        DecayedValue value = of(metric, now);
        long elapsed = now - total.lastUpdate;
        return new DecayedValue(share(value.decay1, decay(total.decay1, elapsed, 1)), share(value.decay7, decay(total.decay7, elapsed, 7)),
                share(value.decay28, decay(total.decay28, elapsed, 28)), share(value.decay84, decay(total.decay84, elapsed, 84)));
    }

    private static double share(double part, double total) {
        return total > 0.0 ? part / total : 0.0;
    }

    public static DecayedValue add(DecayedValue a, DecayedValue b) {
        return new DecayedValue(a.decay1 + b.decay1, a.decay7 + b.decay7, a.decay28 + b.decay28, a.decay84 + b.decay84);
    }

    public static DecayedValue scale(DecayedValue a, double factor) {
        return new DecayedValue(a.decay1 * factor, a.decay7 * factor, a.decay28 * factor, a.decay84 * factor);
    }

    public static DecayedValue multiply(DecayedValue a, DecayedValue b) {
        return new DecayedValue(a.decay1 * b.decay1, a.decay7 * b.decay7, a.decay28 * b.decay28, a.decay84 * b.decay84);
    }
}
