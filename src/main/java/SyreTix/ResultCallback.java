/*
 * Receives DownloadTask's status code: "1" after a fetch, "2" when no fetch was needed, or "0" on
 * the failCount path.
 */
package SyreTix;

public interface ResultCallback {
	void onResult(String result);
}
