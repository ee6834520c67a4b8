/*
 * Callback that DownloadAqiTask invokes with its constructor index after an accepted run finishes.
 */
package SyreTix;

public interface IndexCallback {
	void onIndexFinished(int index);
}
