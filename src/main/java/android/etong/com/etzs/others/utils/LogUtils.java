/*
 * Logging helpers that wrap android.util.Log and are gated by static flags. e, w and the file log
 * write only when isTestMode is true. The two i methods follow their own flags instead. The file
 * log opens lazily: logfile calls iniLogFile the first time it is needed. That call creates a
 * time-stamped text file under the external storage directory and keeps one PrintWriter open for
 * every later line. exception turns a Throwable's stack trace into a String so it can be passed to
 * any of these loggers.
 */
package android.etong.com.etzs.others.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
	private static Boolean		mLogInfoFlag = true;				// true:打开日志，false:关闭日志
	private static Boolean		mBufLogFlag = true;	
	
    private static SimpleDateFormat mLogDF;
    private static PrintWriter      mLogWriter = null;
    /**
     * Public and false by default: until a caller sets it, e, w and logfile produce nothing.
     */
    public static boolean isTestMode = false;

    /**
	 * 错误信息 用于捕获错误
	 */
    public static void e(String tagStr, String logStr) {
		if (isTestMode) {
            android.util.Log.e(tagStr, logStr);
        }
    }

    /**
	 * 警告信息
	 */
    public static void w(String tagStr, String logStr)
    {
		if (isTestMode) {
            android.util.Log.w(tagStr, logStr);
        }
    }

    /**
	 * 信息
	 */
    public static void i(String tagStr, String logStr)    
	{
		if (mLogInfoFlag)
			android.util.Log.i(tagStr, logStr);

	}

    /**
     * Logs a byte buffer as hex after the message, with two lower-case digits and a space for each
     * byte. For example, the bytes {10, -1} give ":0x0a ff ".
     */
    public static void i(String tag, String logStr, byte[] buf, int len)
	{
		if (mBufLogFlag) {
			
			StringBuilder sb = new StringBuilder(logStr);
            if ((buf == null) || (buf.length == 0)) {
				sb.append("null");
                android.util.Log.i(tag, sb.toString());
			}
            else {
				// A len of 0 or a len larger than the buffer means the whole buffer is dumped. A
				// negative len leaves the loop with nothing to do.
				if ((len == 0) || (len > buf.length))
					len = buf.length;
				sb.append(":0x");
				for (int i = 0; i < len; i++) {
					// Masking with 0xff turns a signed byte such as −1 into 255, so it prints as
					// "ff" instead of a sign-extended int.
					String s = Integer.toHexString(buf[i] & 0xff);
                    if (s.length() == 1) {
						sb.append("0" + s + " ");
					}
                    else {
						sb.append(s + " ");
					}
				}
                android.util.Log.i(tag, sb.toString());
			}
		}
	}

    /**
	 * 初始化日志文件
	 */
    @SuppressLint("SimpleDateFormat")
    public static boolean iniLogFile()
    {
        // Runs the setup only once: after a writer exists, later calls return true right away.
        if (mLogWriter == null) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                try {
                    String logFile;
                    // The first pattern names the file, for example "log(en)0315_142530.txt". The
                    // pattern is then replaced below by the "[HH:mm:ss]" prefix used on every line
                    // that logfile writes.
                    mLogDF = new SimpleDateFormat("MMdd_HHmmss");
                    logFile = Environment.getExternalStorageDirectory()
							.toString() + "/csw/crash/";
					File file = new File(logFile);
                    if (!file.exists()) {
						// mkdir creates only the last directory, so the parent "csw" must already
						// exist or the file cannot be created.
						file.mkdir();
					}
					logFile += "log(en)" + mLogDF.format(new Date()) + ".txt";
					file = new File(logFile);
                    if (!file.exists()) {
						file.createNewFile();
					}
					// The writer is opened with autoflush on and appends to the new file for the
					// rest of the process. It is never closed here.
					mLogWriter = new PrintWriter(
                            new FileWriter(logFile), true);
                    mLogDF = new SimpleDateFormat("[HH:mm:ss]");
                }
                catch (IOException e) {
                    mLogDF = null;
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
	}

    public static void logfile(String tagStr, String logStr)
    {
		// Short-circuit order matters. iniLogFile runs only when no writer exists yet, and when it
		// fails nothing is written, so mLogDF and mLogWriter are non-null inside the block.
		if (isTestMode && (mLogWriter != null || iniLogFile())) {

			// Each record has the form "[HH:mm:ss]tag|message" followed by a newline.
			mLogWriter.write(mLogDF.format(new Date()));
			mLogWriter.write(tagStr);
			mLogWriter.write('|');
			mLogWriter.write(logStr);
			mLogWriter.write('\n');
			mLogWriter.flush();
		}
	}

    /**
     * Returns the full stack trace text as printStackTrace would print it, or null for a null
     * Throwable.
     */
    public static String exception(Throwable t)
    {
        if (t == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
			t.printStackTrace(new PrintStream(baos));
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
		return baos.toString();
	}
}
