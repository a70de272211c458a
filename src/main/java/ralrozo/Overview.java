/*
 * Shows game statistics as 40 named counters held in the public score array, laid out as label and
 * value pairs in two scrolled columns. Above them sit the difficulty and the end-of-game log.
 * refresh derives some entries from the window's counters and the player's combatants, leaves the
 * rest as they are stored, and writes every value into its label. reset zeros the array and
 * restarts the clock.
 */
package ralrozo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import daldanor.HardInfo;

import ralneno.Window;

import jallenor.Combatant;

public class Overview extends Scene
{
    
    //////////////////
    // 0 [] Members //
    //////////////////
    
    
    public final static int FLOOR = 0;
    /**
     * Each constant is the position of its entry in names, score, vals and is_time, so a new row
     * needs a name inserted at the matching position and every later constant shifted.
     */
    public final static int BATTLE = 1;
    public final static int STREAK = 2;
    public final static int STREAK_NB = 3;
    public final static int STREAK_LAST = 4;
    public final static int STREAK_AVR = 5;
    public final static int STREAK_MAX = 6;
    public final static int BATTLE_NB = 7;
    public final static int DURATION_LAST = 8;
    public final static int DURATION_AVR = 9;
    public final static int DURATION_MAX = 10;
    public final static int MOVES_LAST = 11;
    public final static int MOVES_AVR = 12;
    public final static int MOVES_MAX = 13;
    public final static int COMBATANT_NB = 14;
    public final static int COMBATANT_GAINED = 15;
    public final static int COMBATANT_LOST = 16;
    public final static int COMBATANT_MOVED = 17;
    public final static int COMBATANT_SWAPPED = 18;
    public final static int COMBATANT_SACRIFICED = 19;
    public final static int TIME = 20;
    public final static int ROUNDS_NB = 21;
    public final static int ROUNDS_WON = 22;
    public final static int ROUNDS_LOST = 23;
    public final static int ROUNDS_DRAWN = 24;
    public final static int PLAY_ALL = 25;
    public final static int PLAY_0 = 26;
    public final static int PLAY_1 = 27;
    public final static int PLAY_2 = 28;
    public final static int CURRENT_ALL = 29;
    public final static int CURRENT_0 = 30;
    public final static int CURRENT_1 = 31;
    public final static int CURRENT_2 = 32;
    public final static int TOTAL_ALL = 33;
    public final static int TOTAL_0 = 34;
    public final static int TOTAL_1 = 35;
    public final static int TOTAL_2 = 36;
    public final static int OPP_NB = 37;
    public final static int OPP_WON = 38;
    public final static int OPP_LOST = 39;
    
    /**
     * Display labels that run parallel to the index constants; their count, 40, sizes every
     * per-entry array.
     */
    private static final String[] names =
    {
        "Floor (current)",
        "Battle (current)",
        "Streak (current)",
        "Streaks",
        "Streak (last)",
        "Streak (average)",
        "Streak (maximum)",
        "Battles",
        "Battle duration (last)",
        "Battle duration (average)",
        "Battle duration (maximum)",
        "Battle moves (last)",
        "Battle moves (average)",
        "Battle moves (maximum)",
        "Combatants",
        "Combatants gained",
        "Combatants lost",
        "Combatants moved",
        "Combatants swapped",
        "Combatants sacrificed",
        "Time",
        "Rounds",
        "Rounds won",
        "Rounds lost",
        "Rounds drawn",
        "Played",
        "Played " + HardInfo.M0[0],
        "Played " + HardInfo.M0[1],
        "Played " + HardInfo.M0[2],
        "Current",
        "Current " + HardInfo.M0[0],
        "Current " + HardInfo.M0[1],
        "Current " + HardInfo.M0[2],
        "Total",
        "Total " + HardInfo.M0[0],
        "Total " + HardInfo.M0[1],
        "Total " + HardInfo.M0[2],
        "Opportunities",
        "Opportunities won",
        "Opportunities lost",
    };
    
