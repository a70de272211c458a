/*
 * Holds the program's fixed data and a few mutable global settings as static fields, read by the
 * launcher, the menu bar and the window. Version numbers are derived from the TIMES array, and the
 * game name and description are assembled from the move syllables.
 */
package daldanor;

import jallenor.Player;

// Hardcoded/pre-known app data
public class HardInfo {
    // Versioning
    public static final long[] TIMES = new long[] {1627783168,1632501760};
    public static final long TIME = TIMES[0];
    public static final long TIME_MODIFIED = TIMES[TIMES.length-1];
    public static final int VERSION_MAJOR = 1;
    /**
     * One minor version per TIMES entry after the first, so two entries give minor 1 and
     * VERSION_STR "1.1".
     */
    public static final int VERSION_MINOR = TIMES.length-1;
    public static final String VERSION_STR = VERSION_MAJOR+"."+VERSION_MINOR;


    // Game info
    private static final String[] VOWELS = {"A","O","I"};
    public static final String[] M0 = {"B"+VOWELS[0],"B"+VOWELS[1],"B"+VOWELS[2]};
    public static final String[] M1 = {"H"+VOWELS[0],"H"+VOWELS[1],"H"+VOWELS[2]};
    
    /**
     * The three syllables joined in order give "BABOBI".
     */
    public static final String NAME = M0[0]+M0[1]+M0[2];
    public static final String DESCRIPTION = M0[0]+" beats "+M0[1]+" beats "+M0[2]+" beats "+M0[0]+" beats "+M0[1]+" beats "+M0[2]+".";
    public static final boolean DEBUG_MODE = false;
    

    // Video settings
    public static boolean FULLSCREEN = false;
    

    // Player values
    public static Player player;

    public static int DIFFICULTY = 0;
    public static int FLOOR_MAX = 16;
    public static boolean TOTAL_ENABLED = true;
    public static boolean VISIBLE_MOVES_ENABLED = true;
    
    
}
