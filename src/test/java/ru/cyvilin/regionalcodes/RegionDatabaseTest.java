/*
 * Checks RegionDatabase against the app's own region resources through the RegionRepository
 * interface; the table is built by the first query.
 */
package ru.cyvilin.regionalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RegionDatabaseTest {

    private final RegionRepository regions = new RegionDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void searchIgnoresCaseAndTakesQueryLiterally() {
        // Upper-case input still matches, and the results come back sorted.
        assertEquals(Arrays.asList("Moscow", "Moscow Oblast"), regions.findRegions("MOSCOW"));
        // A hyphen has no special meaning in LIKE, so it matches as typed.
        assertEquals(Arrays.asList("Republic of North Ossetia-Alania"), regions.findRegions("ossetia-a"));
        // % and _ are escaped, so they match only themselves, and no region name contains them
        // followed as given here.
        assertTrue(regions.findRegions("%").isEmpty());
        assertTrue(regions.findRegions("Moscow_").isEmpty());
    }

    @Test
    public void regionNamesAreSortedAndEachListedOnce() {
        List<String> names = regions.getRegionNames();
        // Sorting through a TreeSet also drops duplicates, so this one equality proves both the
        // order and that each name appears once.
        assertEquals(new ArrayList<>(new TreeSet<>(names)), names);
        assertEquals(1, names.stream().filter("Moscow"::equals).count());
    }

    @Test
    public void unknownCodeAndRegionGiveNothing() {
        assertFalse(regions.isValidCode(20));
        assertNull(regions.getRegion(20));
        assertTrue(regions.isValidCode(5));
        assertTrue(regions.getCodes("Atlantis").isEmpty());
    }
}
