package com.example.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

/**
 * 单线程下载文件
 * 
 */
class FileDownloadTask extends Observable implements Runnable {
	// These are the status names.
	public static final String STATUSES[] = { "Downloading", "Paused",
			"Complete", "Cancelled", "Error" };

	// These are the status codes.
	public static final int DOWNLOADING = 0;
	public static final int COMPLETE = 2;
	public static final int ERROR = 4;

	private URL url = null; // download URL
	private int totalSize; // size of download in bytes
	private int downloadedBytes; // number of bytes downloaded
	private int state; // current status of download
	private String saveDir; // the path of save directory
	private String filePath; // the path of save file

	// Constructor for Download.
	public FileDownloadTask() {
		totalSize = -1;
		downloadedBytes = 0;
		state = DOWNLOADING;

		initialize();
	}

	private void markError() {
		state = ERROR;
		notifyProgress();
	}

	private void initialize() {

	}

	// Download file.
	private void download() {
		RandomAccessFile file = null;
		InputStream stream = null;

		try {
			// Open connection to URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			// Specify what portion of file to download.
			connection.setRequestProperty("Range", "bytes=" + downloadedBytes
					+ "-");

			// Connect to server.
			connection.connect();

			// Make sure response code is in the 200 range.
			if (connection.getResponseCode() / 100 != 2) {
				System.out
						.println("error at: connection.getResponseCode() / 100 != 2");
				markError();
				return;
			}

			// Check for valid content length.
			int contentLength = connection.getContentLength();
			if (contentLength < 1) {
				System.out.println("error at:contentLength < 1");
			}

			/*
			 * Set the size for this download if it hasn't been already set.
			 */

			if (totalSize == -1) {
				totalSize = contentLength;
				notifyProgress();
			}

			// 判断目录是否存在
			if (!ensureDirectory(saveDir)) {
				System.out.println("目录创建不成功");
				return;
			} else {
				System.out.println("SaveImage path created OK" + saveDir);
			}

			// 文件必须位于保存目录之内
			if (!isInsideDirectory(saveDir, filePath)) {
				System.out.println("file path outside save directory:" + filePath);
				markError();
				return;
			}

			// 先删掉原有文件
			File existingFile = new File(filePath);

			if (existingFile.exists()) {
				existingFile.delete();
				System.out.println("SaveImage image has delete");
			}

			// 开始记录
			file = new RandomAccessFile(filePath, "rw");
			// Seeking to downloadedBytes keeps file offsets in line with the requested byte range.
			file.seek(downloadedBytes);

			stream = connection.getInputStream();
			while (state == DOWNLOADING) {
				/*
				 * Size buffer according to how much of the file is left to
				 * download.
				 */

				// 如果比1024大,用1024大小的数组来保存, 如果小于1024, 就用文件总长度减已下载的长度;
				// 总长度未知(-1)或已下载完时也用1024, 这样read才会返回-1
				byte buffer[];
				if (totalSize - downloadedBytes > 1024 || totalSize <= downloadedBytes) {
					buffer = new byte[1024];
				} else {
					System.out.println("size = " + totalSize + "downloaded = "
							+ downloadedBytes);
					buffer = new byte[totalSize - downloadedBytes];
				}

				// Read from server into buffer.
				int read = stream.read(buffer);
				if (read == -1) {
					break;
				}

				// Write buffer to file.
				file.write(buffer, 0, read);
				downloadedBytes += read;
				notifyProgress();
			}

			/*
			 * Change status to complete if this point was reached because
			 * downloading has finished.
			 */
			if (state == DOWNLOADING) {
				state = COMPLETE;
				System.out.println("downfile down filename:" + filePath);
				notifyProgress();
			}
		} catch (Exception e) {
			System.out.println("Exception in run()");
			e.printStackTrace();
			markError();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The separator is appended so that a sibling such as "/a/dirX" does not match the base
	 * "/a/dir".
	 */
	private boolean isInsideDirectory(String dir, String path)
			throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	// Notify all observers that the download state has changed.
	private void notifyProgress() {
		setChanged();
		notifyObservers();
	}

	// Get this download's progress.
	public float getProgress() {
		// Percent of totalSize; for 512 of 2048 bytes this gives 25.0. It is negative while
		// totalSize is still -1.
		return ((float) downloadedBytes / totalSize) * 100;
	}

	// Start downloading; always returns 1.
	public int startDownload(String url, String savedir, String filename) {
		try {
			this.url = new URL(url);
			saveDir = savedir; // the path of save directory
			filePath = saveDir + filename;

			totalSize = -1;
			downloadedBytes = 0;
			state = DOWNLOADING;

			download();

		} catch (Exception e) {
			System.out.println("downfile error:" + url);

			e.printStackTrace();
		}

		return 1;
	}

	/**
	 * 检查保存目录，若不存在，就创建目录
	 * 
	 * @return true 成功，false 失败
	 * 
	 */
	boolean ensureDirectory(String filefullpath) {
		boolean re = true;

		File path = new File(filefullpath);

		if (!path.exists()) {
			// prova a creare il path
			if (path.mkdirs()) {
				re = true;
			} else {
				System.out.println("path create error:" + filefullpath);
				re = false;
			}
		}

		return re;
	}

	public int getState() {
		return state;
	}

	// Run the download.
	@Override
	public void run() {
		download();
	}
}
