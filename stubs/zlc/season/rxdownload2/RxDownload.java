package zlc.season.rxdownload2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Replacement for the RxDownload2 library (not served here). download() fetches the URL with
 * java.net.HttpURLConnection (so http.proxyHost/http.proxyPort apply, and redirects are
 * followed) into saveName under the save path, through a ".part" file renamed at the end. The
 * Observable emits a DownloadStatus at the start, about every 64 KB and at the end, then
 * completes; an HTTP error or I/O failure is retried up to maxRetryCount times before onError.
 * Disposing stops the transfer and deletes the partial file. One connection per download:
 * maxThread is accepted and not used.
 */
public class RxDownload {

	private static final RxDownload sInstance = new RxDownload();

	private int mMaxRetryCount = 0;
	private String mDefaultSavePath = "";

	public static RxDownload getInstance() {
		return sInstance;
	}

	public RxDownload maxThread(int max) {
		return this;
	}

	public RxDownload maxRetryCount(int count) {
		mMaxRetryCount = count;
		return this;
	}

	public RxDownload defaultSavePath(String path) {
		mDefaultSavePath = path;
		return this;
	}

	/** savePath null or "" means the default save path. */
	public Observable<DownloadStatus> download(final String url, final String saveName, String savePath) {
		final String dir = savePath == null || savePath.length() == 0 ? mDefaultSavePath : savePath;
		final int retries = mMaxRetryCount;
		return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
			@Override
			public void subscribe(ObservableEmitter<DownloadStatus> emitter) throws Exception {
				File target = new File(dir, saveName);
				File part = new File(dir, saveName + ".part");
				IOException last = null;
				for (int attempt = 0; attempt <= retries && !emitter.isDisposed(); attempt++) {
					try {
						fetch(url, target, part, emitter);
						if (!emitter.isDisposed()) {
							emitter.onComplete();
						}
						return;
					} catch (IOException e) {
						last = e;
						// Each retry starts again from byte 0, unlike RxDownload2, which resumes
						// an interrupted download with range requests.
						part.delete();
					}
				}
				part.delete();
				if (last != null) {
					emitter.tryOnError(last);
				}
			}
		});
	}

	private static void fetch(String url, File target, File part, ObservableEmitter<DownloadStatus> emitter) throws IOException {
		File dir = part.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		try {
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			long total = conn.getContentLengthLong();
			long done = 0;
			long reported = 0;
			emitter.onNext(new DownloadStatus(0, total));
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (emitter.isDisposed()) {
						out.close();
						part.delete();
						return;
					}
					out.write(buf, 0, n);
					done += n;
					if (done - reported >= 64 * 1024) {
						reported = done;
						emitter.onNext(new DownloadStatus(done, total));
					}
				}
			}
			if (total >= 0 && done != total) {
				throw new IOException("short download: " + done + " of " + total + " bytes");
			}
			if (target.exists() && !target.delete() || !part.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
			emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
		} finally {
			conn.disconnect();
		}
	}
}
