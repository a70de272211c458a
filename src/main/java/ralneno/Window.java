package ralneno;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import daldanor.HardInfo;
import daldanor.Screen;

import jallenor.Player;

import ralrozo.Battle;
import ralrozo.End;
import ralrozo.Overview;
import ralrozo.Prize;
import ralrozo.Roaster;
import ralrozo.Scene;
import ralrozo.Start;

public class Window extends Frame {
    // Components
    private ArrayList<Scene> scenes = new ArrayList<>();
    public Battle battle_scene = new Battle(this);
    public Roaster roaster_scene = new Roaster(this);
    public Overview overview_scene = new Overview(this);
    public Start start = new Start(this);
    public Prize prize = new Prize(this);
    public End end = new End(this);
    public JTabbedPane pane = new JTabbedPane();
    /**
     * Starts at 1 to match the start panel that restart() opens.
     */
    public int open_type = 1; // 0: game, 1-3: see open()
    public int floor_nb;
    public int battle_nb;
    /**
     * Built during field setup; its constructor only stores this window, and its listeners read
     * pane and the scenes later.
     */
    private Menubar menu = new Menubar(this);


    // Window constructor, generates stated window and corresponding components based on manager interactions
    public Window(String title) {
        super(title);
        // Define player
        HardInfo.player = new Player(this);

        setLayout(new BorderLayout());
        setJMenuBar(menu);

        // Add to scene list
        scenes.add(battle_scene);
        scenes.add(roaster_scene);
        scenes.add(overview_scene);
        scenes.add(start);
        scenes.add(prize);
        scenes.add(end);

        // Game tab pane
        pane.addTab("Battle",battle_scene);
        pane.addTab("Roaster",roaster_scene);
        pane.addTab("Overview", overview_scene);
        pane.setMnemonicAt(0,KeyEvent.VK_1);
        pane.setMnemonicAt(1,KeyEvent.VK_2);
        pane.setMnemonicAt(2,KeyEvent.VK_3);
        // Also fires when code calls setSelectedIndex, so the menu and scene refresh on every tab
        // switch.
        pane.addChangeListener(new ChangeListener() { @Override
            public void stateChanged(ChangeEvent e) {
                menu.enable_actions(0,pane.getSelectedIndex());
                int index = pane.getSelectedIndex();
                // No tab selected gives -1, which is skipped.
                if(index>=0 && index<3) scenes.get(index).refresh();
            }
        });

        
        restart(); // Open start


        // Resize listener, currently does nothing
        addComponentListener(new ComponentAdapter() { @Override
            public void componentResized(ComponentEvent componentEvent) {
            }
        });

        fullscreen();

        setVisible(true);
        
    }

    // Opens a certain scene to the visible space
    public void open(int type) {
        open_type = type;
        // All four panels are removed before one is added, so only one fills CENTER; an unknown
        // type leaves the centre empty.
        remove(pane);
        remove(start);
        remove(prize);
        remove(end);
        switch(type) {
            case 0: // Arena
                add(pane,BorderLayout.CENTER);
                break;
            case 1: // Starting panel
                add(start,BorderLayout.CENTER);
                break;
            case 2: // Prize panel
                add(prize,BorderLayout.CENTER);
                // Prize and end refresh here because they are not tabs and so get no change
                // listener call.
                prize.refresh();
                break;
            case 3: // End card
                add(end,BorderLayout.CENTER);
                end.refresh();
                break;
        }
        menu.enable_actions(type,pane.getSelectedIndex());
        revalidate();
        repaint();
    }

    // Toggles between movable and fullscreen (especially when activating the latter)
    private void fullscreen() { Screen.device.setFullScreenWindow(HardInfo.FULLSCREEN? this : null); }

    // Update components here
    @Override
    public void update() {
        // The flag is cleared after applying, so each request is applied once.
        if(request_fullscreen) { fullscreen(); request_fullscreen = false; }
        for(Scene s : scenes) s.update();
    }




    // GAME METHODS ----------------------------------------------------

    // Resets and displays the starting panel
    public void restart() { open(1); pane.setEnabledAt(0, true); pane.setEnabledAt(1, true); pane.setEnabledAt(2, true); }

    // Resets game-related info and triggers a refresh
    public void play() { for(Scene scene : scenes) scene.reset(); HardInfo.player.reset(); floor_nb = 0; battle_nb = 0; update_game(false,false); }

    // Refreshes and quaries the end screen for the ending condition (it will open if and only if the game ends right there which is not intuitive)
    public void update_game(boolean victory,boolean change_floor) {
        if(change_floor) {
            // The floor never goes below 0: a loss on floor 0 stays on floor 0. Any floor change
            // resets the battle count.
            floor_nb = Math.max(0,floor_nb+(victory? 1 : -1)); // Get floor up or down based on endstats
            battle_nb = 0;
        } else if(victory) battle_nb++;

        // Refreshed after the counters move so the end check sees the new floor and battle.
        end.refresh(); // Refresh end panel and see combat stats

        // A type of 0 or more means an ending was reached.
        if(end.type>=0) open(3); // Prompt user, end game
        else next_battle(); // Continue game
    }

    // Restarts the battle system to spawn the new enemies as requested
    public void next_battle() { if(!game_over()) { battle_scene.start_battle(floor_nb,battle_nb); open(0); pane.setSelectedIndex(0); } }

    // When the game is over, shows the overview tab and disables the battle and roster tabs
    public boolean game_over() {
        boolean game_over = HardInfo.player.won || HardInfo.player.lost;
        if(game_over) {
            // Opens the arena, then shows Overview and disables the other tabs; restart() enables
            // them again.
            open(0);
            pane.setSelectedIndex(2); // Overview tab
            pane.setEnabledAt(0,false);
            pane.setEnabledAt(1,false);
        }
        return game_over;
    }
}
