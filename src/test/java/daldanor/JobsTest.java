/*
 * Plays each job through the real window. Each test opens a game, sets the pools by hand so the
 * outcome is known in advance, and then clicks menus, buttons and list rows. It checks the tabs,
 * open_type, scores, log and HardInfo values that result. Tests whose round ends a fight or a
 * battle call settle, which waits for the animation and then gives the window its tick, before
 * they read the roster, prize or end screens.
 */
package daldanor;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

import org.junit.Test;

import jallenor.Combatant;
import jallenor.Player;
import ralrozo.Overview;

// One test a job of ../shared/JOBS.md, driven through the window as a player drives it
public class JobsTest extends Harness {

    @Test
    public void j01_meta_prints_the_info_without_a_window() throws Exception {
        // Frames are counted first so the test can show that the meta argument opens no window.
        int frames = java.awt.Frame.getFrames().length;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured into a buffer; the finally restores System.out, so a failure does not
        // leave later tests writing into the buffer.
        System.setOut(new PrintStream(printed));
        try { CoreRun.main(new String[] {"meta"}); } finally { System.setOut(out); }
        // The whole output must match exactly, one key: value line per pair, down to the final
        // newline.
        assertEquals("name: BABOBI\ndescription: BA beats BO beats BI beats BA beats BO beats BI.\n"
            + "time: 1627783168\ntime-modified: 1632501760\nversion-major: 1\nversion-minor: 1\n", printed.toString());
        assertEquals(frames, java.awt.Frame.getFrames().length);
    }

    @Test
    public void j02_start_shows_the_menus_and_the_start_panel() throws Exception {
        open_window();
        edt(() -> {
            assertEquals("BABOBI", window.getTitle());
            JMenuBar bar = window.getJMenuBar();
            assertEquals("File Window Action", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " " + bar.getMenu(2).getText());
            // The Action menu starts disabled, before any game is running.
            assertFalse(bar.getMenu(2).isEnabled());
            assertEquals("Version 1.1", find(bar, JLabel.class, null).getText());
            assertTrue(window.start.isShowing());
            assertTrue(window.start.getPreferredSize().width <= window.getContentPane().getWidth());
        });
    }

    @Test
    public void j03_fullscreen_from_the_argument_and_the_menu() throws Exception {
        // Set before the window opens, so the window starts fullscreen. Each Fullscreen click only
        // raises a request, which takes effect on the next update, so a tick follows each click.
        HardInfo.FULLSCREEN = true;
        open_window();
        edt(() -> assertSame(window, Screen.device.getFullScreenWindow()));
        menu("Fullscreen");
        edt(window::update);
        edt(() -> assertNull(Screen.device.getFullScreenWindow()));
        menu("Fullscreen");
        edt(window::update);
        edt(() -> assertSame(window, Screen.device.getFullScreenWindow()));
    }

    @Test
    public void j04_start_panel_options_take_effect() throws Exception {
        open_window();
        edt(() -> {
            // The two checkboxes start checked after reset_settings, so each doClick turns its
            // option off. Clicking Hard then starts the game; the test expects DIFFICULTY 2 for
            // Hard.
            find(window.start, JSlider.class, null).setValue(24);
            button(window.start, "Allow 'total' moves").doClick();
            button(window.start, "Visible enemy pools").doClick();
            button(window.start, "Hard").doClick();
        });
        assertEquals(24, HardInfo.FLOOR_MAX);
        assertEquals(2, HardInfo.DIFFICULTY);
        assertFalse(HardInfo.TOTAL_ENABLED);
        // The battle buttons may not be showing right after the click, so the test polls instead
        // of asserting at once.
        assertTrue(until(() -> button(window.battle_scene, "BA").isVisible()));
        edt(() -> {
            // A new game opens on the battle scene (open_type 0, tab 0) with floor_nb and
            // battle_nb at 0. With totals off the "*" button is hidden, and with visible pools off
            // the enemy's pool panel is hidden.
            assertEquals(0, window.open_type);
            assertEquals(0, window.pane.getSelectedIndex());
            assertEquals(0, window.floor_nb + window.battle_nb);
            assertFalse(button(window.battle_scene, "*").isVisible());
            assertFalse(((JPanel) get(window.battle_scene, "pool_panel2")).isVisible());
        });
    }

