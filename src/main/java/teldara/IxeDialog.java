package teldara;

import java.awt.Component;

// Static class holding the parent window of the program's dialogs
public class IxeDialog {

    public static Component DialogWindow;
}
