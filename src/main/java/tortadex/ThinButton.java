/*
 * Plain JButton whose margin is set to zero insets, so the label reaches the border.
 */
package tortadex;

import java.awt.Insets;

import javax.swing.JButton;

// Button without padding
public class ThinButton extends JButton{
    public static final Insets THIN_INSETS = new Insets(0,0,0,0);

    public ThinButton(String text) {
        super(text);
        setMargin(THIN_INSETS);
    }
}