    @Test
    public void j05_a_single_move_wins_the_round() throws Exception {
        start_game("Normal");
        Combatant player = window.battle_scene.c_player, enemy = window.battle_scene.c_enemy;
        // The enemy holds only BO, so it must play BO and loses to BA. The winner gains a point of
        // the loser's kind: the player's BO rises to 2, its BA and BI stay at 1, and the enemy's
        // BO drops from 2 to 1.
        edt(() -> pools(enemy, 0, 2, 0));
        menu("BA");
        edt(() -> {
            assertArrayEquals(new long[] {1, 2, 1}, player.current);
            assertArrayEquals(new long[] {0, 1, 0}, enemy.current);
            assertTrue(log().contains("WIN : BA > BO"));
            assertEquals(1, window.overview_scene.score[Overview.ROUNDS_WON]);
            Object anim = get(window.battle_scene, "anim");
            // The animation gets kinds 0 (BA) and 1 (BO). Its labels count from one, so floor_nb
            // and battle_nb of 0 show as Floor 1 and Battle 1.
            assertEquals(Arrays.asList(0, 1, 1, 2, "Floor 1", "Battle 1"), Arrays.asList(get(anim, "type1"), get(anim, "type2"),
                get(anim, "col1"), get(anim, "col2"), get(anim, "floor_str"), get(anim, "battle_str")));
        });
    }

    @Test
    public void j06_a_fallen_combatant_is_replaced_as_a_free_action() throws Exception {
        start_game("Normal");
        Combatant spare = new Combatant(HardInfo.player);
        edt(() -> {
            HardInfo.player.combatants.add(spare);
            pools(window.battle_scene.c_player, 1, 0, 0);
            // The player's only point is BA, and the enemy's only kind is BI, which beats BA. The
            // active combatant falls, and the test expects the window to force the roster tab.
            pools(window.battle_scene.c_enemy, 0, 0, 2);
        });
        menu("BA");
        settle();
        edt(() -> {
            assertEquals(1, window.pane.getSelectedIndex());
            assertFalse(window.pane.isEnabledAt(0));
            // Roster rows leave out the active combatant, so row 0 is spare, the first combatant
            // after it.
            double_click(get(window.roaster_scene, "list"), 0);
            assertSame(spare, window.battle_scene.c_player);
            assertEquals(0, window.pane.getSelectedIndex());
            assertTrue(window.pane.isEnabledAt(0));
            // The replacement after a fall counts in COMBATANT_SWAPPED; the voluntary Swap later
            // in j07 is expected to leave that score at 0.
            assertEquals(1, window.overview_scene.score[Overview.COMBATANT_SWAPPED]);
        });
    }

    @Test
    public void j07_the_roster_moves_swaps_and_sacrifices() throws Exception {
        start_game("Normal");
        Player player = HardInfo.player;
        Combatant a = player.combatants.get(0), b = new Combatant(player), c = new Combatant(player);
        edt(() -> { player.combatants.add(b); player.combatants.add(c); pools(b, 0, 1, 1); pools(c, 0, 1, 1); });
        menu("See Roaster");
        JList<?> list = get(window.roaster_scene, "list");
        // Row 1 is c, at index 2 in the list of combatants. Move Up turns a, b, c into a, c, b,
        // and a stays in front.
        edt(() -> list.setSelectedIndex(1));
        menu("Move Up");
        edt(() -> {
            assertEquals(Arrays.asList(a, c, b), player.combatants);
            list.setSelectedIndex(0);
            // Move last on row 0, which is now c, turns the order back into a, b, c.
            find((JPopupMenu) get(window.roaster_scene, "popup"), javax.swing.JMenuItem.class, "Move last").doClick();
            assertEquals(Arrays.asList(a, b, c), player.combatants);
            list.setSelectedIndex(1);
        });
        // Row 1 is c again. Sacrificing it removes c and raises b's BA from 0 to 1, and the tab
        // returns to battle.
        menu("Sacrifice");
        edt(() -> {
            assertEquals(Arrays.asList(a, b), player.combatants);
            assertArrayEquals(new long[] {1, 1, 1}, b.current);
            assertEquals(0, window.pane.getSelectedIndex());
        });
        menu("See Roaster");
        edt(() -> list.setSelectedIndex(0));
        menu("Swap");
        edt(() -> {
            assertSame(b, window.battle_scene.c_player);
            // The log shows both names as BABOBI because neither combatant's name was changed.
            assertTrue(log().contains("SWAP: BABOBI TO BABOBI"));
            assertEquals(0, window.overview_scene.score[Overview.COMBATANT_SWAPPED]);
        });
    }

