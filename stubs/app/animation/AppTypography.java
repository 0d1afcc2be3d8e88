// Stand-in for Compose material3's Typography under a renamed name the Java code uses: body /
// bodyStyle = bodyMedium, headlineStyle = headlineSmall, iconStyle = headlineLarge, timeStyle =
// titleMedium; bodyStyle() and headlineStyle() read the same. The one object of the Java names is M.G1_2.
package app.animation;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;

import paragraphs.TextStyleHolder;

public class AppTypography {
    public final TextStyleHolder body;
    public final TextStyleHolder bodyLarge;
    public final TextStyleHolder bodyMedium;
    public final TextStyleHolder bodySmall;
    public final TextStyleHolder bodyStyle;
    public final TextStyleHolder headlineMedium;
    public final TextStyleHolder headlineSmall;
    public final TextStyleHolder headlineStyle;
    public final TextStyle iconStyle;
    public final TextStyle timeStyle;
    public final TextStyleHolder titleMedium;

    protected AppTypography(Typography type) {
        body = type.getBodyMedium();
        bodyLarge = type.getBodyLarge();
        bodyMedium = type.getBodyMedium();
        bodySmall = type.getBodySmall();
        bodyStyle = type.getBodyMedium();
        headlineMedium = type.getHeadlineMedium();
        headlineSmall = type.getHeadlineSmall();
        headlineStyle = type.getHeadlineSmall();
        iconStyle = type.getHeadlineLarge();
        timeStyle = type.getTitleMedium();
        titleMedium = type.getTitleMedium();
    }

    public TextStyleHolder bodyStyle() {
        return bodyStyle;
    }

    public TextStyleHolder headlineStyle() {
        return headlineStyle;
    }
}
