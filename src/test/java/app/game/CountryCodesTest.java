/*
 * Checks getCountryIndex: two-letter codes in either case, the aliases EN and UK, and a full
 * country name each give a country number, while null, empty, unknown and padded input all give 0.
 */
package app.game;

import static app.game.CountryCodes.getCountryIndex;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountryCodesTest {
    @Test
    public void codesAliasesAndNamesGiveTheCountryNumberAndAnythingElseZero() {
        assertEquals(222, getCountryIndex("US"));
        assertEquals(222, getCountryIndex("us"));
        assertEquals(222, getCountryIndex("EN")); // a language code
        assertEquals(220, getCountryIndex("UK"));
        assertEquals(220, getCountryIndex("GB"));
        assertEquals(192, getCountryIndex("kr"));
        assertEquals(106, getCountryIndex("Jordan"));
        assertEquals(152, getCountryIndex("KP"));
        assertEquals(236, getCountryIndex("AF"));
        assertEquals(0, getCountryIndex(null));
        assertEquals(0, getCountryIndex(""));
        assertEquals(0, getCountryIndex("ZZ"));
        // The trailing space is not trimmed, so a padded name fails the lookup.
        assertEquals(0, getCountryIndex("Jordan "));
    }
}
