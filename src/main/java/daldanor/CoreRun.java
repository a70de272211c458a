package daldanor;

import teldara.IxeMeta;

// Program Run
public class CoreRun {

    // Execute: "fullscreen" starts the window in fullscreen, "meta" prints only meta info instead of starting the program.
    public static void main(String[] args) {
        boolean fullscreen = IxeMeta.tag(args,"fullscreen");
        boolean meta = IxeMeta.tag(args,"meta");

        // Meta mode only prints and returns, so no window or scheduler is ever created.
        if(meta) System.out.println(IxeMeta.meta(
            "name",HardInfo.NAME,
            "description",HardInfo.DESCRIPTION,
            "time",""+HardInfo.TIME,
            "time-modified",""+HardInfo.TIME_MODIFIED,
            "version-major",""+HardInfo.VERSION_MAJOR,
            "version-minor",""+HardInfo.VERSION_MINOR
        ));
        else {
            // Set before the Manager builds the Window, which reads this flag for the menu
            // checkbox and its first fullscreen call.
            HardInfo.FULLSCREEN = fullscreen;
            new Manager();
        }
    }
}
