// Stand-in for the net.ecom offer-wall SDK's wall (net.ecom.android.ecom.EcManager): the wall is not
// shown, each call is counted in shownCount.
package net.ecom.android.ecom;

import android.content.Context;
import android.util.Log;

public class EcManager {

	/** How many times the offer wall was asked for. */
	public static int shownCount;

	public static void showEcomView(Context context) {
		shownCount++;
		Log.d("EcManager", "offer wall asked for by " + context.getClass().getSimpleName());
	}
}
