/*
 * Runs a turn-based duel screen between the player's active combatant and an enemy team, laid out
 * as a log column beside an animation area with per-kind point counts and move buttons.
 * start_battle builds the enemy team and loads the first combatant of each side. Each button click
 * goes through play, which picks an enemy reply in enemy_move, moves points between the two sides,
 * logs the result and records a pending transition. A later call to update carries out that
 * transition once the animation reports completion. A 10 ms Swing timer drives animate, which
 * fades the combatant names in and out. Results are added into window.overview_scene.score.
 */
package ralrozo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import daldanor.HardInfo;

import tortadex.DisabledText;

import teldara.Ixe;

import ralneno.Window;

import jallenor.Combatant;
import jallenor.Owner;

/*
 * BATTLE SCREEN
 */

public class Battle extends Scene {

	/**
	 * Ids are handed out in declaration order, so singles are 0-2, totals 3-5, swap 6 and
	 * sacrifice 7; reordering these lines changes every id. The code relies on type % 3 giving the
	 * move kind and type >= 3 marking a total move.
	 */
	private static int action_counter = 0;

	public static final int ACTION_SINGLE0		= action_counter++;
	public static final int ACTION_SINGLE1		= action_counter++;
	public static final int ACTION_SINGLE2		= action_counter++;
	public static final int ACTION_TOTAL0		= action_counter++;
	public static final int ACTION_TOTAL1		= action_counter++;
	public static final int ACTION_TOTAL2		= action_counter++;
	public static final int ACTION_SWAP			= action_counter++;
	public static final int ACTION_SACRIFICE	= action_counter++;

	// Public data
	public Owner enemy = new Owner();
	/**
	 * The previous combatants feed the SWAP log text and the fade-out half of the name animation.
	 */
	public Combatant c_player_previous = null;
	public Combatant c_player = null;
	public Combatant c_enemy_previous = null;
	public Combatant c_enemy = null;

	private int round_nb = 0;
	/**
	 * Net points the player gained from opportunities in this battle: it drops by the loss when
	 * the enemy takes an opportunity and rises by the gain when the player does. It is passed to
	 * enemy.swap_logic.
	 */
	private int swap_balance = 0;

	/**
	 * combat_log holds the whole text, and the log widget is reset to it on every entry.
	 */
	private DisabledText log = new DisabledText();
	private String combat_log = "";

	// Pool Labels
	private JLabel[] labels = new JLabel[8];

	// Buttons
	private JButton[] actions = new JButton[6];

	/**
	 * Kept as a field so reset can hide the enemy counts.
	 */
	private JPanel pool_panel2;

