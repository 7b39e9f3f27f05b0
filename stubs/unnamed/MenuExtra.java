/*
 * Stand-in for the outside module that the menu's second button hands over to, which is not to be
 * had here: it logs the hand-over and returns to the menu.
 */
package unnamed;

import android.util.Log;

public class MenuExtra {
	public static void run() {
		Log.i("MenuExtra", "menu extra");
	}
}
