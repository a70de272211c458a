/*
 * Builds a fresh game window on the Swing event thread for each test and disposes of it
 * afterwards, after resetting the static settings so each test starts alike. UI work goes through
 * edt, which runs a step on the event thread and rethrows its failure on the test thread. Controls
 * are found by their visible text, and get reads private scene fields by reflection. settle and
 * until poll with a time limit so the tests keep pace with the animation.
 */
package daldanor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import jallenor.Combatant;
import ralneno.Window;
import ralrozo.CombatAnimation;
import teldara.Ixe;

// Builds the real window as the Manager does and drives it on the event thread as a player would
public abstract class Harness {
    /**
     * Null until open_window runs; close_window checks it, so a test that never opens a window
     * still ends without error.
     */
    protected Window window;

    public interface Step { void run() throws Exception; }

    @Before
    public void reset_settings() {
        HardInfo.DIFFICULTY = 0;
        HardInfo.FLOOR_MAX = 16;
        HardInfo.TOTAL_ENABLED = true;
        HardInfo.VISIBLE_MOVES_ENABLED = true;
        HardInfo.FULLSCREEN = false;
        Ixe.RANDOM = new Random(7);
    }

    @After
    public void close_window() throws Exception {
        // Fullscreen is cleared before dispose so the default screen device does not keep a
        // finished test's window.
        if(window != null) edt(() -> { Screen.device.setFullScreenWindow(null); window.dispose(); });
    }

    protected static void edt(Step step) throws Exception {
        Exception[] failure = {null};
        // invokeAndWait blocks until the step ends. An Exception from the step is kept in the
        // one-slot array, because a lambda cannot assign a captured local, and is rethrown here on
        // the test thread.
        SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch(Exception e) { failure[0] = e; } });
        if(failure[0] != null) throw failure[0];
    }

    protected void open_window() throws Exception {
        edt(() -> window = new Window(HardInfo.NAME));
    }

    // Opens the window and clicks a difficulty on the start panel
    protected void start_game(String difficulty) throws Exception {
        open_window();
        edt(() -> button(window.start, difficulty).doClick());
    }

    // Waits for the running animation, then gives the window the Manager's tick
    protected void settle() throws Exception {
        CombatAnimation anim = get(window.battle_scene, "anim");
        // Polls at most 250 times, 20 ms apart, about five seconds; after that it carries on and
        // still sends the tick.
        for(int i = 0; i < 250 && !anim.is_completed(0); i++) Thread.sleep(20);
        edt(window::update);
    }

    protected void menu(String text) throws Exception {
        edt(() -> item(window.getJMenuBar(), text).doClick());
    }

    protected static JMenuItem item(JMenuBar bar, String text) {
        for(int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            // Searches only the direct items of each top menu and skips null entries; when nothing
            // matches, the test fails with an AssertionError.
            if(menu != null) for(int j = 0; j < menu.getItemCount(); j++)
                if(menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) return menu.getItem(j);
        }
        throw new AssertionError("no menu item " + text);
    }

    protected static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, text);
    }

    // First component of the type below root, with that text when one is given
    protected static <T> T find(Container root, Class<T> type, String text) {
        for(Component c : root.getComponents()) {
            // Searches depth-first, so a match inside an earlier child wins over later siblings. A
            // given text casts the component to AbstractButton, so text works only with button
            // types; null text matches any component of the type.
            if(type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
            if(c instanceof Container) { T t = find((Container) c, type, text); if(t != null) return t; }
        }
        return null;
    }

    // Polls a condition on the event thread for up to five seconds
    protected static boolean until(java.util.function.BooleanSupplier condition) throws Exception {
        boolean[] met = {false};
        // Returns false after 250 tries instead of throwing, so callers wrap it in assertTrue.
        for(int i = 0; i < 250 && !met[0]; i++) { edt(() -> met[0] = condition.getAsBoolean()); if(!met[0]) Thread.sleep(20); }
        return met[0];
    }

    // Selects a row and double-clicks it
    protected static void double_click(JList<?> list, int row) {
        list.setSelectedIndex(row);
        // Sends a MOUSE_CLICKED event with a click count of 2 straight to the list, after the row
        // has been selected so a listener reading the selection sees it; callers run this on the
        // event thread.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields of the owner's own class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    protected static void pools(Combatant c, long... current) {
        // Copies exactly three values into BA, BO and BI; with fewer, arraycopy throws.
        System.arraycopy(current, 0, c.current, 0, 3);
    }

    protected String log() throws Exception {
        return ((javax.swing.JTextArea) get(window.battle_scene, "log")).getText();
    }
}
