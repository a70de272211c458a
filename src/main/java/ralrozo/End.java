/*
 * Decides the outcome when a battle ends. refresh first clears the previous outcome, then checks
 * the player's combatants and the window's floor and battle counters. From that it sets the
 * message, the button caption, game_log, the player's won or lost flag, and type. The button calls
 * window.game_over for type 0 and window.next_battle for type 1. If neither check matches, type
 * stays -1, the button does nothing and the labels keep their old text.
 */
package ralrozo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import daldanor.HardInfo;

import ralneno.Window;

import jallenor.Combatant;

public class End extends Scene
{

    //////////////////
    // 0 [] Members //
    //////////////////


    private JLabel msg = new JLabel();
    private JButton btn_end = new JButton();

    // 0 -> game_over
    // 1 -> next_battle
    public int type = -1;
    /**
     * Status text that refresh sets for an outcome and reset empties.
     */
    public String game_log = "";

    //////////////////////
    // 1 [] Constructor //
    //////////////////////


    public End(Window window)
    {
        super(window);

        // Add GUI to JPanel


        setLayout(new BorderLayout());

        msg.setHorizontalAlignment(JLabel.CENTER);


        JPanel pnl_grid = new JPanel(new GridLayout(2, 1));
        JPanel pnl_border = new JPanel(new BorderLayout());
        pnl_grid.add(msg);
        pnl_grid.add(btn_end);
        pnl_border.add(pnl_grid, BorderLayout.SOUTH);

        // The empty second row holds the message and button at the bottom of the upper half of the
        // scene.
        JPanel pnl_grid2 = new JPanel(new GridLayout(2, 1));
        pnl_grid2.add(pnl_border);
        pnl_grid2.add(new JLabel(""));

        add(pnl_grid2, BorderLayout.CENTER);


        // Add events


        btn_end.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {

                // Act on end type


                switch (type)
                {
                    // Type 0 serves victory and defeat alike; the player's won and lost flags
                    // record which one it was.
                    case 0:
                        window.game_over(); break;

                    case 1:
                        window.next_battle(); break;
                }
            }
        });
    }


    /////////////////
    // 2 [] Reset //
    ////////////////


    @Override
    public void reset()
    {
        // Reset

        type = -1;
        game_log = "";

        // Set players status

        HardInfo.player.won = false;
        // Clearing both flags stops an outcome from an earlier refresh carrying over.
        HardInfo.player.lost = false;
    }


    ////////////////////
    // 3 [] Refresh //
    ///////////////////


    @Override
    public void refresh()
    {
        // Reset

        reset();

        // Check end condition


        if (HardInfo.player.combatants.isEmpty())
        {
            // End game, game over


            msg.setText("No combatant remaining !");
            btn_end.setText("Defeat !");
            game_log = "Game may not proceed: No combatants remaining.";

            // Set player status

            HardInfo.player.lost = true;

            // Set end type


            type = 0;
        }

        else if (window.floor_nb == HardInfo.FLOOR_MAX - 1 && window.battle_nb == 0)
        {
            // Check whether the first combatant is still present


            if (!HardInfo.player.combatants.contains(HardInfo.player.first_combatant))
            {
                // Check if a different combatant carries the same name


                boolean match = false;

                // A combatant whose name matches, ignoring case, but that is not the stored first
                // combatant counts as a defeat.
                for (Combatant c : HardInfo.player.combatants)
                    if (c.name_str().equalsIgnoreCase(HardInfo.player.first_combatant.name_str()))
                    { match = true; break; }

                if (match)
                {
                    // Same name, but not the first combatant

                    msg.setText("This is the wrong " + HardInfo.player.first_combatant.name_str() + " !");
                    btn_end.setText("Defeat !");
                    game_log = "Game may not proceed: Invalid " + HardInfo.player.first_combatant.name_str() + ".";

                    // Set player status

                    HardInfo.player.lost = true;

                    // Set end type

                    type = 0;

                    return;
                }

                // Set end type

                type = 1;

                // Set game message

                msg.setText("You forgot to bring " + HardInfo.player.first_combatant.name_str() + " !");
                btn_end.setText("Continue to floor " + HardInfo.FLOOR_MAX);
            }

            else
            {
                // Set player status

                HardInfo.player.won = true;

                // Set end type

                type = 0;

                // Set game message

                msg.setText("You brought " + HardInfo.player.first_combatant.name_str() + " !");
                // Victory also uses type 0, so the button closes the game through
                // window.game_over.
                btn_end.setText("Victory !");
                game_log = "Game successfully completed.";
            }
        }
    }

}

// end of file
