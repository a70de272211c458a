/*
 * Builds the window's menu bar: a File menu, a Window menu, an Action menu of game shortcuts, and
 * a version label pushed to the right edge. The menu items do no game logic themselves. They
 * either set request flags on the Window that its timed update consumes, or call into the battle
 * and roster scenes after checking which view and tab are open. The Window calls enable_actions
 * whenever the open view or the selected tab changes, and that method relies on the order in which
 * the action items were added to the actions list.
 */
package ralneno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import daldanor.HardInfo;

import ralrozo.Battle;

public class Menubar extends JMenuBar {
    // Abstracts
    private final Window window;

    // Menu objects
    private final ArrayList<JMenu> menus = new ArrayList<>();
    private final ArrayList<JMenuItem> actions = new ArrayList<>();
    /**
     * Per-item enabled flags, parallel to actions by index; sized only once gen_action_menu has
     * filled that list.
     */
    private boolean[] enabled_actions;
    


    /**
     * The menu order File, Window, Action fixes the indices in menus, so menus.get(2) in
     * enable_actions is the Action menu.
     */
    public Menubar(Window window) {
        this.window = window;
        gen_file_menu();
        gen_window_menu();
        gen_action_menu();        
        build_version_label();
    }

    // Generates and configurates file menu
    private void gen_file_menu() {
        final JMenu menu = new JMenu("File");
        menus.add(menu);
        JMenuItem mi_new = new JMenuItem("New");
        JMenuItem mi_exit = new JMenuItem("Exit program");

        // Action listeners (as anonymous classes)
        mi_new.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                // Goes back to the starting panel and re-enables all three tabs.
                window.restart();
            }
        });
        mi_exit.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                // Only sets a flag; the Manager's scheduled run polls it every 100 ms, then
                // cancels the schedule and exits the process.
                window.request_close = true;
            }
        });
        // Accelerators
        mi_new.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
        // Ctrl+Escape exits.
        mi_exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, KeyEvent.CTRL_DOWN_MASK));
        // Aggregations
        menu.add(mi_new);
        menu.addSeparator();
        menu.add(mi_exit);

        add(menu);
    }

    // Generates and configurates window menu
    private void gen_window_menu() {
        final JMenu menu = new JMenu("Window");
        menus.add(menu);
        final JCheckBoxMenuItem mi_fullscreen = new JCheckBoxMenuItem("Fullscreen");
        // Starts checked when launched with the "fullscreen" argument.
        mi_fullscreen.setSelected(HardInfo.FULLSCREEN);

        // Action listeners (as anonymous classes)
        mi_fullscreen.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                // The window switches mode on its next timed update, not in this handler, which
                // then clears the request flag.
                HardInfo.FULLSCREEN = mi_fullscreen.getState();
                window.request_fullscreen = true;
            }
        });
        // Accelerators
        mi_fullscreen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.CTRL_DOWN_MASK));
        // Aggregations
        menu.add(mi_fullscreen);

        add(menu);
    }

    // Generates and configurates action menu
    private void gen_action_menu() {
        final JMenu menu = new JMenu("Action");
        menus.add(menu);
        // Indices 0 to 2 are the three plain moves and 3 to 5 the starred versions of the same
        // moves, so index x maps to Battle.ACTION_SINGLE0+x.
        final JMenuItem[] mi_a = {
            new JMenuItem(HardInfo.M0[0]),
            new JMenuItem(HardInfo.M0[1]),
            new JMenuItem(HardInfo.M0[2]),
            new JMenuItem(HardInfo.M0[0]+"*"),
            new JMenuItem(HardInfo.M0[1]+"*"),
            new JMenuItem(HardInfo.M0[2]+"*")
        };
        final JMenuItem mi_swap = new JMenuItem("Swap"), mi_sacrifice = new JMenuItem("Sacrifice");
        final JMenuItem mi_up = new JMenuItem("Move Up"), mi_down = new JMenuItem("Move Down");
        final JMenuItem mi_tab0 = new JMenuItem("See Battle"), mi_tab1 = new JMenuItem("See Roaster"), mi_tab2 = new JMenuItem("See Overview");

        // Action listeners (as anonymous classes)
        for(int i=0; i<mi_a.length; i++) {
            // A final copy of the loop index lets each listener capture its own move number.
            final int x = i;
            mi_a[x].addActionListener(new ActionListener() { @Override
                public void actionPerformed(ActionEvent e) {
                    // The battle scene can veto a move; for example x=4 (the starred "BO*") is
                    // played only if allow(4) is true.
                    if(window.pane.getSelectedIndex()==0 && window.open_type==0 && window.battle_scene.allow(x)) // Only in the battle tab while the game is open
                        window.battle_scene.play(Battle.ACTION_SINGLE0+x); // Basic hostile gameplay in mono-combat
                }
            });
        }
        mi_swap.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                if(window.pane.getSelectedIndex()==1 && window.open_type==0) window.roaster_scene.swap();
            }
        });
        mi_sacrifice.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                if(window.pane.getSelectedIndex()==1 && window.open_type==0) window.roaster_scene.sacrifice();
            }
        });
        mi_up.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                // Argument 1 moves the selected combatant up and 2 moves it down.
                if(window.pane.getSelectedIndex()==1 && window.open_type==0) window.roaster_scene.move_combatant(1);
            }
        });
        mi_down.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                if(window.pane.getSelectedIndex()==1 && window.open_type==0) window.roaster_scene.move_combatant(2);
            }
        });
        mi_tab0.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                // Switching tabs also fires the pane's change listener, which re-runs
                // enable_actions and refreshes the scene.
                if(window.pane.isEnabledAt(0) && window.open_type==0) window.pane.setSelectedIndex(0);
            }
        });
        mi_tab1.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                if(window.pane.isEnabledAt(1) && window.open_type==0) window.pane.setSelectedIndex(1);
            }
        });
        mi_tab2.addActionListener(new ActionListener() { @Override
            public void actionPerformed(ActionEvent e) {
                if(window.pane.isEnabledAt(2) && window.open_type==0) window.pane.setSelectedIndex(2);
            }
        });
        // Accelerators (no modifier)
        mi_a[0].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0));
        mi_a[1].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0));
        mi_a[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));
        mi_a[3].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
        mi_a[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0));
        mi_a[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0));
        mi_swap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 0));
        mi_sacrifice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0));
        mi_up.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0));
        mi_down.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0));
        // Keys 1 to 3 match the tab mnemonics the Window sets on the pane.
        mi_tab0.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, 0));
        mi_tab1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, 0));
        mi_tab2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, 0));

        // Aggregations
        menu.add(mi_tab0);
        menu.add(mi_tab1);
        menu.add(mi_tab2);
        menu.addSeparator();
        menu.add(mi_swap);
        menu.add(mi_sacrifice);
        menu.addSeparator();
        menu.add(mi_up);
        menu.add(mi_down);
        menu.addSeparator();
        for(int i=0; i<mi_a.length; i++)
            menu.add(mi_a[i]);
        
        // Add all to actions list
        actions.add(mi_tab0);
        actions.add(mi_tab1);
        actions.add(mi_tab2);
        actions.add(mi_swap);
        actions.add(mi_sacrifice);
        actions.add(mi_up);
        actions.add(mi_down);
        for(int i=0; i<mi_a.length; i++)
            actions.add(mi_a[i]);

        enabled_actions = new boolean[actions.size()];
        add(menu);   
    }

    // Build the version information currently set, note that the relevant info is all here: HardInfo.VERSION_STR
    private void build_version_label() {
        // The glue takes up the free width, so the label sits at the far right of the bar.
        add(Box.createHorizontalGlue());
        JLabel version_lbl = new JLabel("Version "+HardInfo.VERSION_STR);
        // Ten pixels of padding on the left and right, none above or below.
        version_lbl.setBorder(new EmptyBorder(0,10,0,10));
        add(version_lbl);
    }

    // Enables/disables action item(s) based on given constraints
    public void enable_actions(int type,int tab) {
        switch(type) {
            case 0:
                // Clearing every flag first keeps items from a previously selected tab from
                // staying enabled.
                for(int i=0; i<enabled_actions.length; i++) enabled_actions[i] = false;
                // The tab items follow the pane, so after game_over disables the battle and roster
                // tabs, only "See Overview" stays active.
                enabled_actions[0] = window.pane.isEnabledAt(0);
                enabled_actions[1] = window.pane.isEnabledAt(1);
                enabled_actions[2] = window.pane.isEnabledAt(2);

                switch(tab) {
                    case 0: // Battle
                        // Only the six move items (indices 7 to 12) are enabled on the battle tab.
                        enabled_actions[7] = true;
                        enabled_actions[8] = true;
                        enabled_actions[9] = true;
                        enabled_actions[10] = true;
                        enabled_actions[11] = true;
                        enabled_actions[12] = true;
                        break;
                    case 1: // Roster
                        // Swap, sacrifice and the two move items (indices 3 to 6) are enabled on
                        // the roster tab.
                        enabled_actions[3] = true;
                        enabled_actions[4] = true;
                        enabled_actions[5] = true;
                        enabled_actions[6] = true;
                        break;
                    case 2: // Overview
                        // On the overview tab, and for any other tab value such as -1, only the
                        // tab items keep their state.
                        break;
                }
                for(int i=0; i<enabled_actions.length; i++) actions.get(i).setEnabled(enabled_actions[i]);
                // Re-enables the Action menu, which may have been disabled by an earlier start,
                // prize or end view.
                menus.get(2).setEnabled(true);
                break;
            case 1: // Start
            case 2: // Prize
            case 3: // End
                // Disables the whole Action menu but leaves each item's own enabled state
                // untouched until the next game-pane call.
                menus.get(2).setEnabled(false);
                break;
        }
    }
    
}
