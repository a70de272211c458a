package tortadex;

import java.awt.Color;

import javax.swing.JTextArea;

// Opposite of DisabledText but better, will disable editing and enable line wrapping but allow clicking and grey are not used
public class ReadOnlyText extends JTextArea{

    public ReadOnlyText() {
        this("");
    }

    public ReadOnlyText(String content) {
        super(content);
        // Stays enabled, so text can still be selected and clicked, with a plain black foreground
        // instead of disabled grey.
        setEditable(false);
        setForeground(Color.BLACK);
        setLineWrap(true);
        setWrapStyleWord(true);
    }

}