    @Test
    public void j08_every_enemy_combatant_is_offered_as_a_prize() throws Exception {
        start_game("Normal");
        // The fallen combatant has empty pools but still belongs to the enemy. The active enemy
        // has a single BO point, so BA ends the battle.
        Combatant fallen = new Combatant(window.battle_scene.enemy, 3);
        edt(() -> {
            pools(fallen, 0, 0, 0);
            window.battle_scene.enemy.combatants.add(fallen);
            pools(window.battle_scene.c_enemy, 0, 1, 0);
        });
        menu("BA");
        settle();
        edt(() -> {
            assertEquals(2, window.open_type);
            JList<?> prizes = get(window.prize, "prize_list");
            // Both enemy combatants are listed as prizes, the empty one too, and row 1 is the
            // empty one. Taking it moves it to the player and sets its owner, and the next battle
            // starts with battle_nb 1.
            assertEquals(2, prizes.getModel().getSize());
            double_click(prizes, 1);
            assertTrue(HardInfo.player.combatants.contains(fallen));
            assertSame(HardInfo.player, fallen.owner);
            assertEquals(1, window.overview_scene.score[Overview.COMBATANT_GAINED]);
            assertEquals(0, window.open_type);
            assertEquals(1, window.battle_nb);
        });
    }

    @Test
    public void j09_sacrifices_climb_after_a_win_and_continue_falls_after_a_loss() throws Exception {
        start_game("Normal");
        Combatant b = new Combatant(HardInfo.player), c = new Combatant(HardInfo.player);
        // b gives the sacrifice list a second candidate; the enemy's single BO point makes the
        // first BA win the battle.
        edt(() -> { HardInfo.player.combatants.add(b); pools(window.battle_scene.c_enemy, 0, 1, 0); });
        menu("BA");
        settle();
        JList<?> sacrifices = get(window.prize, "sacrifice_list");
        edt(() -> {
            double_click(sacrifices, 0);
            assertNotNull(button(window.prize, "Continue to floor 2"));
            // After a win, picking a sacrifice row leads to a button that climbs one floor:
            // floor_nb goes from 0 to 1 and battle_nb resets to 0.
            button(window.prize, "Continue to floor 2").doClick();
            assertEquals(1, window.floor_nb);
            assertEquals(0, window.battle_nb);
            HardInfo.player.combatants.add(c);
            pools(c, 0, 0, 0);
            pools(b, 1, 0, 0);
            // The enemy's active combatant holds only BI, 5 points of it, so BA loses this time
            // and the battle is lost.
            pools(window.battle_scene.c_enemy, 0, 0, 5);
        });
        menu("BA");
        settle();
        edt(() -> {
            assertEquals(2, window.open_type);
            // After a loss Continue stays disabled until a sacrifice row is picked. Continuing
            // then drops floor_nb from 1 back to 0 and returns to battle.
            assertFalse(button(window.prize, "Continue").isEnabled());
            double_click(sacrifices, 1);
            assertTrue(b.valid());
            button(window.prize, "Continue").doClick();
            assertEquals(0, window.floor_nb);
            assertEquals(0, window.open_type);
        });
    }

    @Test
    public void j10_the_overview_counts_a_total_move() throws Exception {
        start_game("Normal");
        // BA* plays all 3 BA points against the enemy's BO single. The player wins and keeps its
        // pools, so CURRENT_ALL is 3+1+1 = 5.
        edt(() -> { pools(window.battle_scene.c_player, 3, 1, 1); pools(window.battle_scene.c_enemy, 0, 2, 0); });
        menu("BA*");
        menu("See Overview");
        edt(() -> {
            JLabel[] vals = get(window.overview_scene, "vals");
            assertEquals(40, vals.length);
            int[] at = {Overview.PLAY_ALL, Overview.PLAY_0, Overview.PLAY_1, Overview.ROUNDS_WON, Overview.CURRENT_ALL, Overview.FLOOR};
            String[] shown = new String[at.length];
            for(int i = 0; i < at.length; i++) shown[i] = vals[at[i]].getText();
            // A BA* play counts in PLAY_ALL and PLAY_0 but not in PLAY_1. FLOOR shows 1 while
            // floor_nb is 0.
            assertArrayEquals(new String[] {"1", "1", "0", "1", "5", "1"}, shown);
            assertEquals("Difficulty: Normal", ((JLabel) get(window.overview_scene, "lbl_difficulty")).getText());
        });
    }

