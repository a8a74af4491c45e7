/*
 * Runs on the scanning activity's thread as a small state machine over PREVIEW, SUCCESS and DONE.
 * The constructor starts a DecodeThread and posts restart_preview, which sends preview frames to
 * the decode thread's handler and starts autofocus. The decode thread answers with
 * decode_succeeded or decode_failed. A failure asks for another frame, while a success hands the
 * result to the activity and waits for the next restart. quitSynchronously stops the decode
 * thread.
 */
package com.veldania.priritor.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ScaningActivity;

import camera.CameraManager;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {
  private static final String TAG = CaptureActivityHandler.class.getSimpleName();

  private ScaningActivity activity;
  private DecodeThread decodeThread;
  private State state;

  private enum State {
    PREVIEW, SUCCESS, DONE
  }

  public CaptureActivityHandler(ScaningActivity activity) {
    this.activity = activity;
    this.decodeThread = new DecodeThread(activity);
    this.decodeThread.start();
    // Starting in SUCCESS lets the restart_preview sent on the next line pass the check in
    // handleMessage and start the first preview.
    this.state = State.SUCCESS;
    sendEmptyMessage(R.id.restart_preview);
  }

  public void quitSynchronously() {
    this.state = State.DONE;
    // The quit message stops the decode thread's looper, and the join then blocks until that
    // thread ends; an interrupt simply ends the wait.
    Message.obtain(this.decodeThread.getHandler(), R.id.quit).sendToTarget();
    try {
      this.decodeThread.join();
    } catch (InterruptedException e) {
    }
    // Results the decode thread queued before stopping are dropped, so none reach the activity
    // after shutdown.
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
  }

  @Override
  public final void handleMessage(Message message) {
      switch (message.what) {
        case R.id.restart_preview:
          // A restart is only acted on after a success, so extra restart_preview messages during
          // PREVIEW or after DONE are ignored.
          if (this.state == State.SUCCESS) {
            this.state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(this.decodeThread.getHandler(), R.id.decode);
            // The auto_focus reply comes back to this handler, which re-requests focus only while
            // the state is PREVIEW.
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            this.activity.onPreviewRestarted();
          }
          return;

        case R.id.decode_succeeded:
          this.state = State.SUCCESS;
          Bundle bundle = message.getData();
          Bitmap bitmap = null;
          if (bundle != null) {
            // The bitmap stays null when the message carries no bundle, as with results decoded
            // from a chosen image.
            bitmap = (Bitmap) bundle.getParcelable("barcode_bitmap");
          }

          this.activity.handleDecode((Result) message.obj, bitmap);
          return;
        case R.id.return_scan_result:

          this.activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
          this.activity.finish();
          return;

        case R.id.launch_product_query:

          String s = (String) message.obj;
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          this.activity.startActivity(intent);
          return;

        case R.id.decode_failed:
          this.activity.onDecodeFailed();
          this.state = State.PREVIEW;
          // A failed frame is followed at once by a request for the next one, so scanning keeps
          // looping until a success or quit.
          CameraManager.get().requestPreviewFrame(this.decodeThread.getHandler(), R.id.decode);
          return;
        case R.id.selectimg_to_decoding:
        	//发消息到子线程中处理
        	  this.decodeThread.getHandler().obtainMessage(R.id.get_decoding_result, message.obj).sendToTarget();
        	  return;
        case R.id.auto_focus:
        	if(state == State.PREVIEW) {
        		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        	}
            return;
        case R.id.decodeImg_failed:
        	activity.onImageDecodeFailed();
        	return;
    }
  }
}
