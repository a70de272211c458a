/*
 * Runs the post-battle screen: after a win it lists enemy combatants to claim, and in every case
 * it lists the player's own combatants for sacrifice. set_data must be called first; it stores the
 * defeated owner, fills both lists and decides whether the prize list or the button row fills the
 * top half. Double-clicks drive select_prize and select_sacrifice, which change the player's
 * roster and can turn the screen into a floor change. Every exit path goes through continue_game,
 * which refills the player's pools and hands the victory and floor-change flags to
 * window.update_game.
 */
package ralrozo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import daldanor.HardInfo;

import tortadex.DisabledText;

import teldara.Ixe;

import ralneno.Window;

import jallenor.Combatant;
import jallenor.Owner;

public class Prize extends Scene {

	private DefaultListModel prize_model=new DefaultListModel();
	private JList prize_list=new JList(prize_model);
	private DefaultListModel sacrifice_model=new DefaultListModel();
	private JList sacrifice_list=new JList(sacrifice_model);
	/**
	 * Defeated owner whose combatants are offered as prizes; it stays null until set_data gets a
	 * non-null owner, and select_prize does nothing while it is null.
	 */
	private Owner owner=null;
	// Position in the owner's combatants of the first listed prize
	private int prize_offset=0;
	
	private JPanel panel_continue=new JPanel(new BorderLayout());
	private JPanel panel_all=new JPanel(new GridLayout(2,1));
	private JScrollPane prize_scroller;
	private JScrollPane sacrifice_scroller;
	private JPanel continue_buttons=new JPanel(new BorderLayout());
	private JButton btn_continue=new JButton("Continue");
	private JButton btn_new_game=new JButton("New game");
	private JButton btn_quit=new JButton("Exit game");
	/**
	 * Its label is set only when a floor change is unlocked; clicking it continues exactly like
	 * btn_continue.
	 */
	private JButton btn_floor=new JButton();
	/**
	 * Set per battle by set_data and passed to window.update_game together with change_floor.
	 */
	private boolean victory=false;
	/**
	 * set_data starts this as the opposite of victory, so a defeat always reports a floor change,
	 * while a win turns it on only through a fresh sacrifice.
	 */
	private boolean change_floor=false;
	/**
	 * grid1 holds the three normal exit buttons and grid2 only btn_floor; show_continue mounts
	 * exactly one of them.
	 */
	private JPanel grid1=new JPanel(new GridLayout(1,3));
	private JPanel grid2=new JPanel(new GridLayout(1,1));
	
