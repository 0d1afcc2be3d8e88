package app.api;

/** A choice in a picker that carries a number (a limit in minutes, a count); null: none. */
public class IntOption {
    public final Integer value;

    public IntOption(Integer value) {
        this.value = value;
    }
}
