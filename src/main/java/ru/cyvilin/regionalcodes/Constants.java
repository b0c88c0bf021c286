/*
 * Holds shared string constants; only the store URL prefix is defined.
 */
package ru.cyvilin.regionalcodes;

public final class Constants {

    /** The store page of an app; {@link UrlBuilder#build} appends the package name. */
    public static final String MARKET_URL = "market://details?id=";

    private Constants() {
    }
}
