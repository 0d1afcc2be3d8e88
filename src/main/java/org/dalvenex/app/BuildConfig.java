package org.dalvenex.app;

public final class BuildConfig {
    public static final String API_BASE_URL = "https://app.example";
    public static final String APPLICATION_ID = "org.dalvenex.app";
    public static final String BUILD_TYPE = "release";
    public static final String CMS_CONTENT_URL = "https://cms.example/api/content/app/";
    public static final boolean DEBUG = false;
    public static final String DISTRIBUTION = "sideload";
    public static final String FLAVOR = "sideload";
    public static final String SENTRY_DSN = "";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.0.2";
}
