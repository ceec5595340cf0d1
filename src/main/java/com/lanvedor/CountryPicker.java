package com.lanvedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.BaseActivity;
import app.ui.CountryPickerItemListener;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The list of countries by name, opened at the one named by EXTRA_COUNTRY_NAME. A pick returns its
 * calling code ("cc"), its region ("iso") and its name ("country_name").
 */
public class CountryPicker extends BaseActivity {
    public static final String EXTRA_COUNTRY_NAME = "country_name";

    public ListView listView;

    /** A country as the list shows it: its name, then its calling code. */
    public static class Country {
        public final String iso;
        public final String name;
        public final String callingCode;

        public Country(String iso, String name, String callingCode) {
            this.iso = iso;
            this.name = name;
            this.callingCode = callingCode;
        }

        @Override
        public String toString() {
            return this.name + " (+" + this.callingCode + ")";
        }
    }

    public static void handleItemClick(CountryPicker picker, AdapterView<?> adapterView, View view, int position, long id) {
        Country country = (Country) adapterView.getItemAtPosition(position);
        Intent result = new Intent();
        result.putExtra("cc", country.callingCode);
        result.putExtra("iso", country.iso);
        result.putExtra(EXTRA_COUNTRY_NAME, country.name);
        picker.setResult(RESULT_OK, result);
        picker.finish();
    }

    /** Every region phone numbers are known for, sorted by its name in the app's language. */
    public static List<Country> loadCountries(Locale locale) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> countries = new ArrayList<>();
        for (String iso : util.getSupportedRegions()) {
            countries.add(new Country(iso, new Locale("", iso).getDisplayCountry(locale), Integer.toString(util.getCountryCodeForRegion(iso))));
        }
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.name, b.name);
            }
        });
        return countries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.choose_country));
        setContentView(R.layout.country_picker);
        List<Country> countries = loadCountries(this.appResources.getLocale());
        this.listView = (ListView) findViewById(R.id.country_list);
        this.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        this.listView.setOnItemClickListener(new CountryPickerItemListener(this));
        String current = getIntent().getStringExtra(EXTRA_COUNTRY_NAME);
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).name.equals(current)) {
                this.listView.setSelection(i);
                break;
            }
        }
    }
}
