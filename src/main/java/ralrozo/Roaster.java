/*
 * Shows the player's active combatant as a label above a list of the reserve, which is every other
 * combatant in HardInfo.player.combatants. The active one sits at index 0 and is not listed, so
 * list row r stands for roster index r+1, and every action converts with that offset. A
 * double-click swaps the selected reserve member into battle; a right-click selects the row under
 * the cursor and opens a popup to reorder, swap or sacrifice. Each action first checks can(), and
 * swap and sacrifice then hand control to window.battle_scene and return the pane to index 0.
 */
package ralrozo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import daldanor.HardInfo;

import ralneno.Window;

import jallenor.Combatant;

public class Roaster extends Scene {

	private final DefaultListModel model=new DefaultListModel();
	private JLabel active_combatant=new JLabel("");
	private final JList list=new JList(model);
	/**
	 * Built once by popup(); its items are enabled or disabled each time it opens.
	 */
	private final JPopupMenu popup=new JPopupMenu();
	
	public Roaster(Window window) {
		super(window);
		setLayout(new BorderLayout());
		
		// LOCAL SETTINGS
		JPanel panel=new JPanel(new BorderLayout());
		
		// Active combatant
		panel.add(active_combatant,BorderLayout.NORTH);
		
		// Prepare list
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.VERTICAL);
		JScrollPane scroller=new JScrollPane(list);
		panel.add(scroller,BorderLayout.CENTER);
		add(panel,BorderLayout.CENTER);
		
