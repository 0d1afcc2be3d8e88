package app.api;

/** A choice in a picker with the label it shows and the number it stands for. */
public final class LabeledOption extends IntOption {
    public final String label;

    public LabeledOption(String label, Integer value) {
        super(value);
        this.label = label;
    }
}