    @Test
    public void j11_the_last_floor_with_the_first_combatant_is_a_victory() throws Exception {
        HardInfo.FLOOR_MAX = 8;
        start_game("Normal");
        Combatant b = new Combatant(HardInfo.player);
        edt(() -> {
            // Floor 7 is shown with floor_nb 6, so winning here offers the eighth and last floor
            // when FLOOR_MAX is 8.
            window.floor_nb = 6;
            HardInfo.player.combatants.add(b);
            pools(window.battle_scene.c_enemy, 0, 1, 0);
        });
        menu("BA");
        settle();
        edt(() -> {
            double_click(get(window.prize, "sacrifice_list"), 1);
            button(window.prize, "Continue to floor 8").doClick();
            // The last floor opens the end screen (open_type 3) in place of a battle. The first
            // combatant is still in the roster, so the button reads Victory !
            assertEquals(3, window.open_type);
            button(window.end, "Victory !").doClick();
            assertTrue(HardInfo.player.won);
            assertEquals(2, window.pane.getSelectedIndex());
            // After a victory only the overview tab stays enabled.
            assertFalse(window.pane.isEnabledAt(0) || window.pane.isEnabledAt(1));
            assertEquals("Game successfully completed.", ((JLabel) get(window.overview_scene, "lbl_game")).getText());
        });
    }

    @Test
    public void j12_new_game_and_exit() throws Exception {
        start_game("Normal");
        // game_over is called straight away with lost set, so the test does not have to play a
        // defeat.
        edt(() -> { HardInfo.player.lost = true; window.game_over(); });
        menu("New");
        edt(() -> {
            // New leads to open_type 1, with all three tabs enabled again and no close request
            // raised.
            assertEquals(1, window.open_type);
            assertTrue(window.pane.isEnabledAt(0) && window.pane.isEnabledAt(1) && window.pane.isEnabledAt(2));
            assertFalse(window.request_close);
        });
        menu("Exit program");
        // The menu, the quit button on the prize screen and the window's close event each only
        // raise request_close. The flag is cleared between them so each source is checked on its
        // own.
        assertTrue(window.request_close);
        window.request_close = false;
        edt(() -> ((javax.swing.JButton) get(window.prize, "btn_quit")).doClick());
        assertTrue(window.request_close);
        window.request_close = false;
        edt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertTrue(window.request_close);
    }

    @Test
    public void j13_the_action_menu_follows_the_tab() throws Exception {
        start_game("Normal");
        JMenuBar bar = window.getJMenuBar();
        edt(() -> {
            assertTrue(bar.getMenu(2).isEnabled());
            // Battle moves are enabled only on the battle tab and Swap only on the roster tab; the
            // overview tab enables neither.
            assertTrue(item(bar, "BA").isEnabled() && !item(bar, "Swap").isEnabled());
        });
        menu("See Roaster");
        edt(() -> {
            assertEquals(1, window.pane.getSelectedIndex());
            assertTrue(!item(bar, "BA").isEnabled() && item(bar, "Swap").isEnabled());
        });
        menu("See Overview");
        edt(() -> {
            assertEquals(2, window.pane.getSelectedIndex());
            assertTrue(!item(bar, "BA").isEnabled() && !item(bar, "Swap").isEnabled());
        });
        menu("See Battle");
        edt(() -> assertEquals(0, window.pane.getSelectedIndex()));
        edt(() -> button(window.battle_scene, "BA").doClick());
        menu("New");
        // New disables the Action menu again, even after a move has been played.
        edt(() -> assertFalse(bar.getMenu(2).isEnabled()));
    }
}
