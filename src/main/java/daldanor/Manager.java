package daldanor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import teldara.IxeDialog;

import ralneno.Window;

// Program Manager
public class Manager implements Runnable {
    // Components
    private final ScheduledExecutorService scheduler;
    private final ScheduledFuture<?> scheduler_handle;
    private final Window window;
    

    // Initialize manager with wanted settings, update rates and logic start state
    public Manager() {
        scheduler = Executors.newScheduledThreadPool(1);
        window = new Window(HardInfo.NAME);
        IxeDialog.DialogWindow = window;

        // One thread runs run() every 100 ms from now; the constructor returns and main ends while
        // this thread keeps the app alive.
        scheduler_handle = scheduler.scheduleAtFixedRate(this,0, 100,TimeUnit.MILLISECONDS); // Create thread, so main arg thread dies
    }



    // Pass calls to windows for timed update
    @Override
    public void run() {
        // Menu Exit only sets this flag, so closing waits for the next tick.
        if(window.request_close) {
            scheduler_handle.cancel(true);
            System.exit(0); // Additionally close app now
        } else window.update();
    }
}
