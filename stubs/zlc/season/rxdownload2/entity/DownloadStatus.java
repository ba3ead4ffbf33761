package zlc.season.rxdownload2.entity;

/**
 * Replacement for RxDownload2's progress value (the library isn't served here): bytes written so
 * far and the total (-1 while the server has not told the length).
 */
public class DownloadStatus {
	private final long mDownloadSize;
	private final long mTotalSize;

	public DownloadStatus(long downloadSize, long totalSize) {
		mDownloadSize = downloadSize;
		mTotalSize = totalSize;
	}

	public long getDownloadSize() {
		return mDownloadSize;
	}

	public long getTotalSize() {
		return mTotalSize;
	}
}
