package com.veldania.priritor.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.veldania.priritor.activity.ScaningActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images: its looper runs a DecodeHandler.
 */
final class DecodeThread extends Thread {

  private final ScaningActivity activity;
  private final Hashtable<DecodeHintType, Object> hints;
  private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
  private Handler handler;

  DecodeThread(ScaningActivity activity) {
    this.activity = activity;
    hints = new Hashtable<DecodeHintType, Object>(3);
    Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
    decodeFormats.add(BarcodeFormat.QR_CODE);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
  }

  /** waits until run() has made the handler */
  Handler getHandler() {
    try {
      handlerInitLatch.await();
    } catch (InterruptedException ie) {
      // continue
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    handlerInitLatch.countDown();
    Looper.loop();
  }
}