		// Set events
		list.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent evt) {
		        if (evt.getClickCount() >= 2) swap();
		    }
		    public void mousePressed(MouseEvent e) {
		        if (SwingUtilities.isRightMouseButton(e)) {
		        	// The row is selected before the popup shows, so enablement and the chosen
		        	// action read the row under the cursor.
		        	list.setSelectedIndex(list.locationToIndex(e.getPoint()));
		        	popup.show(list, e.getPoint().x, e.getPoint().y);
		        }
		    }
		});
		
		popup();
	}
	
	private void popup() {
		// Declared first so the popupMenu events can use them
		JMenuItem popup_first=new JMenuItem("Move first");
		JMenuItem popup_up=new JMenuItem("Move up");
		JMenuItem popup_down=new JMenuItem("Move down");
		JMenuItem popup_last=new JMenuItem("Move last");
		JMenuItem popup_swap=new JMenuItem("Swap");
		JMenuItem popup_sacrifice=new JMenuItem("Sacrifice");
		
		// Declare menu items
		popup_first.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move_combatant(0);
			}
		});
		popup_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move_combatant(1);
			}
		});
		popup_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move_combatant(2);
			}
		});
		popup_last.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move_combatant(3);
			}
		});
		popup_swap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				swap();
			}
		});
		popup_sacrifice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sacrifice();
			}
		});
		
		// Add menu
		popup.add(popup_first);
		popup.add(popup_up);
		popup.add(popup_down);
		popup.add(popup_last);
		popup.addSeparator();
		popup.add(popup_swap);	
		popup.addSeparator();
		popup.add(popup_sacrifice);
		
		// Menu event
		popup.addPopupMenuListener(new PopupMenuListener(){
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// Enablement runs on a later event-queue pass rather than inside the listener,
				// reading the current selection and roster size.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int index=list.getSelectedIndex();
						// First and Up need a row above; Down and Last need one below, so with 4
						// rows, index 3 disables both.
						popup_first.setEnabled(can() && index>0);
						popup_up.setEnabled(can() && index>0);
						popup_down.setEnabled(can() && index<model.size()-1);
						popup_last.setEnabled(can() && index<model.size()-1);
						popup_swap.setEnabled(can_swap());
						popup_sacrifice.setEnabled(can_sacrifice());
					}
				});
			}
			@Override public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
			@Override public void popupMenuCanceled(PopupMenuEvent e) {}
		});
	}
	
	private boolean can() {
		// Actions need both the battle and roster scenes enabled and at least two combatants, the
		// active one plus one reserve.
		return window.battle_scene.isEnabled() && window.roaster_scene.isEnabled() && HardInfo.player.combatants.size()>1;
	}
	
	private boolean can_sacrifice() {
		// Sacrifice also needs a valid active combatant in battle.
		return can() && window.battle_scene.c_player!=null && window.battle_scene.c_player.valid();
	}
	
	private boolean can_swap() {
		return can();
	}
	
	public void move_combatant(int type) {
		if (!can()) return;
		// The list skips the active combatant at position 0
		int index=list.getSelectedIndex()+1;
		
		// Index 0, the active combatant, and out-of-range values are refused.
		if (index<1 || index>=HardInfo.player.combatants.size())
			return;
		// Removed first, so the target positions below use the shortened roster.
		Combatant c=HardInfo.player.combatants.remove(index);
		// Any type other than 0 to 3 leaves index2 at 1 and moves the combatant first.
		int index2=1;
		switch (type) {
			case 0: index2=1; break;
			// Clamped to 1 so a move never takes the active combatant's slot 0.
			case 1: index2=Math.max(index-1,1); break;
			// With 5 combatants, list row 2 is index 3; after removal the size is 4, so Down
			// inserts at 4, the end, just as Last does.
			case 2: index2=Math.min(index+1,HardInfo.player.combatants.size()); break;
			case 3: index2=HardInfo.player.combatants.size(); break;
		}
		window.overview_scene.score[Overview.COMBATANT_MOVED]++;
		HardInfo.player.combatants.add(index2,c);
		// refresh clears the selection, so the moved row is reselected afterwards at index2-1.
		refresh();
		// Update list
		if (index2>=1 && index2<model.size()+1)
			list.setSelectedIndex(index2-1);
	}
	
	@Override
	public void refresh() {
		// Shows the active combatant
		Combatant c_player=window.battle_scene.c_player;
		// With no active combatant the label asks for a new one.
		if (c_player==null)
			active_combatant.setText("<html><div style=\"font-family:monospace; color:black;\"><span style=\"font-size:16px;\">Must select new combatant</span></div></html>");
		else
			active_combatant.setText(c_player.roaster_str());
		
		// Fill list
		list.clearSelection();
		model.clear();
		// Starts at 1 to skip the active combatant.
		for (int i=1;i<HardInfo.player.combatants.size();i++){
			Combatant c=HardInfo.player.combatants.get(i);
			model.addElement(c.roaster_str());
		}
	}
	
	public void swap() {
		if (!can_swap()) return;
		// Set clicked value to active value
		Combatant c=selected_combatant();
		// Missing or invalid choices are ignored and the pane is not switched.
		if (c==null || !c.valid()) return;
		if (c!=window.battle_scene.c_player){
			// False if action is done while still alive
			boolean free_action=window.battle_scene.c_player==null || !window.battle_scene.c_player.valid();
			// Hook the user to the new combatant
			window.battle_scene.load_combatant(c);
			// When the active combatant is gone or invalid, the swap only adds to the swap score;
			// otherwise it costs a turn as ACTION_SWAP. The flag is read before load_combatant
			// changes c_player.
			if (free_action)
				// This converts an ongoing roaster move into a free action
				window.overview_scene.score[Overview.COMBATANT_SWAPPED]++;
			else
				window.battle_scene.play(Battle.ACTION_SWAP);
		}
		// Runs even when the chosen combatant is already active.
		window.pane.setSelectedIndex(0);
	}
	
	private Combatant selected_combatant() {
		int index=list.getSelectedIndex()+1;
		// With no selection the index becomes 0, so the active slot is returned.
		if (index<0 || index>=HardInfo.player.combatants.size())
			return null;
		return HardInfo.player.combatants.get(index);
	}
	
	public void sacrifice() {
		if (!can_sacrifice() || list.getSelectedIndex()<0) return;
		// +1 maps the row to the roster index; the list is refreshed before battle_scene plays the
		// sacrifice so it shows the roster after the sacrifice.
		Combatant c=HardInfo.player.sacrifice(list.getSelectedIndex()+1);
		refresh();
		window.battle_scene.play(Battle.ACTION_SACRIFICE,c);
		window.pane.setSelectedIndex(0);
	}

	@Override
	public void reset() {
		// Clears only the list; the label keeps its text until the next refresh.
		model.clear();
	}
}
