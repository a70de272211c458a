package tortadex;

import java.awt.Color;

import javax.swing.JTextArea;

// Extented JTextArea, will disable editing and enable line wrapping
public class DisabledText extends JTextArea{

    public DisabledText() {
        this("");
    }

    public DisabledText(String content) {
        super(content);
        // Disabled blocks editing and selection; the disabled colour is set to black so text is
        // not greyed.
        setEnabled(false);
        setDisabledTextColor(Color.BLACK);
        setLineWrap(true);
        setWrapStyleWord(true);
    }

}
