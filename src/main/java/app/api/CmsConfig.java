/*
 * Holds the CMS content base URL and the two locales, en and ja, that CmsSyncJob fetches in that
 * order.
 */
package app.api;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CmsConfig {
    public static final String baseUrl = "https://content.example/api/content/yamete/";

    public static final List<String> locales = CollectionsKt.listOf(new String[]{"en", "ja"});
}
