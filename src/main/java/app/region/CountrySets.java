package app.region;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets of country codes that locale handling treats apart.
 */
public final class CountrySets {
    public static final Set<String> specialCountries = new HashSet<>();
}