    /**
     * Counters that refresh does not derive, such as streaks, durations, moves, rounds and PLAY_0
     * to PLAY_2, keep whatever is stored here until reset.
     */
    public long[] score = new long[names.length];
    
    private JLabel[] vals = new JLabel[names.length];
    /**
     * Marks the entries that hold milliseconds; refresh formats these with time_str instead of
     * printing the raw number.
     */
    private boolean[] is_time = new boolean[names.length];
    private JLabel lbl_difficulty = new JLabel();
    /**
     * Indexed by HardInfo.DIFFICULTY, so that value must lie between 0 and 3.
     */
    private String[] difficulty_str = {"Easy", "Normal", "Hard", "Insane"};
    
    private JLabel lbl_game = new JLabel("", JLabel.CENTER);
    
    /**
     * Start of the timed period for TIME, set at construction and again by reset.
     */
    private long start_time = System.currentTimeMillis();
    
    
    //////////////////////
    // 1 [] Constructor //
    //////////////////////
    
    
    public Overview(Window window)
    {
        super(window);
        setLayout(new BorderLayout());
        
        
        // Extra - Change default format for time values
        
        
        is_time[TIME] = true;
        is_time[DURATION_LAST] = true;
        is_time[DURATION_AVR] = true;
        is_time[DURATION_MAX] = true;
        
        
        // Build the score grid
        
        
        JPanel panel_scroll = new JPanel(new BorderLayout());
        
        JPanel panel_info = new JPanel(new BorderLayout());
        panel_info.add(lbl_difficulty, BorderLayout.WEST);
        panel_scroll.add(panel_info, BorderLayout.NORTH);
        
        int col_nb = 2;
        // Rounds names.length / 2 up, so 40 names give 20 rows per column.
        int row_nb = names.length / col_nb + (names.length % col_nb == 0 ? 0 : 1);
        // GridLayout ignores the column argument when the row count is not zero, so the two column
        // panels sit side by side in one row.
        JPanel panel_grid = new JPanel(new GridLayout(1, row_nb));
        
        Border val_b = BorderFactory.createEmptyBorder(0, 14, 0, 14);
        Color c1 = new Color(245, 245, 245);
        Color c2 = new Color(225, 225, 225);
        
        for (int j = 0; j < col_nb; j++)
        {
            JPanel panel = new JPanel(new BorderLayout());
            JPanel panel_name = new JPanel(new GridLayout(row_nb, 1));
            JPanel panel_val = new JPanel(new GridLayout(row_nb, 1));
            
            for (int i = 0; i < row_nb; i++)
            {
                // Fills column by column: column 0 holds indices 0 to 19 and column 1 holds 20 to
                // 39, so j = 1, i = 0 is TIME.
                int x = i + j * row_nb;
                
                // Keeps x inside the arrays when names.length is odd and the second column is one
                // short.
                if (x < vals.length)
                {
                    vals[x] = new JLabel("", JLabel.RIGHT);
                    vals[x].setOpaque(true);
                    // Rows alternate shade by index; with an even 20 rows, the stripes line up
                    // across both columns.
                    vals[x].setBackground(x % 2 == 0 ? c1 : c2);
                    vals[x].setBorder(val_b);
                    panel_val.add(vals[x]);
                    
                    JLabel lbl_name = new JLabel(names[x], JLabel.RIGHT);
                    lbl_name.setOpaque(true);
                    lbl_name.setBackground(x % 2 == 0 ? c1 : c2);
                    panel_name.add(lbl_name);
                }
            }
            
            panel.add(panel_name, BorderLayout.CENTER);
            panel.add(panel_val, BorderLayout.EAST);
            
            panel_grid.add(panel);
        }
        
        panel_scroll.add(panel_grid, BorderLayout.CENTER);
        
        JScrollPane scroll = new JScrollPane(panel_scroll);
        
        JPanel panel_scroll_and_log = new JPanel(new BorderLayout());
        panel_scroll_and_log.add(lbl_game, BorderLayout.NORTH);
        panel_scroll_and_log.add(scroll, BorderLayout.CENTER);
        
        add(panel_scroll_and_log, BorderLayout.NORTH);
    }
    
    
    //////////////////
    // 3 [] Refresh //
    //////////////////
    
    
    @Override
    public void refresh()
    {
        // Compute derived scores
        
        
        score[BATTLE] = window.battle_nb + 1;
        // The window counters start at zero, so the shown values are one higher: floor_nb 0
        // appears as floor 1.
        score[FLOOR] = window.floor_nb + 1;
        score[TIME] = System.currentTimeMillis() - start_time;
        score[COMBATANT_NB] = HardInfo.player.combatants.size();
        // Counts the party as one combatant at the start plus those gained; for example, 4 gained
        // with 3 remaining gives 2 lost.
        score[COMBATANT_LOST] = 1 + score[COMBATANT_GAINED] - score[COMBATANT_NB];
        // The per-stat sums are cleared first, so repeated refreshes recompute them instead of
        // adding onto old totals.
        score[CURRENT_0] = 0;
        score[CURRENT_1] = 0;
        score[CURRENT_2] = 0;
        score[TOTAL_0] = 0;
        score[TOTAL_1] = 0;
        score[TOTAL_2] = 0;
        for (Combatant c : HardInfo.player.combatants)
        {
            score[CURRENT_0] += c.current[0];
            score[CURRENT_1] += c.current[1];
            score[CURRENT_2] += c.current[2];
            score[TOTAL_0] += c.total[0];
            score[TOTAL_1] += c.total[1];
            score[TOTAL_2] += c.total[2];
        }
        score[CURRENT_ALL] = score[CURRENT_0] + score[CURRENT_1] + score[CURRENT_2];
        score[TOTAL_ALL] = score[TOTAL_0] + score[TOTAL_1] + score[TOTAL_2];
        // PLAY_ALL adds the stored PLAY_0 to PLAY_2, which refresh itself never computes.
        score[PLAY_ALL] = score[PLAY_0] + score[PLAY_1] + score[PLAY_2];
        
        
        // Refresh
        
        
        for (int i = 0; i < names.length; i++)
            vals[i].setText("" + (is_time[i] ? time_str(score[i]) : score[i]));
        
        
        // Extra - return information to log
        
        
        lbl_difficulty.setText("Difficulty: " + difficulty_str[HardInfo.DIFFICULTY]);
        
        // When neither flag is set, the colour from the previous refresh stays.
        if (HardInfo.player.won)
            lbl_game.setForeground(Color.GREEN);
        else if (HardInfo.player.lost)
            lbl_game.setForeground(Color.RED);
        
        // Shows whatever game_log the end scene last held, which is empty after its reset.
        lbl_game.setText(window.end.game_log);
    }
    
    
    //////////////////////
    // 4 [] Format Time //
    //////////////////////
    
    
    private String time_str(long time)
    {
        // Milliseconds are truncated to whole seconds, then split by repeated division into
        // seconds, minutes and hours.
        time /= 1000;
        
        int seconds = (int) (time % 60);
        time /= 60;
        
        int minutes = (int) (time % 60);
        time /= 60;
        
        int hours = (int) time;
        
        String str = "";
        // Each branch gives seven characters while hours stay below 10, so right-aligned values
        // line up: 3,725,000 ms gives "1:02:05", 125,000 ms gives "   2:05" and 42,000 ms gives "
        // 42".
        if (hours > 0)
            str = String.format("%d:%02d:%02d", hours, minutes, seconds);
        else if (minutes > 0)
            str = String.format("%4d:%02d", minutes, seconds);
        else
            str = String.format("%7d", seconds);
        
        return str;
    }
    
    
    ///////////////
    // 5 [] Reset
    ///////////////
    
    
    @Override
    public void reset()
    {
        // Stored and derived counters are zeroed alike.
        for (int i = 0; i < score.length; i++)
            score[i] = 0;
        
        start_time = System.currentTimeMillis();
    }
    
}

// end of file
