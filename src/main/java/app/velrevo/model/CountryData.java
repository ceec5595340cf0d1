package app.velrevo.model;

/**
 * What a payment method holds that only its country's payments know of.
 */
public abstract class CountryData {
}
