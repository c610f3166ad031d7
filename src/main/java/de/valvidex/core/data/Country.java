package de.valvidex.core.data;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A country as the phone number screens offer it: its name in the device language, its ISO code
 * and its dial prefix. The table holds every region libphonenumber knows a calling code for.
 */
public class Country {

    /**
     * Built once when the class loads. The order is that of libphonenumber's region set, not
     * sorted; CountryComparator sorts by name.
     */
    public static Country[] countries = load();

    public final String name;
    public final String isoCode;
    public final String dialPrefix;

    public Country(String name, String isoCode, String dialPrefix) {
        this.name = name;
        this.isoCode = isoCode;
        this.dialPrefix = dialPrefix;
    }

    private static Country[] load() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> list = new ArrayList<>();
        for (String iso : util.getSupportedRegions()) {
            // An empty language makes the Locale country-only, so getDisplayCountry gives the name
            // in the default language. The prefix is "+" plus the calling code, e.g. "DE" gives
            // "+49".
            list.add(new Country(new Locale("", iso).getDisplayCountry(), iso, "+" + util.getCountryCodeForRegion(iso)));
        }
        return list.toArray(new Country[0]);
    }

    public static Country[] getCountries() {
        return countries;
    }

    /**
     * The first country with this dial prefix ("+49"), or null.
     */
    public static Country find(String prefix) {
        // Several regions share a prefix such as "+1", so the first in table order wins.
        for (Country country : countries) {
            if (country.dialPrefix.equals(prefix)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The flag of a country: one placeholder image for all.
     */
    public static int getFlagResId(String isoCode) {
        return R.drawable.idnow_flag;
    }

    public int getFlagResId() {
        return getFlagResId(isoCode);
    }

    public String getName() {
        return name;
    }

    /**
     * Orders countries by name.
     */
    public static class CountryComparator implements Comparator<Country> {
        @Override
        public int compare(Country a, Country b) {
            // Plain String ordering by UTF-16 code unit, so it is case-sensitive and not
            // locale-aware.
            return a.name.compareTo(b.name);
        }
    }
}