	/**
	 * Listeners and the fixed layout are set once here; the content of panel_continue is filled
	 * only later, by set_data.
	 */
	public Prize(Window window) {
		super(window);
		setLayout(new BorderLayout());
		
		// LOCAL SETTINGS
		// Buttons
		btn_continue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				continue_game();
			}
		});
		btn_new_game.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new_game();
			}
		});
		btn_quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				quit_game();
			}
		});
		btn_floor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				continue_game();
			}
		});
		grid1.add(btn_continue);
		grid1.add(btn_new_game);
		grid1.add(btn_quit);
		grid2.add(btn_floor);
		
		// INITIALISE JLISTS
		prize_layout();
		sacrifice_layout();

		// GUI LAYOUT
		panel_all.add(panel_continue);
		// The top cell holds panel_continue, whose content is swapped between prize list and
		// buttons; the bottom cell always shows the sacrifice list.
		panel_all.add(sacrifice_scroller);
		
		// Prize panel
		add(panel_all,BorderLayout.CENTER);
		
		// Description
		DisabledText area=new DisabledText(
				"Select one enemy combatant as your prize to keep for yourself. "+
				"All combatants possessing zero points in the sum of their action pools will perish before the next battle. "+
				"You may sacrifice any of your own combatants to replenish the action pools at random: " + 
				"for sacrifices, the value for the empty storage of the pools is used instead of their current fill, " + 
				"so it is best to sacrifice an invalid combatant. To progress to the next floor, you must abandon your prize " + 
				"as well as sacrifice a fully healthy combatant."
		);
		area.setBorder(BorderFactory.createEmptyBorder(2,10,2,10));
		add(area,BorderLayout.SOUTH);
	}
	
	private void prize_layout(){
		// Prepare list
		prize_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		prize_list.setLayoutOrientation(JList.VERTICAL);
		
		// Scroller
		prize_scroller=new JScrollPane(prize_list);
		prize_scroller.setBorder(BorderFactory.createTitledBorder("Select one prize and proceed to next battle"));
		
		// Set events
		prize_list.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent evt) {
		        // Only a double-click claims a prize, so a single click just moves the selection.
		        if (evt.getClickCount() >= 2) select_prize();
		    }
		});
	}

	private void sacrifice_layout(){
		// Prepare list
		sacrifice_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sacrifice_list.setLayoutOrientation(JList.VERTICAL);
		
		// Scroller
		sacrifice_scroller=new JScrollPane(sacrifice_list);
		sacrifice_scroller.setBorder(BorderFactory.createTitledBorder("Select combatants to sacrifice"));
		
		// Set events
		sacrifice_list.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent evt) {
		        if (evt.getClickCount() >= 2) select_sacrifice();
		    }
		});
	}
	
	@Override
	public void refresh() {
	}
	
	public void select_prize() {
		if (owner==null) return;
		int index=prize_list.getSelectedIndex();
		// Rejects an empty selection (-1) and rows beyond the model.
		if (index<0 || index>=prize_model.size()) return;
		// The row is shifted by prize_offset: on Hard or above only one random combatant is
		// listed, so with prize_offset 3, row 0 is owner.combatants index 3.
		Combatant c=owner.combatants.get(prize_offset+index);
		// Invalid combatants cannot be claimed; the click is ignored and the screen stays.
		if (!c.valid()) return;
		// Ownership moves to the player before the combatant joins the player's list, and the
		// overview score counts the gain.
		c.set_owner(HardInfo.player);
		HardInfo.player.combatants.add(c);
		window.overview_scene.score[Overview.COMBATANT_GAINED]++;
		continue_game();
	}
	
	public void select_sacrifice() {
		// The list row is passed directly because the sacrifice list mirrors the player's
		// combatants in order. A null result leaves everything unchanged.
		Combatant c=HardInfo.player.sacrifice(sacrifice_list.getSelectedIndex());
		if (c==null) return;
		// After a defeat, losing the last valid combatant ends the screen at once. After a win,
		// sacrificing a fresh combatant unlocks the next floor; with floor_nb 0 the button reads
		// "Continue to floor 2".
		if (!victory && HardInfo.player.valid_count()==0)
			continue_game();
		else if (c.fresh() && victory){
			// Change floor
			window.game_over();
			change_floor=true;
			btn_floor.setText("Continue to floor "+(window.floor_nb+2));
			// Show buttons only
			show_continue(true);
		}
		// Continue stays available only while at least one valid combatant remains.
		btn_continue.setEnabled(HardInfo.player.valid_count()>0);
		// Rebuilt last so the list reflects the sacrifice.
		set_sacrifice_data();
	}
	
	public void set_data(Owner owner,boolean victory) {
		// A null owner keeps the previous owner and prize rows.
		if (owner!=null)
			set_prize_data(owner);
		set_sacrifice_data();
		this.victory=victory;
		this.change_floor=!victory;
		// Continue starts disabled; only select_sacrifice re-enables it.
		btn_continue.setEnabled(false);
		// The prize list appears only after a win with an owner; otherwise the three-button row is
		// shown.
		if (victory && owner!=null)
			show_prize();
		else show_continue(false);
	}

	private void show_prize() {
		// Both possible children are removed first so the panel never holds both; removing a
		// component that is not there does nothing.
		panel_continue.remove(prize_scroller);
		panel_continue.remove(continue_buttons);
		panel_continue.add(prize_scroller,BorderLayout.CENTER);
		// revalidate and repaint are needed because the component tree changed after display.
		revalidate();
		repaint();
	}
	
	private void show_continue(boolean type) {
		panel_continue.remove(prize_scroller);
		panel_continue.remove(continue_buttons);
		continue_buttons.remove(grid1);
		continue_buttons.remove(grid2);
		// true shows only the floor button, false the three normal buttons.
		continue_buttons.add(type?grid2:grid1,BorderLayout.SOUTH);
		panel_continue.add(continue_buttons,BorderLayout.CENTER);
		revalidate();
		repaint();
	}
	
	private void set_prize_data(Owner owner){
		// The row selected after filling is always the first.
		int selected=0;
		this.owner=owner;
		prize_model.clear();
		prize_offset=0;
		// Difficulties above 1 (Hard, Harder) offer one randomly drawn combatant; easier ones list
		// the whole roster with offset 0.
		if (HardInfo.DIFFICULTY>1){
			int r=Ixe.rand(owner.combatants.size());
			Combatant c=owner.combatants.get(r);
			// Pools are reset before prize_str is read, so the listed text shows the reset state.
			c.reset_pools();
			prize_model.addElement(c.prize_str());
			prize_offset=r;
		}
		else{
			for (int i=0;i<owner.combatants.size();i++){
				Combatant c=owner.combatants.get(i);
				c.reset_pools();
				prize_model.addElement(c.prize_str());
			}
		}
		if (selected>=0 && selected<prize_model.size())
			prize_list.setSelectedIndex(selected);
	}
	
	private void set_sacrifice_data(){
		// The previous selection is restored after the rebuild only if that row still exists; row
		// 4 is dropped when rows 0 to 3 remain.
		int selected=sacrifice_list.getSelectedIndex();
		sacrifice_model.clear();
		for (int i=0;i<HardInfo.player.combatants.size();i++){
			Combatant c=HardInfo.player.combatants.get(i);
			sacrifice_model.addElement(c.sacrifice_str());
		}
		if (selected>=0 && selected<sacrifice_model.size())
			sacrifice_list.setSelectedIndex(selected);
	}
	
	private void continue_game() {
		// The player's pools are refilled before the window moves on.
		HardInfo.player.refresh_pools();
		window.update_game(victory,change_floor);
	}
	
	private void new_game() {
		window.open(1);
	}
	
	private void quit_game() {
		// Only raises the window's flag; the frame is not closed here.
		window.request_close=true;
	}

	@Override
	public void reset() {
		// Clears the displayed rows only; owner, prize_offset and the flags remain until the next
		// set_data.
		prize_model.clear();
		sacrifice_model.clear();
	}
}
