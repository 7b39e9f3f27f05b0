/*
 * Stand-in for an outside service check, which is not to be had here: the service is never
 * available on this machine.
 */
package unnamed;

import android.app.Activity;

public class ServiceCheck {
	public static boolean isAvailable(Activity activity) {
		return false;
	}
}
