/*
 * Shows a QR scanner and turns the first decoded text into an action. onCreate builds the layout
 * in code and asks for the camera permission. openCamera is called from onResume, surfaceCreated
 * and the permission callback, and it returns early unless the camera is closed, a surface exists,
 * the permission is held and no result has been taken. Preview frames are requested one at a time.
 * Each frame goes to a background HandlerThread for decode, and the answer is posted back to the
 * UI thread. There, null asks for the next frame and text goes to handleResult. The decode thread
 * lives from onResume to onPause.
 */
package android.etong.com.etzs.ui.zxing;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.activity.AdWebActivity;
import android.etong.com.etzs.ui.activity.BaseActivity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫: reads a QR code from the camera preview (one frame at a time, decoded off the UI thread
 * with ZXing). A web address opens in AdWebActivity; any other text is shown in a dialog.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private String TAG = getClass().getCanonicalName();
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder mHolder;
	/**
	 * Set and cleared by the surface callbacks, because setPreviewDisplay needs a live surface.
	 */
	private boolean mHasSurface;
	private Camera mCamera;
	/**
	 * A new thread is made in each onResume, because a quit HandlerThread cannot be started again.
	 */
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	/**
	 * Created on the main thread during construction, so runnables posted to it run on the UI
	 * thread.
	 */
	private final Handler mUiHandler = new Handler();
	/**
	 * Set once by handleResult and never cleared here, so openCamera and requestFrame stop for
	 * good after the first result.
	 */
	private boolean mDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.screens_title_bar, root);
		FrameLayout frame = new FrameLayout(this);
		SurfaceView surface = new SurfaceView(this);
		frame.addView(surface);
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, 0, 0, 48);
		frame.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Height 0 with weight 1 gives the camera frame all the space left below the title bar.
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		((TextView) findViewById(R.id.code_tv_title)).setText("扫一扫");
		findViewById(R.id.code_lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHolder = surface.getHolder();
		mHolder.addCallback(this);
		// Until the user answers, openCamera returns at its own permission check, and the grant
		// callback opens the camera instead.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
	}

	/**
	 * Decodes a QR code from a preview frame (NV21 / YUV, the luminance plane first).
	 * Returns the text, or null if the frame holds none.
	 */
	public static String decode(byte[] yuv, int width, int height) {
		// A new reader and hint map are made on each call and nothing is shared, so this static
		// method can run on the decode thread.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		try {
			// The crop covers the whole frame from (0,0), so only the first width*height bytes are
			// read. For a 1280x720 NV21 frame that is 921600 of the 1382400 bytes. A buffer
			// shorter than that makes the constructor throw IllegalArgumentException, which is
			// caught below as "no code".
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// ReaderException covers both frames without a code and codes that fail their checks,
			// and both give null.
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			// This runs on every return, including success.
			reader.reset();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDecodeThread = new HandlerThread("qr-decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
		// Whichever of onResume, surfaceCreated and the permission grant comes last is the call
		// that really opens the camera.
		openCamera();
	}

	@Override
	protected void onPause() {
		// The camera is released first so that no new frame is posted. quit() then drops decode
		// jobs still queued, and a decode already running ends in requestFrame, which does nothing
		// while mCamera is null.
		closeCamera();
		mDecodeThread.quit();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			// An empty result array, as when the permission request is cancelled, counts as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				ToastUtils.ToastStr(this, "没有相机权限，无法扫描");
				finish();
			}
		}
	}

	private void openCamera() {
		if (mCamera != null || !mHasSurface || mDone
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none. The null case is turned into an exception so the catch below handles it.
			mCamera = Camera.open();
			if (mCamera == null) {
				throw new RuntimeException("no back camera");
			}
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> modes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the device lists it, and otherwise the camera's
			// default mode stays.
			if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// This rotates only what is shown for portrait use; the bytes passed to onPreviewFrame
			// keep the sensor's orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			requestFrame();
		} catch (Exception e) {
			LogUtils.e(TAG, "open camera failed: " + e);
			closeCamera();
			ToastUtils.ToastStr(this, "无法打开相机");
			finish();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared first so that no frame is delivered to a released camera.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void requestFrame() {
		if (mCamera != null && !mDone) {
			// A one-shot callback delivers a single frame and then unregisters, so at most one
			// frame is being decoded at a time.
			mCamera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// A frame that arrives after closeCamera is dropped.
		if (mCamera == null || data == null) {
			return;
		}
		// The preview size is never set here, so this is the camera's default size, and decode
		// needs it to read the buffer.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						// When nothing was found, the next frame is requested, which keeps the
						// loop going one frame at a time.
						if (text == null) {
							requestFrame();
						} else {
							handleResult(text);
						}
					}
				});
			}
		});
	}

	/** 处理扫描结果 */
	private void handleResult(String text) {
		// This drops a second result, or one that arrives while the screen is closing.
		if (mDone || isFinishing()) {
			return;
		}
		mDone = true;
		closeCamera();
		LogUtils.e(TAG, "***** 扫描结果: " + text);
		String lower = text.trim().toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent intent = new Intent(this, AdWebActivity.class);
			intent.putExtra("Ad_Url", text.trim());
			startActivity(intent);
			finish();
		} else {
			// The dialog cannot be cancelled, so only its button closes the screen.
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).show();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Without a surface the preview has nowhere to draw, so the camera is released until
		// surfaceCreated opens it again.
		mHasSurface = false;
		closeCamera();
	}
}
