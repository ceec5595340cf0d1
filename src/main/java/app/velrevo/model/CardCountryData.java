package app.velrevo.model;

/**
 * A card's country data: how the bank still wants the card verified (null once it needs
 * nothing), whether it is verified, and when the card was added.
 */
public class CardCountryData extends CountryData {
    public String verificationType;
    public boolean verified;
    public long timestamp;
}
