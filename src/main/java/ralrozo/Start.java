/*
 * Builds the start screen where the player sets game options and picks a difficulty to begin. The
 * floor slider and two checkboxes write into HardInfo's static settings: the slider as soon as
 * dragging ends, the checkboxes only when a difficulty button is pressed. Each of the four
 * difficulty buttons stores its position as HardInfo.DIFFICULTY and calls window.play(). The rest
 * is static text, a description rebuilt from FLOOR_MAX and the move names, plus three tables of
 * point changes per outcome, all inside a scroll pane.
 */
package ralrozo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import daldanor.HardInfo;

import tortadex.DisabledText;

import ralneno.Window;

public class Start extends Scene {

	/**
	 * The constructor's local label array has the same name, so inside it this field is reached as
	 * this.desc.
	 */
	private DisabledText desc=new DisabledText();

	public Start(Window window) {
		super(window);
		setLayout(new BorderLayout());
		
		// Local variable
		JCheckBox total_box=new JCheckBox("Allow 'total' moves", HardInfo.TOTAL_ENABLED);
		JCheckBox visible_box=new JCheckBox("Visible enemy pools", HardInfo.VISIBLE_MOVES_ENABLED);
		// Range 8 to 64 floors, starting at the current FLOOR_MAX.
		JSlider slider_floors=new JSlider(8, 64, HardInfo.FLOOR_MAX);

		// Slider
		slider_floors.setBorder(BorderFactory.createTitledBorder("Number of floors"));
		slider_floors.setMajorTickSpacing(8);
		slider_floors.setPaintLabels(true);
		slider_floors.setPaintTicks(true);
		// Snapping with ticks every 8 keeps the value a multiple of 8 (8, 16, up to 64).
		slider_floors.setSnapToTicks(true);
		// Label table keyed by tick value, autoboxed to Integer as JSlider expects.
		final Hashtable position=new Hashtable();
		for (int p=8;p<=64;p+=8)
			position.put(p, new JLabel(""+p));
		slider_floors.setLabelTable(position);
		slider_floors.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Ignores intermediate values while the knob is dragged; only the released value
				// is stored and shown.
				if (!slider_floors.getValueIsAdjusting()){
					HardInfo.FLOOR_MAX=slider_floors.getValue();
					update_desc();
				}
            }       
        });
		
		// Difficulties
		JLabel[] desc={
				new JLabel("Combatants retain excess moves after battles."),
				new JLabel("Intended play. No modifiers."),
				new JLabel("Combatants do not recover moves between battles. Player cannot chose which combatant they acquire."),
				new JLabel("Combatants never retain excess moves. Includes modifiers from Hard difficulty.")
		};
		// Array position is the difficulty number: Easy 0, Normal 1, Hard 2, Harder 3; the desc
		// labels line up by the same index.
		JButton[] play_btn={
				new JButton("Easy"),
				new JButton("Normal"),
				new JButton("Hard"),
				new JButton("Harder")
		};
		
		// Difficulty panel
		JPanel difficulty_panel=new JPanel(new BorderLayout());
		difficulty_panel.setBorder(BorderFactory.createTitledBorder("Difficulty"));
		// One grid row per button, so the button and description columns stay aligned.
		JPanel diff_btn=new JPanel(new GridLayout(play_btn.length,1));
		JPanel diff_desc=new JPanel(new GridLayout(play_btn.length,1));
		diff_btn.setBorder(BorderFactory.createEmptyBorder(0,16,0,16));
		for (int i=0;i<play_btn.length;i++){
			diff_btn.add(play_btn[i]);
			diff_desc.add(desc[i]);
			// Copied to a final local so each listener keeps its own button's index.
			final int x=i;
			play_btn[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					HardInfo.DIFFICULTY=x;
					// Checkbox states are read at click time, so whatever is ticked when a
					// difficulty is chosen takes effect.
					HardInfo.TOTAL_ENABLED=total_box.isSelected();
					HardInfo.VISIBLE_MOVES_ENABLED=visible_box.isSelected();
					// Settings are stored before window.play() so the new game starts with them.
					window.play();
				}
			});
		}
	
		//****************************
		//*******   GUI LAYOUT   *****
		//****************************
		// Game description
		this.desc.setBorder(BorderFactory.createEmptyBorder(2,10,2,10));
		
		// Battle tables
			// table 1
			JPanel pnl_single=new JPanel(new GridLayout(4,3));
			// GridLayout fills row by row, so the twelve labels form a header row and then WIN,
			// DRAW and LOSE rows of player and enemy point changes.
			pnl_single.setBorder(BorderFactory.createTitledBorder("Single Table"));
			pnl_single.add(new JLabel("",SwingConstants.CENTER));
			pnl_single.add(new JLabel("PLAYER",SwingConstants.CENTER));
			pnl_single.add(new JLabel("ENEMY",SwingConstants.CENTER));
			pnl_single.add(new JLabel("WIN",SwingConstants.CENTER));
			pnl_single.add(new JLabel("+1",SwingConstants.CENTER));
			pnl_single.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_single.add(new JLabel("DRAW",SwingConstants.CENTER));
			pnl_single.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_single.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_single.add(new JLabel("LOSE",SwingConstants.CENTER));
			pnl_single.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_single.add(new JLabel("+1",SwingConstants.CENTER));
			
			// table 2
			JPanel pnl_mixed=new JPanel(new GridLayout(4,3));
			// x is the player's amount; a win gives the player 0 and the enemy -x.
			pnl_mixed.setBorder(BorderFactory.createTitledBorder("Mixed Table"));
			pnl_mixed.add(new JLabel("",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("PLAYER(x)",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("ENEMY",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("WIN",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("0",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("-x",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("DRAW",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("LOSE",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_mixed.add(new JLabel("+1",SwingConstants.CENTER));
			
			// table 3
			JPanel pnl_total=new JPanel(new GridLayout(4,3));
			// x and y are each side's amount: a win moves x points, a loss moves y.
			pnl_total.setBorder(BorderFactory.createTitledBorder("Total Table"));
			pnl_total.add(new JLabel("",SwingConstants.CENTER));
			pnl_total.add(new JLabel("PLAYER(x)",SwingConstants.CENTER));
			pnl_total.add(new JLabel("ENEMY(y)",SwingConstants.CENTER));
			pnl_total.add(new JLabel("WIN",SwingConstants.CENTER));
			pnl_total.add(new JLabel("+x",SwingConstants.CENTER));
			pnl_total.add(new JLabel("-x",SwingConstants.CENTER));
			pnl_total.add(new JLabel("DRAW",SwingConstants.CENTER));
			pnl_total.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_total.add(new JLabel("-1",SwingConstants.CENTER));
			pnl_total.add(new JLabel("LOSE",SwingConstants.CENTER));
			pnl_total.add(new JLabel("-y",SwingConstants.CENTER));
			pnl_total.add(new JLabel("+y",SwingConstants.CENTER));
		
		// Assemble south
		JPanel pnl_south=new JPanel(new BorderLayout());
		JPanel pnl_tables=new JPanel(new GridLayout(1,3));
		pnl_tables.add(pnl_single);
		pnl_tables.add(pnl_mixed);
		pnl_tables.add(pnl_total);
		// Tables sit WEST so they keep their preferred width instead of stretching.
		pnl_south.add(pnl_tables,BorderLayout.WEST);
		pnl_south.add(this.desc,BorderLayout.NORTH);
		
		difficulty_panel.add(diff_btn,BorderLayout.WEST);
		difficulty_panel.add(diff_desc,BorderLayout.CENTER);
		
		JPanel panel_east=new JPanel(new BorderLayout());
		JPanel panel_sub_east=new JPanel(new GridLayout(2,1));
		JPanel panel_subsub_east=new JPanel(new GridLayout(2,1));
		panel_sub_east.add(slider_floors);
		panel_subsub_east.add(total_box);
		panel_subsub_east.add(visible_box);
		panel_sub_east.add(panel_subsub_east);
		panel_east.add(panel_sub_east, BorderLayout.NORTH);
		
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(panel_east, BorderLayout.EAST);
		panel.add(difficulty_panel, BorderLayout.CENTER);
		panel.add(pnl_south, BorderLayout.SOUTH);

		JPanel squeeze1=new JPanel(new BorderLayout());
		JPanel squeeze2=new JPanel(new BorderLayout());
		// Nesting NORTH inside WEST pins the content to the top-left at preferred size, so the
		// scroll pane scrolls instead of squeezing it.
		squeeze1.add(panel,BorderLayout.NORTH);
		squeeze2.add(squeeze1, BorderLayout.WEST);
		JScrollPane scroll=new JScrollPane(squeeze2);
		add(scroll,BorderLayout.CENTER);

		// Called once here so the text shows the starting floor count before any slider change.
		update_desc();
	}
	
	private void update_desc() {
		// M0 holds the three move names; the cycle is written twice so each "beats" relation reads
		// in sequence.
		desc.setText(
				"Progress to Floor "+HardInfo.FLOOR_MAX+" by the prowess of your skill. "+
				HardInfo.M0[0]+" beats "+HardInfo.M0[1]+" beats "+HardInfo.M0[2]+" beats "+HardInfo.M0[0]+" beats "+HardInfo.M0[1]+" beats "+HardInfo.M0[2]+".\n"+
				"Each moves can be played as 'singles' (risk one point for one point) or 'totals' (risk every points at once)."
		);
	}

	/**
	 * Nothing to refresh or reset: all state lives in HardInfo and the controls.
	 */
	@Override
	public void refresh() {
	}

	@Override
	public void reset() {
	}
}
