/*
 * Callback that DownloadAllTask invokes on the UI thread after a full refresh returns "1".
 */
package SyreTix;

public interface DownloadCallback {
	void onDownloadAll();
}
