/*
 * Declares lookups both ways between numeric codes and region names; RegionDatabase is the
 * implementation. isValidCode says whether a code has a region, and getCodes gives an empty list
 * for an unknown name.
 */
package ru.cyvilin.regionalcodes;

import java.util.List;

/**
 * Region data behind the main screen: code to region, and region name to codes.
 */
public interface RegionRepository {

    boolean isValidCode(int code);

    /**
     * @return the region of {@code code}, or null for a code that is not listed
     */
    String getRegion(int code);

    /**
     * @return each region name once, sorted
     */
    List<String> getRegionNames();

    /**
     * @return each region whose name contains {@code query}, ignoring case, once, sorted
     */
    List<String> findRegions(String query);

    /**
     * @return the codes of {@code region} in ascending order
     */
    List<Integer> getCodes(String region);
}