	// --------------------------------------------------
	// Animation
	// --------------------------------------------------
	private CombatAnimation anim = new CombatAnimation();
	/**
	 * -1 means nothing is pending; 0 is victory, 1 means the player's combatant has left while
	 * others remain, and 2 is defeat. play sets it and update consumes it.
	 */
	private int transition = -1;
	/**
	 * Progress from 0 to 1 of each side's name swap. animate adds 0.01 per 10 ms tick, so a full
	 * swap takes about one second.
	 */
	private float anim_name1 = 0.0f;
	private float anim_name2 = 0.0f;
	private final Timer timer = new Timer(10, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			animate();
		}
	});

	//  Battle Scores
	private long score_moves_total = 0;
	/**
	 * Running totals across battles since reset; they are the numerators of the average scores.
	 */
	private long score_duration_total = 0;
	private long score_streak_total = 0;

	// Per-Battle Scores
	private int score_moves;
	private long score_start_time;

	// Move lock
	private boolean play_lock = false;

	/**
	 * Wires six move buttons, eight labels and the log into a BorderLayout, then starts the
	 * animation timer.
	 */
	public Battle(Window window) {
		super(window);
		this.setLayout(new BorderLayout());

		for (int i = 0; i < labels.length; ++i) {
			labels[i] = new JLabel("", SwingConstants.CENTER);
		}

		Insets total_insets = new Insets(0, 10, 0, 10);
		// ACTIONS
		for (int i = 0; i < actions.length; ++i) {
			final int x = i;
			// The first three buttons show the HardInfo.M0 kind names; the three total buttons
			// show "*".
			actions[x] = new JButton((x < 3) ? HardInfo.M0[x] : "*");
			if (x >= 3) {
				actions[x].setMargin(total_insets);
			}
			actions[x].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Button index x becomes action id x, so buttons 3-5 issue total moves.
					play(ACTION_SINGLE0 + x);
				}
			});
		}

		JPanel grid = new JPanel(new GridLayout(1, 2));

		JPanel name_panel1 = new JPanel(new GridLayout(4, 1));
		JPanel name_panel2 = new JPanel(new GridLayout(4, 1));

		JPanel pool_panel1 = new JPanel(new GridLayout(1, 3));
		pool_panel2 = new JPanel(new GridLayout(1, 3));

		JPanel single_panel = new JPanel(new GridLayout(1, 3));
		JPanel total_panel = new JPanel(new GridLayout(1, 3));
		// Each total button is wrapped in its own JPanel, so it keeps its preferred size instead
		// of filling the grid cell.
		for (int i = 0; i < 3; ++i) {
			single_panel.add(actions[i]);
			JPanel p = new JPanel();
			p.add(actions[i + 3]);
			total_panel.add(p);
		}

		// labels[2..4] show the player's counts per kind, labels[5..7] the enemy's, and labels[0]
		// and [1] the names.
		pool_panel1.add(labels[2]);
		pool_panel1.add(labels[3]);
		pool_panel1.add(labels[4]);

		name_panel1.add(total_panel);
		name_panel1.add(single_panel);
		name_panel1.add(pool_panel1);
		JScrollPane scroll1 = new JScrollPane(labels[0], JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		name_panel1.add(scroll1);
		
		pool_panel2.add(labels[5]);
		pool_panel2.add(labels[6]);
		pool_panel2.add(labels[7]);

		// Two empty rows pad the enemy column, so its count row lines up with the player's.
		name_panel2.add(new JLabel(""));
		name_panel2.add(new JLabel(""));
		name_panel2.add(pool_panel2);
		JScrollPane scroll2 = new JScrollPane(labels[1], JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		name_panel2.add(scroll2);

		int margin = 50;
		name_panel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, margin));
		name_panel2.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));

		Dimension dim = new Dimension(300, 80);
		name_panel1.setPreferredSize(dim);
		name_panel2.setPreferredSize(dim);

		grid.add(name_panel1);
		grid.add(name_panel2);
		
		JPanel border = new JPanel(new BorderLayout());
		border.add(anim, BorderLayout.CENTER);
		border.add(grid, BorderLayout.SOUTH);
		
		JScrollPane scroller = new JScrollPane(log, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setBorder(BorderFactory.createTitledBorder("Log"));
		scroller.setPreferredSize(new Dimension(200, 0));
		
		this.add(scroller, BorderLayout.WEST);
		this.add(border, BorderLayout.CENTER);

		// Timer
		timer.start();
	}

	public void update() {
		// Pending transitions run only after the animation reports completion, so the result of a
		// move plays out before the screen changes.
		if (anim.is_completed(0)) {
			if (transition != -1) {
				switch (transition) {
				case 0:
					end_battle(true);
					break;
				case 1:
					// Switches the window to tab 1 and disables tab 0 after the player's combatant
					// has left.
					window.pane.setSelectedIndex(1);
					window.pane.setEnabledAt(0, false);
					break;
				case 2:
					end_battle(false);
					break;
				}
				transition = -1;
			}
			// With no transition pending, a defeated enemy combatant is replaced by enemy.next
			// while the enemy still has valid combatants.
			if ((transition == -1) && (c_player != null) && c_player.valid() && (c_enemy != null) && !c_enemy.valid() && (enemy.valid_count() > 0)) {
				load_combatant(enemy.next(c_player));
			}
		}
	}

	// --------------------------------------------------
	// Battle Setup
	// --------------------------------------------------
	public void start_battle(int floor, int battle) {
		// Initialize scores
		score_start_time = System.currentTimeMillis();
		// Per-battle counters restart here, while the cross-battle totals are cleared only by
		// reset.
		score_moves = 0;
		swap_balance = 0;

		play_lock = false;

		// Animation
		labels[0].setText("");
		labels[1].setText("");

		// Reset
		anim.reset();
		reset_enemy(floor, battle);

		// Clearing both slots makes load_combatant treat each load as an entry. The player load
		// cannot start a round while the enemy slot is empty, so the enemy load logs round 1 once
		// both are valid.
		c_player = null;
		c_enemy = null;
		combat_log = "";
		round_nb = 0;
		load_combatant(HardInfo.player.first_valid());
		load_combatant(enemy.first_valid());
		// Passes one-based floor and battle numbers to the intro animation.
		anim.play_anim2(floor + 1, battle + 1);
	}

	private void reset_enemy(int floor, int battle) {
		enemy.combatants.clear();

		// Battle index 0 yields one enemy combatant, and battle n yields n+1.
		for (int i = 0; i < (battle + 1); ++i) {
			// Each enemy combatant is built with the enemy owner and floor + 1.
			enemy.combatants.add(new Combatant(enemy, floor + 1));
		}
	}

	/**
	 * Ignores null. A load counts as an entry, with an ENTER log, entrance animation and new
	 * round, only when that side's slot is empty or invalid. Replacing a valid combatant just
	 * swaps it without starting a round.
	 */
	public void load_combatant(Combatant c) {
		if (c == null) {
			return;
		}

		boolean round = false;
		if (c.owner == HardInfo.player) {
			if ((c_player == null) || !c_player.valid()) {
				log(11, c.name_str());
				anim.anim3();
				round = true;
			}
			// Swap remove + prepend
			c_player_previous = c_player;
			c_player = c;
			// Remove then add(0) moves the combatant to the front of the player's list without
			// duplicating it.
			HardInfo.player.combatants.remove(c_player);
			HardInfo.player.combatants.add(0, c_player);
			// Tab 0 stays enabled only while the incoming combatant is valid.
			window.pane.setEnabledAt(0, c.valid());
			// With no previous combatant the animation starts at 0.5, which skips the fade-out
			// half.
			anim_name1 = (c_player_previous == null) ? 0.5f : 0.0f;
		} else {
			if ((c_enemy == null) || !c_enemy.valid()) {
				log(11, c.name_str());
				anim.anim4();
				round = true;
			}
			c_enemy_previous = c_enemy;
			c_enemy = c;
			anim_name2 = (c_enemy_previous == null) ? 0.5f : 0.0f;
		}

		if (round && (c_player != null) && c_player.valid() && (c_enemy != null) && c_enemy.valid()) {
			round();
		}
		update_graphics();
		update_actions();
	}

	// --------------------------------------------------
	// Battle Logic
	// --------------------------------------------------
	private void end_battle(boolean victory) {
		anim.reset();
		// Open prize or game over screen
		if (victory) {
			//--------------------
			// SUCCESS
			//--------------------
			window.prize.set_data(enemy, true);
			window.overview_scene.score[Overview.STREAK]++;
		} else {
			//--------------------
			// GAME OVER
			//--------------------

			// Record streak stats
			window.overview_scene.score[Overview.STREAK_NB]++;
			long streak = window.overview_scene.score[Overview.STREAK];
			score_streak_total += streak;
			// Integer average over ended streaks: streaks of 3 and 5 give 8 / 2 = 4.
			window.overview_scene.score[Overview.STREAK_AVR] = score_streak_total / window.overview_scene.score[Overview.STREAK_NB];
			if (window.overview_scene.score[Overview.STREAK_MAX] < streak) {
				window.overview_scene.score[Overview.STREAK_MAX] = streak;
			}
			window.overview_scene.score[Overview.STREAK_LAST] = streak;
			window.overview_scene.score[Overview.STREAK] = 0;
			window.prize.set_data(null, false);
		}
		window.open(2);

		// Record standard stats
		window.overview_scene.score[Overview.BATTLE_NB]++;

		// Record duration stats
		long time = System.currentTimeMillis() - score_start_time;
		score_duration_total += time;
		window.overview_scene.score[Overview.DURATION_AVR] = score_duration_total / window.overview_scene.score[Overview.BATTLE_NB];
		if (window.overview_scene.score[Overview.DURATION_MAX] < time) {
			window.overview_scene.score[Overview.DURATION_MAX] = time;
		}
		window.overview_scene.score[Overview.DURATION_LAST] = time;

		// Record moves stats
		score_moves_total += score_moves;
		// Averages use integer division, so fractions are dropped.
		window.overview_scene.score[Overview.MOVES_AVR] = score_moves_total / window.overview_scene.score[Overview.BATTLE_NB];
		if (window.overview_scene.score[Overview.MOVES_MAX] < score_moves) {
			window.overview_scene.score[Overview.MOVES_MAX] = score_moves;
		}
		window.overview_scene.score[Overview.MOVES_LAST] = score_moves;
	}

	public void play(int type1) {
		play(type1, null);
	}

	/**
	 * play_lock makes any call that arrives while a move is still resolving return at once.
	 * Invalid moves are ignored.
	 */
	public void play(int type1, Combatant sacrifice) {
		if (play_lock || !valid_move(type1)) {
			return;
		}
		play_lock = true;
		boolean move1 = is_move_type(type1);
		if (move1) {
			// Single and total moves of the same kind share one PLAY counter.
			window.overview_scene.score[Overview.PLAY_0 + type1 % 3]++;
			score_moves++;
		} else if (type1 == ACTION_SWAP) {
			log(7);
		} else if (type1 == ACTION_SACRIFICE) {
			log(8, (sacrifice == null) ? "" : sacrifice.name_str());
		}

		// Generate enemy move
		int type2 = enemy_move((type1 == ACTION_SWAP) ? c_player_previous : c_player);

		// All the move booleans
		boolean move2 = is_move_type(type2);
		boolean total1 = move1 && (type1 >= 3);
		boolean total2 = move2 && (type2 >= 3);

		long balance1 = 0;
		long balance2 = 0;

		if (type2 == ACTION_SWAP) {
			log(13, 0, 0);
		}

		// If only the enemy made a move it takes an opportunity, if only the player did the player
		// takes one, and if both did a full round is resolved. With no moves on either side, no
		// points change.
		if (move1 || move2) {
			if (!move1) {
				// Opponent Gain
				int to_j = (type2 + 1) % 3;
				if (c_player.current[to_j] > 0) {
					if (total2) {
						balance1 = -Math.min(c_player.current[to_j], c_enemy.current[type2 % 3]);
						balance2 = 0;
					} else {
						balance1 = -1;
						balance2 = 1;
					}
					c_player.inc(to_j, balance1);
					c_enemy.inc(to_j, balance2);
					window.overview_scene.score[Overview.OPP_LOST]++;
					swap_balance += balance1;
					log(5, to_j, type2);
				} else {
					log(6, 0, 0);
				}
			} else if (!move2) {
				// Opponent Loss
				int to_i = (type1 + 1) % 3;
				if (c_enemy.current[to_i] > 0) {
					if (total1) {
						balance1 = 0;
						balance2 = -Math.min(c_player.current[type1 % 3], c_enemy.current[to_i]);
					} else {
						balance1 = 1;
						balance2 = -1;
					}
					c_player.inc(to_i, balance1);
					c_enemy.inc(to_i, balance2);
					window.overview_scene.score[Overview.OPP_WON]++;
					swap_balance -= balance2;
					log(4, type1, to_i);
				} else {
					log(6, 0, 0);
				}
				window.overview_scene.score[Overview.OPP_NB]++;
			} else {
				// Actual Round
				long best_gain = Math.min(c_player.current[type1 % 3], c_enemy.current[type2 % 3]);

				// The player wins when its kind plus one, mod 3, equals the enemy's kind, for
				// example 0 against 1. Both totals move best_gain into the player's pool. A
				// player-only total just strips best_gain from the enemy. Any other case moves one
				// point.
				if (((type1 + 1) % 3) == (type2 % 3)) {
					//--------------------
					// ROUND WON
					//--------------------
					if (total1 && total2) {
						balance1 = best_gain;
						balance2 = -best_gain;
					} else if (total1) {
						balance1 = 0;
						balance2 = -best_gain;
					} else {
						balance1 = 1;
						balance2 = -1;
					}
					c_player.inc(type2 % 3, balance1);
					c_enemy.inc(type2 % 3, balance2);
					window.overview_scene.score[Overview.ROUNDS_WON]++;
					log(1, type1, type2);
				} else if (((type2 + 1) % 3) == (type1 % 3)) {
					//--------------------
					// ROUND LOST
					//--------------------
					if (total1 && total2) {
						balance1 = -best_gain;
						balance2 = best_gain;
					} else if (total2) {
						balance1 = -best_gain;
						balance2 = 0;
					} else {
						balance1 = -1;
						balance2 = 1;
					}
					c_player.inc(type1 % 3, balance1);
					c_enemy.inc(type1 % 3, balance2);
					window.overview_scene.score[Overview.ROUNDS_LOST]++;
					log(2, type1, type2);
				} else {
					//--------------------
					// ROUND DRAWN
					//--------------------
					balance1 = -1;
					balance2 = -1;
					c_player.inc(type1 % 3, balance1);
					c_enemy.inc(type2 % 3, balance2);
					window.overview_scene.score[Overview.ROUNDS_DRAWN]++;
					log(0, type1, type2);
				}
			}
		}

		anim_refresh(move1, move2, type1, type2, balance1, balance2);

		update_graphics();
		// Check game over & swap people
		if (!c_player.valid() && (HardInfo.player.valid_count() > 0)) {
			transition = 1;
			log(12, c_player.name_str());
		}
		if (HardInfo.player.valid_count() == 0) {
			transition = 2;
			log(10);
		} else if (enemy.valid_count() == 0) {
			transition = 0;
			log(9);
		}
		// A new round is logged after every move while both active combatants remain valid.
		if ((c_player != null) && c_player.valid() && (c_enemy != null) && c_enemy.valid()) {
			round();
		}
		update_actions();
		play_lock = false;
	}

	private void update_actions() {
		for (int k = 0; k < actions.length; ++k) {
			// Button k needs no pending transition, a positive player count of kind k % 3 and a
			// valid enemy. Total buttons share the check with the single button of the same kind.
			actions[k].setEnabled((transition == -1) && (c_player != null) && (c_player.current[k % 3] > 0) && (c_enemy != null) && c_enemy.valid());
		}
	}

	/**
	 * Codes each side's result as 0 for unchanged, 1 for gained and 2 for lost, and passes -1 as
	 * the type for a side that made no move. A player win by a player-only total, (0, -3), becomes
	 * (3, 2).
	 */
	private void anim_refresh(boolean move1, boolean move2, int type1, int type2, long balance1, long balance2) {
		type1 = move1 ? type1 : -1;
		type2 = move2 ? type2 : -1;
		int b1,b2;
		// A draw (-1, -1) maps both sides to 0. The code 3 marks the side whose own total move
		// left it unchanged while the other side lost points.
		if ((balance1 == -1) && (balance2 == -1)) {
			b1 = 0;
			b2 = 0;
		} else if ((balance1 == 0) && (balance2 < 0)) {
			b1 = 3;
			b2 = 2;
		} else if ((balance1 < 0) && (balance2 == 0)) {
			b1 = 2;
			b2 = 3;
		} else {
			b1 = (balance1 == 0) ? 0 : ((balance1 > 0) ? 1 : 2);
			b2 = (balance2 == 0) ? 0 : ((balance2 > 0) ? 1 : 2);
		}
		anim.play(type1, type2, b1, b2);
	}

	/*
	 * 
	 * Here is where we generate enemy moves
	 * 
	 */
	// --------------------------------------------------
	// ENEMY LOGIC
	// --------------------------------------------------
	private int enemy_move(Combatant c_player) {
		// -1 is not a move id, so play treats it as the enemy making no move.
		if (c_player == null) {
			return -1;
		}
		int player_move_nb = c_player.current_nb();
		int move_nb = c_enemy.current_nb();
		// An enemy left with a single available kind must play it.
		if (move_nb == 1) {
			return (c_enemy.current[0] > 0) ? 0 : ((c_enemy.current[1] > 0) ? 1 : 2);
		}
		// When the player has one kind left, the reply (expected + 2) % 3 beats that kind. The
		// fallbacks are a draw with the same kind, then the remaining kind.
		if (player_move_nb == 1) {
			int expected_move = (c_player.current[0] > 0) ? 0 : ((c_player.current[1] > 0) ? 1 : 2);
			if (c_enemy.current[(expected_move + 2) % 3] > 0) {
				return (expected_move + 2) % 3;
			}
			if (c_enemy.current[expected_move] > 0) {
				return expected_move;
			}
			return (expected_move + 1) % 3;
		}

		/*
		 * SWAP LOGIC
		 */
		Combatant c = enemy.swap_logic(c_enemy, c_player, swap_balance);
		if (c != null) {
			load_combatant(c);
			return ACTION_SWAP;
		}

		/*
		 * MOVE LOGIC
		 */
		double w1 = ((double) c_enemy.current[0] * c_player.current[1]) + ((double) c_enemy.current[0] * c_player.current[0] / 2d);
		double w2 = ((double) c_enemy.current[1] * c_player.current[2]) + ((double) c_enemy.current[1] * c_player.current[1] / 2d);
		double w3 = ((double) c_enemy.current[2] * c_player.current[0]) + ((double) c_enemy.current[2] * c_player.current[2] / 2d);
		double w = w1 + w2 + w3;
		double r = Ixe.RANDOM.nextDouble() * w;

		int type;
		if (r < w1) {
			type = 0;
		} else if (r < (w1 + w2)) {
			type = 1;
		} else {
			type = 2;
		}
		// A total needs TOTAL_ENABLED, more than one point of the kind and move_nb of 3, and then
		// fires when a random float exceeds the player's share in the kind that beats it. With 2
		// of 8 points in that kind, the chance is about 0.75.
		boolean total = HardInfo.TOTAL_ENABLED && (c_enemy.current[type] > 1) && (move_nb == 3) && (Ixe.RANDOM.nextFloat() > ((float) c_player.current[(type + 2) % 3] / (float) c_player.currents()));
		return type + (total ? 3 : 0);
	}

	private boolean is_move_type(int type) {
		// Only ids 0-5 count as moves; swap, sacrifice and -1 do not.
		return (type >= ACTION_SINGLE0) && (type <= ACTION_TOTAL2);
	}

	private void round() {
		round_nb++;
		window.overview_scene.score[Overview.ROUNDS_NB]++;
		log(3, round_nb, 0);
	}

	/**
	 * Negative ids and a missing player combatant are rejected. Swap and sacrifice are always
	 * allowed otherwise, and total moves also require TOTAL_ENABLED.
	 */
	private boolean valid_move(int i) {
		if ((i >= 0) && (c_player != null)) {
			if (i == ACTION_SINGLE0) {
				return c_player.current[0] > 0;
			}
			if (i == ACTION_SINGLE1) {
				return c_player.current[1] > 0;
			}
			if (i == ACTION_SINGLE2) {
				return c_player.current[2] > 0;
			}
			if (i == ACTION_TOTAL0) {
				return HardInfo.TOTAL_ENABLED && (c_player.current[0] > 0);
			}
			if (i == ACTION_TOTAL1) {
				return HardInfo.TOTAL_ENABLED && (c_player.current[1] > 0);
			}
			if (i == ACTION_TOTAL2) {
				return HardInfo.TOTAL_ENABLED && (c_player.current[2] > 0);
			}
			if (i == ACTION_SWAP) {
				return true;
			}
			if (i == ACTION_SACRIFICE) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	private void update_graphics() {
		if (c_player != null) {
			labels[2].setText("" + c_player.current[0]);
			labels[3].setText("" + c_player.current[1]);
			labels[4].setText("" + c_player.current[2]);
		}
		if (c_enemy != null) {
			labels[5].setText("" + c_enemy.current[0]);
			labels[6].setText("" + c_enemy.current[1]);
			labels[7].setText("" + c_enemy.current[2]);
		}
	}

	// --------------------------------------------------
	// Overrides
	// --------------------------------------------------
	public void reset() {
		// Options
		pool_panel2.setVisible(HardInfo.VISIBLE_MOVES_ENABLED);

		score_moves_total = 0;
		score_duration_total = 0;
		score_streak_total = 0;
	}

	public boolean allow(int index) {
		// index must be a button index from 0 to 5.
		return actions[index].isEnabled();
	}

	public void refresh() {
		update_graphics();
	}

	private void log(int type) {
		log(type, 0, 0, "");
	}
	
	private void log(int type, String name) {
		log(type, 0, 0, name);
	}

	private void log(int type, int x, int y) {
		log(type, x, y, "");
	}

	/**
	 * For result types, x and y are action ids: % 3 picks the kind name and ids above 2 add "*".
	 * For example, log(1, 3, 1) writes "WIN : " + M0[0] + "* > " + M0[1]. For type 3, x is the
	 * round number. Types 7 and 13 write SWAP when both combatants exist and ENTER otherwise, and
	 * any other type appends an empty line.
	 */
	private void log(int type, int x, int y, String name) {
		String str = "";
		switch (type) {
		case 0: // ROUND DRAWN
			str = "DRAW: " + HardInfo.M0[x % 3] + ((x > 2) ? "*" : "") + " = " + HardInfo.M0[y % 3] + ((y > 2) ? "*" : "");
			break;
		case 1: // ROUND WON
			str = "WIN : " + HardInfo.M0[x % 3] + ((x > 2) ? "*" : "") + " > " + HardInfo.M0[y % 3] + ((y > 2) ? "*" : "");
			break;
		case 2: // ROUND LOST
			str = "LOSS: " + HardInfo.M0[x % 3] + ((x > 2) ? "*" : "") + " < " + HardInfo.M0[y % 3] + ((y > 2) ? "*" : "");
			break;
		case 3: // ROUND BEGIN
			str = "—— ROUND " + x + " ——";
			break;
		case 4: // OPPORTUNITY GAINED
			str = "OPPORTUNITY: " + HardInfo.M0[x % 3] + ((x > 2) ? "*" : "") + " > " + HardInfo.M0[y % 3] + ((y > 2) ? "*" : "");
			break;
		case 5: // OPPORTUNITY LOST
			str = "OPPORTUNITY: " + HardInfo.M0[x % 3] + ((x > 2) ? "*" : "") + " < " + HardInfo.M0[y % 3] + ((y > 2) ? "*" : "");
			break;
		case 6: // OPPORTUNITY NONE
			str = "OPPORTUNITY: MISSED";
			break;
		case 7: // SWAP ENTER
			if ((c_player_previous != null) && (c_player != null)) {
				str = "SWAP: " + c_player_previous.name_str() + " TO " + c_player.name_str();
				break;
			} else {
				str = "ENTER: " + name;
			}
			break;
		case 8: // SWAP SACRIFICE
			str = "SACRIFICE: " + name;
			break;
		case 9: // BATTLE WIN
			str = "BATTLE WON";
			break;
		case 10: // BATTLE LOSS
			str = "BATTLE LOST";
			break;
		case 11: // ENTER
			str = "ENTER: " + name;
			break;
		case 12: // EXIT
			str = "EXIT: " + name;
			break;
		case 13: // SWAP ENTER
			if ((c_enemy_previous != null) && (c_enemy != null)) {
				str = "SWAP: " + c_enemy_previous.name_str() + " TO " + c_enemy.name_str();
				break;
			} else {
				str = "ENTER: " + name;
			}
			break;
		}
		this.combat_log += str + "\n";
		log.setText(this.combat_log);
	}

	/**
	 * Runs on each timer tick. Below 0.5 the previous name shrinks to the fraction 1 - 2p of its
	 * length, and above 0.5 the new one grows by 2(p - 0.5). A 10-character name at p = 0.25 shows
	 * (int)(0.5 + 5) = 5 characters.
	 */
	private void animate() {
		float mod = 0.01f;
		if (anim_name1 < 1) {
			anim_name1 += mod;
		}
		if (anim_name2 < 1) {
			anim_name2 += mod;
		}
		if ((anim_name1 < 0.5) && (c_player_previous != null)) {
			int l = (int) (0.5f + c_player_previous.name.length * (1.0f - (anim_name1 * 2)));
			labels[0].setText(c_player_previous.name_str(l));
		} else if ((anim_name1 >= 0.5) && (anim_name1 < 1.00) && (c_player != null)) {
			int l = (int) (0.5f + c_player.name.length * ((anim_name1 - 0.5f) * 2));
			labels[0].setText(c_player.name_str(l));
		}
		if ((anim_name2 < 0.5) && (c_enemy_previous != null)) {
			int l = (int) (0.5 + c_enemy_previous.name.length * (1.0f - (anim_name2 * 2)));
			labels[1].setText(c_enemy_previous.name_str(l));
		} else if ((anim_name2 >= 0.5) && (anim_name2 < 1.00) && (c_enemy != null)) {
			int l = (int) (0.5 + c_enemy.name.length * ((anim_name2 - 0.5f) * 2));
			labels[1].setText(c_enemy.name_str(l));
		}
		
		boolean b1 = anim_name1 >= 0.5;
		boolean b2 = anim_name2 >= 0.5;
		
		// Names and counts stay red until that side passes the halfway point.
		Color c1 = b1 ? Color.BLACK : Color.RED;
		Color c2 = b2 ? Color.BLACK : Color.RED;
		
		labels[0].setForeground(c1);
		labels[2].setForeground(c1);
		labels[3].setForeground(c1);
		labels[4].setForeground(c1);
		
		labels[1].setForeground(c2);
		labels[5].setForeground(c2);
		labels[6].setForeground(c2);
		labels[7].setForeground(c2);

		// The player's counts and buttons appear only when its animation reaches 1, while the
		// enemy's counts appear at 0.5. Total buttons also require TOTAL_ENABLED.
		boolean b4 = anim_name1 >= 1.0F;

		labels[2].setVisible(b4);
		labels[3].setVisible(b4);
		labels[4].setVisible(b4);

		labels[5].setVisible(b2);
		labels[6].setVisible(b2);
		labels[7].setVisible(b2);

		boolean b5 = b4 && HardInfo.TOTAL_ENABLED;
		for (int i = 0; i < 3; ++i) {
			actions[i].setVisible(b4);
			actions[i + 3].setVisible(b5);
		}
	}
}
