package daldanor;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

// Screen the window is shown on
public class Screen {

    // Default screen, which takes the window in fullscreen
    public static final GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
}
