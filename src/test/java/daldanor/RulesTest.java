/*
 * Checks the game rules under the menus by calling the scenes and model classes directly. It
 * covers single and total rounds, swaps and the opportunity points they cost, pool bounds, refills
 * by difficulty, sacrifices, the enemy's choice of combatant, the four endings of the last floor,
 * roster moves and Hard prizes. Each step first sets exact pools, so every assertion follows from
 * known numbers. Tests that need the window run their steps through edt, and tests of the model
 * alone call it on the test thread.
 */
package daldanor;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

import jallenor.Combatant;
import jallenor.Owner;
import jallenor.Player;
import ralrozo.Battle;
import ralrozo.Overview;

// The rules the jobs rest on: rounds, pools, roster, enemy choices, endings and prizes
public class RulesTest extends Harness {

    private static Combatant combatant(Owner owner, long... current) {
        Combatant c = new Combatant(owner);
        pools(c, current);
        return c;
    }

    // Sets both sides' pools and plays one move of the player
    private void round(long[] player, long[] enemy, int move) throws Exception {
        // play runs on the event thread right after the pools are set, so the assertions read the
        // finished round.
        edt(() -> {
            pools(window.battle_scene.c_player, player);
            pools(window.battle_scene.c_enemy, enemy);
            window.battle_scene.play(move);
        });
    }

    @Test
    public void rounds_follow_the_start_panel_tables() throws Exception {
        start_game("Normal");
        Combatant p = window.battle_scene.c_player, e = window.battle_scene.c_enemy;
        // BO against BO is a draw: each side loses one BO, the player from 1 to 0 and the enemy
        // from 2 to 1. The log ends with the next round's header.
        round(new long[] {1, 1, 1}, new long[] {0, 2, 0}, Battle.ACTION_SINGLE1);
        assertTrue(log().endsWith("DRAW: BO = BO\n—— ROUND 2 ——\n"));
        assertEquals(Arrays.asList(0L, 1L), Arrays.asList(p.current[1], e.current[1]));
        // The enemy can only answer with BO, and BO beats BI. The player's BI drops from 1 to 0
        // and the enemy gains BI, from 0 to 1.
        round(new long[] {1, 1, 1}, new long[] {0, 2, 0}, Battle.ACTION_SINGLE2);
        assertEquals(Arrays.asList(0L, 1L), Arrays.asList(p.current[2], e.current[2]));
        // total against single: the winner keeps its pool, the loser loses x
        round(new long[] {3, 1, 1}, new long[] {0, 5, 0}, Battle.ACTION_TOTAL0);
        // BA* uses the whole BA pool of 3, so the enemy's BO drops from 5 to 2 while the player
        // keeps 3, 1, 1.
        assertArrayEquals(new long[] {3, 1, 1, 0, 2, 0}, new long[] {p.current[0], p.current[1], p.current[2], e.current[0], e.current[1], e.current[2]});
        // the enemy answers a player with every kind with a total of its strongest kind
        round(new long[] {3, 3, 2}, new long[] {1000, 1, 1}, Battle.ACTION_TOTAL2);
        assertTrue(log().contains("WIN : BI* > BA*"));
        // BI* of 2 beats BA* of 1000: the player's BA rises by 2 to 5, and the enemy's BA falls by
        // 2 to 998.
        assertEquals(Arrays.asList(5L, 998L), Arrays.asList(p.current[0], e.current[0]));
        round(new long[] {3, 3, 2}, new long[] {1000, 1, 1}, Battle.ACTION_SINGLE1);
        assertTrue(log().contains("LOSS: BO < BA*"));
        // A single BO loses to the enemy's BA*: the player's BO drops from 3 to 0, and the enemy's
        // BO stays at 1.
        assertEquals(Arrays.asList(0L, 1L), Arrays.asList(p.current[1], e.current[1]));
    }

