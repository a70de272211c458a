package ralneno;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

// Base window: requests raised by the menus and scenes, applied by the Manager's timed update
public class Frame extends JFrame {
    // Requests (the Manager's thread reads them)
    public volatile boolean request_close = false;
    public volatile boolean request_fullscreen = false;


    public Frame(String title) {
        super(title);
        // Window never sizes itself: this size fits the start panel
        setSize(1200, 720);
        setLocationRelativeTo(null);

        // The close button ends the program as File > Exit program does, on the Manager's next tick
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() { @Override
            public void windowClosing(WindowEvent e) {
                request_close = true;
            }
        });
    }

    // Timed update, called by the Manager every tick
    public void update() {}
}
