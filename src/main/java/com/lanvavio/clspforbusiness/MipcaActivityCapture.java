/*
 * Scans QR codes from the default camera's preview frames and hands the decoded text back to the
 * caller with RESULT_OK. onResume opens the camera, chooses its preview size and registers for
 * surface events. The preview starts only in surfaceCreated, once a surface exists. Every frame
 * then goes to onPreviewFrame, which tries to decode it. onPause undoes each step, so the camera
 * is held only while the screen is in the foreground.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvavio.clspforbusiness.tools.TitleWithBack;

import java.io.IOException;

/**
 * 二维码扫描界面.用后置摄像头的预览帧解码二维码,成功后把文本放入"result"返回
 */
public class MipcaActivityCapture extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder holder;
	private int width;
	private int height;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((TitleWithBack) findViewById(R.id.layout_title)).init(this, "扫一扫");
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// Takes the first size the camera lists, whatever it is. Frames carry no dimensions, so
		// the chosen width and height are kept for decoding.
		Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
		parameters.setPreviewSize(size.width, size.height);
		camera.setParameters(parameters);
		width = size.width;
		height = size.height;
		camera.setPreviewCallback(this);
		// Registering after the camera is open means surfaceCreated always has a camera to attach
		// the surface to.
		holder.addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callbacks are detached before release so that no frame or surface event reaches a
		// released camera.
		holder.removeCallback(this);
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The luminance plane of an NV21 frame is its first width*height bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 此帧中没有二维码,等待下一帧
		} finally {
			// Clears the reader's state after every attempt, whether it succeeded or failed.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			// Without a display the preview cannot run, so the screen closes without setting a
			// result.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