    @Test
    public void opportunities_take_points_from_the_side_that_swapped() throws Exception {
        start_game("Normal");
        Owner enemy = window.battle_scene.enemy;
        Combatant e1 = combatant(enemy, 8, 0, 1), e2 = combatant(enemy, 10, 10, 10), e3 = combatant(enemy, 1, 0, 0);
        edt(() -> {
            pools(window.battle_scene.c_player, 3, 1, 0);
            enemy.combatants.clear();
            enemy.combatants.addAll(Arrays.asList(e1, e2, e3));
            window.battle_scene.c_enemy = e1;
            // e1 is made active against a player with 3 BA. The enemy swaps to e2, and the move
            // lands on the newcomer.
            window.battle_scene.play(Battle.ACTION_TOTAL0);
        });
        assertSame(e2, window.battle_scene.c_enemy);
        // BA* of 3 meets the swap: e2's BO drops from 10 to 7, and the player's BO stays at 1.
        assertArrayEquals(new long[] {10, 7, 10}, e2.current);
        assertEquals(1, window.battle_scene.c_player.current[1]);
        // a single move that meets a swap takes one point
        edt(() -> {
            pools(e2, 10, 10, 10);
            window.battle_scene.c_enemy = e1;
            window.battle_scene.play(Battle.ACTION_SINGLE0);
        });
        // This time e2's BO drops from 10 to 9, and the player's BO rises from 1 to 2.
        assertArrayEquals(new long[] {10, 9, 10}, e2.current);
        assertEquals(2, window.battle_scene.c_player.current[1]);

        Combatant b = combatant(HardInfo.player, 1, 5, 0);
        edt(() -> {
            pools(window.battle_scene.c_player, 1, 1, 0);
            pools(e2, 1000, 1, 1);
            enemy.combatants.remove(e1);
            enemy.combatants.remove(e3);
            HardInfo.player.combatants.add(b);
            window.pane.setSelectedIndex(1);
            ((JList<?>) get(window.roaster_scene, "list")).setSelectedIndex(0);
            // Now the player swaps. e2, the last enemy combatant, answers with BA*, which takes
            // b's whole BO pool of 5 and leaves b at 1, 0, 0.
            window.roaster_scene.swap();
        });
        assertTrue(log().contains("OPPORTUNITY: BO < BA*"));
        assertArrayEquals(new long[] {1, 0, 0}, b.current);
    }

    @Test
    public void inc_stays_in_bounds() {
        Combatant c = combatant(new Owner(), 2, Long.MAX_VALUE - 1, 1);
        // BA is clamped at zero, going from 2 to 0. BO stops at Long.MAX_VALUE instead of
        // overflowing, and BI adds normally, from 1 to 6.
        c.inc(0, -5);
        c.inc(1, 5);
        c.inc(2, 5);
        assertArrayEquals(new long[] {0, Long.MAX_VALUE, 6}, c.current);
        HardInfo.DIFFICULTY = 3;
        // At DIFFICULTY 3 adding 5 to an empty BA pool leaves only 1.
        c.inc(0, 5);
        assertEquals(1, c.current[0]);
    }

    @Test
    public void refresh_pools_follows_the_difficulty() {
        Player p = new Player(null);
        Combatant first = p.first_combatant, fallen = combatant(p, 0, 0, 0);
        p.combatants.add(fallen);
        pools(first, 0, 5, 1);
        // At difficulty 0 the fallen combatant is dropped, and the empty BA pool of first refills
        // to 1 while BO 5 and BI 1 are kept.
        p.refresh_pools();
        assertEquals(Arrays.asList(first), p.combatants);
        assertArrayEquals(new long[] {1, 5, 1}, first.current);
        HardInfo.DIFFICULTY = 1;
        p.refresh_pools();
        // At difficulty 1 the same pools, 1, 5, 1, go to 1, 1, 1.
        assertArrayEquals(new long[] {1, 1, 1}, first.current);
        HardInfo.DIFFICULTY = 2;
        Combatant second = combatant(p, 3, 0, 0), empty = combatant(p, 0, 0, 0);
        // With all totals at zero this combatant can never hold a point, and the refresh below
        // drops it.
        empty.total[0] = empty.total[1] = empty.total[2] = 0;
        p.combatants.addAll(Arrays.asList(second, empty));
        pools(first, 0, 0, 1);
        p.refresh_pools();
        assertEquals(Arrays.asList(first, second), p.combatants);
        // At difficulty 2 first goes from 0, 0, 1 to 1, 0, 1, and second goes from 3, 0, 0 to 1,
        // 0, 0.
        assertArrayEquals(new long[] {1, 0, 1, 1, 0, 0}, new long[] {first.current[0], first.current[1], first.current[2], second.current[0], second.current[1], second.current[2]});
    }

