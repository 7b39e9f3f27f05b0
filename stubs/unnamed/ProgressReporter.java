/*
 * Stand-in for an outside progress reporting service, which is not to be had here: each report is
 * written to the log.
 */
package unnamed;

import android.util.Log;

public class ProgressReporter {
	public static void reportProgress(int progress) {
		Log.i("ProgressReporter", "progress " + progress);
	}
}
