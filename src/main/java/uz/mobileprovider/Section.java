/*
 * Enum of operator looks in which each constant fixes three drawable ids and one colour id, read
 * through plain getters; BEELINE is its only constant and the one AppController.getSection
 * returns.
 */
package uz.mobileprovider;

/**
 * An operator's look: the drawables and tint colour that its rows are drawn with.
 */
public enum Section {
    BEELINE(R.drawable.beeline_line, R.drawable.beeline_button_bg, R.drawable.beeline_share_bg, R.color.beeline_tint);

    private final int lineDrawable, buttonBG, buttonBG1, tintColor;

    Section(int lineDrawable, int buttonBG, int buttonBG1, int tintColor) {
        this.lineDrawable = lineDrawable;
        this.buttonBG = buttonBG;
        this.buttonBG1 = buttonBG1;
        this.tintColor = tintColor;
    }

    public int getLineDrawable() {
        return lineDrawable;
    }

    public int getButtonBG() {
        return buttonBG;
    }

    public int getButtonBG1() {
        return buttonBG1;
    }

    public int getTintColor() {
        return tintColor;
    }
}