    @Test
    public void a_sacrifice_hands_its_missing_points_to_the_others() throws Exception {
        open_window();
        Player p = HardInfo.player;
        Combatant big = combatant(p, 0, 0, 2), small = combatant(p, 0, 0, 0);
        big.total[0] = big.total[1] = big.total[2] = 3;
        Combatant victim = combatant(p, 0, 0, 0);
        victim.total[0] = 2;
        victim.total[1] = 0;
        victim.total[2] = 9;
        p.combatants.addAll(Arrays.asList(big, small, victim));
        pools(p.first_combatant, 1, 1, 1);
        // The list holds first, big, small and victim at indices 0 to 3. Index 4 is past the end
        // and gives null, and index 3 returns the removed victim.
        assertNull(p.sacrifice(4));
        assertSame(victim, p.sacrifice(3));
        // 2 BA points among 3 + 1 missing; the BI pool of 9 more than refills everyone
        assertEquals(2, big.current[0] + small.current[0]);
        // Only the sum and the caps are checked, because the test does not fix how the 2 points
        // are split.
        assertTrue(big.current[0] <= 3 && small.current[0] <= 1);
        assertArrayEquals(new long[] {0, 3, 1}, new long[] {big.current[1], big.current[2], small.current[2]});
    }

    @Test
    public void next_picks_by_weight_among_the_valid() {
        HardInfo.player = new Player(null);
        Owner o = new Owner();
        Combatant none = combatant(o, 0, 0, 0);
        // An owner with an empty list has nothing to offer and returns null.
        assertNull(o.next(null));
        Combatant ba = combatant(o, 1, 0, 0), bo = combatant(o, 0, 1, 0);
        o.combatants.addAll(Arrays.asList(bo, ba, none));
        // against BI only BO scores; an opponent with no points leaves the last valid one
        assertSame(bo, o.next(combatant(new Owner(), 0, 0, 1)));
        assertSame(ba, o.next(none));
        pools(HardInfo.player.first_combatant, 0, 0, 1);
        // A null opponent stands for the player's first combatant, here BI only, so bo is picked
        // just as against the BI opponent above.
        assertSame(bo, o.next(null));
    }

    @Test
    public void swap_logic_keeps_a_combatant_that_holds_its_own() {
        Owner o = new Owner();
        Combatant e1 = combatant(o, 8, 0, 1), e2 = combatant(o, 10, 10, 10), e3 = combatant(o, 1, 0, 0), p = combatant(new Owner(), 3, 1, 0);
        o.combatants.addAll(Arrays.asList(e1, e2, e3));
        // The case from the opportunity test: e1 facing 3, 1, 0 swaps to e2. With -1 as the third
        // argument no swap is returned.
        assertSame(e2, o.swap_logic(e1, p, 0));
        assertNull(o.swap_logic(e1, p, -1));
        // No swap happens when the player's BA is 5, when e2 drops to 3, 3, 3, or when e3 is
        // emptied.
        assertNull(o.swap_logic(e1, combatant(new Owner(), 5, 1, 0), 0));
        pools(e2, 3, 3, 3);
        assertNull(o.swap_logic(e1, p, 0));
        pools(e2, 10, 10, 10);
        pools(e3, 0, 0, 0);
        assertNull(o.swap_logic(e1, p, 0));
    }

