package app.ui.compose;

/** A language the app can show itself in: its BCP-47 tag (stored as app.language) and its name. */
public final class LanguageOption {
    public final String tag;
    public final String name;

    public LanguageOption(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }
}
