/*
 * Base panel for game screens, holding the shared Window; subclasses supply refresh and reset.
 */
package ralrozo;

import javax.swing.JPanel;

import ralneno.Window;

@SuppressWarnings("serial")
public abstract class Scene extends JPanel {

	protected Window window;
	
	public Scene(Window window) {
		super();
		this.window=window;
	}
	
	public void update(){}
	
	public abstract void refresh();
	
	public abstract void reset();
}
