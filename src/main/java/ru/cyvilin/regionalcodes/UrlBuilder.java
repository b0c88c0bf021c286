/*
 * Joins a base URL and a package name by plain concatenation, with no encoding or separator.
 */
package ru.cyvilin.regionalcodes;

public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * @return {@code baseUrl} followed by {@code packageName}, such as the app's store page
     */
    public static String build(String baseUrl, String packageName) {
        return baseUrl + packageName;
    }
}