    @Test
    public void the_last_floor_ends_four_ways() throws Exception {
        open_window();
        HardInfo.FLOOR_MAX = 8;
        Player p = HardInfo.player;
        JButton btn = get(window.end, "btn_end");
        JLabel msg = get(window.end, "msg");
        Combatant twin = new Combatant(p), other = new Combatant(p);
        // A name of {1} makes other differ from the first combatant; twin keeps the name its
        // constructor gave it.
        other.name = new int[] {1};
        edt(() -> {
            window.floor_nb = 7;
            window.end.refresh();
            // With FLOOR_MAX 8, floor_nb 7 is the last floor. The first combatant still heads the
            // roster, so the result is type 0, a win, and Victory !
            assertEquals(Arrays.asList(0, true, "Victory !"), Arrays.asList(window.end.type, p.won, btn.getText()));
            p.combatants.set(0, other);
            window.end.refresh();
            // With other in slot 0 the run is neither won nor lost, and the button offers floor 8
            // again.
            assertEquals(Arrays.asList(1, false, false, "Continue to floor 8"), Arrays.asList(window.end.type, p.won, p.lost, btn.getText()));
            p.combatants.add(twin);
            window.end.refresh();
            // Adding twin turns the result into a loss with its own message.
            assertEquals(Arrays.asList(0, true, "This is the wrong BABOBI !"), Arrays.asList(window.end.type, p.lost, msg.getText()));
            window.floor_nb = 0;
            p.combatants.clear();
            window.end.refresh();
            // An empty roster, here on floor_nb 0, ends the game in Defeat !
            assertEquals(Arrays.asList(0, true, "Defeat !"), Arrays.asList(window.end.type, p.lost, btn.getText()));
        });
    }

    @Test
    public void move_and_sacrifice_keep_the_active_slot_and_the_list_ends() throws Exception {
        start_game("Normal");
        Player p = HardInfo.player;
        Combatant a = p.combatants.get(0), b = new Combatant(p), c = new Combatant(p);
        JList<?> list = get(window.roaster_scene, "list");
        edt(() -> {
            p.combatants.addAll(Arrays.asList(b, c));
            window.pane.setSelectedIndex(1);
            // With no row selected, move_combatant(1) changes nothing.
            window.roaster_scene.move_combatant(1);
            assertEquals(Arrays.asList(a, b, c), p.combatants);
            list.setSelectedIndex(1);
            window.roaster_scene.move_combatant(2);
            list.setSelectedIndex(0);
            // Row 1 is c, last in the list, and row 0 is b, right after the active a. Codes 2 and
            // 1 at these two ends leave the order unchanged.
            window.roaster_scene.move_combatant(1);
            assertEquals(Arrays.asList(a, b, c), p.combatants);
            window.roaster_scene.move_combatant(3);
            // Code 3 on row 0 puts b last, and code 0 on row 1 brings b back directly after a,
            // with the active a staying first.
            assertEquals(Arrays.asList(a, c, b), p.combatants);
            list.setSelectedIndex(1);
            window.roaster_scene.move_combatant(0);
            assertEquals(Arrays.asList(a, b, c), p.combatants);
            String before = log();
            list.clearSelection();
            // Sacrifice with no selection removes nobody and writes nothing to the log.
            window.roaster_scene.sacrifice();
            assertEquals(Arrays.asList(a, b, c), p.combatants);
            assertEquals(before, log());
        });
    }

    @Test
    public void hard_offers_one_random_prize_and_an_empty_one_is_refused() throws Exception {
        open_window();
        // Set after open_window, so the window opens at difficulty 0 and the prize screen below
        // runs at Hard.
        HardInfo.DIFFICULTY = 2;
        Owner enemy = new Owner();
        for(int i = 0; i < 4; i++) {
            enemy.combatants.add(combatant(enemy, 0, 0, 0));
            // Names of different lengths make each enemy combatant a distinct prize.
            enemy.combatants.get(i).name = new int[i + 1];
        }
        JList<?> prizes = get(window.prize, "prize_list");
        edt(() -> {
            for(Combatant c : enemy.combatants) c.total[0] = c.total[1] = c.total[2] = 0;
            window.prize.set_data(enemy, true);
            double_click(prizes, 0);
            // While every total is zero, taking the prize is refused and COMBATANT_GAINED stays at
            // 0.
            assertEquals(0, window.overview_scene.score[Overview.COMBATANT_GAINED]);
            for(Combatant c : enemy.combatants) c.total[1] = 1;
            window.prize.set_data(enemy, true);
            // At Hard only one of the four valid prizes is listed, chosen by the seeded
            // Ixe.RANDOM. The player receives that one, at index 1 behind its first combatant.
            assertEquals(1, prizes.getModel().getSize());
            Object shown = prizes.getModel().getElementAt(0);
            double_click(prizes, 0);
            assertEquals(shown, HardInfo.player.combatants.get(1).prize_str());
        });
    }
}
