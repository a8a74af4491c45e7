/*
 * Runs on the decode thread and turns camera preview frames or a chosen image into a barcode
 * Result with one MultiFormatReader. A decode message is rotated, binarized and decoded. Its
 * outcome returns to the activity's handler as decode_succeeded with the frame bitmap, or as
 * decode_failed. A get_decoding_result message loads the image behind a Uri, decodes it, reports
 * back and then quits this thread's looper. A quit message also stops the looper.
 */
package com.veldania.priritor.zxing.decoding;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.ReaderException;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ScaningActivity;
import com.veldania.priritor.qrdecoding.BitmapLuminanceSource;
import com.veldania.priritor.utils.BitmapLoader;

import http.RequestManager;

import camera.CameraManager;
import camera.PreviewFrame;

import java.util.Hashtable;

final class DecodeHandler extends Handler
{
    private final ScaningActivity activity;
    private static final String TAG = DecodeHandler.class.getSimpleName();
    /**
     * One reader is shared by every message and is reset after each decode attempt.
     */
    private final MultiFormatReader reader;

    DecodeHandler(ScaningActivity activity, Hashtable<DecodeHintType, Object> hintsMap)
    {
        reader = new MultiFormatReader();
        reader.setHints(hintsMap);
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message message)
    {
    	Result losingPriceResult = null;
        switch (message.what)
        {
        case R.id.quit:
            // Stopping this thread's looper ends the message loop, so no further frames are
            // handled.
            Looper.myLooper().quit();
            return;

            //decode
        case R.id.decode:
            // The frame bytes arrive in obj, with the width in arg1 and the height in arg2.
            byte[] data = (byte[])message.obj;
            int w = message.arg1;
            int h = message.arg2;
            long start = System.currentTimeMillis();
            byte[] rotatedData = new byte[data.length];            
            // Rotates 90 degrees clockwise: pixel (x, y) moves to row x, column h-1-y of an image
            // h wide. For example, with w=4 and h=3, pixel (0,0) lands at index 0*3+3-0-1=2, the
            // top-right corner. Only the first w*h bytes are moved, and any bytes beyond them stay
            // zero.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++)  
                   rotatedData[x * h + h - y - 1] = data[x + y * w];  
               }  
            int tmp = w; // swap width and height for the rotated frame
               w = h;  
               h = tmp;  
               
            PreviewFrame plsource = CameraManager.get().buildPreviewFrame(rotatedData, w, h);
            BinaryBitmap bit = new BinaryBitmap(new HybridBinarizer(plsource));
            
            try
            {
                // A ReaderException means no code was found; it is swallowed, so the result stays
                // null and the failure message below is sent.
                losingPriceResult = reader.decodeWithState(bit);
            } catch (ReaderException re)
            {
            } finally
            {
                // Resetting in finally clears the reader's state whether or not decoding
                // succeeded.
                reader.reset();
            }
            
            if (losingPriceResult != null) {
                RequestManager.init();
                // A decoded code counts as a success only when isAllowed returns true; otherwise
                // it falls through to decode_failed like a miss.
                if (RequestManager.isAllowed(activity)) {
                    long durationSecond = System.currentTimeMillis() - start;
                    new StringBuilder("Found barcode (").append(durationSecond).append(" ms):\n").append(losingPriceResult.toString());
                    Message losingPriceMessage = Message.obtain(activity.getHandler(), R.id.decode_succeeded, losingPriceResult);
                    Bundle bundle = new Bundle();
                    // The frame bitmap is stored under the key that CaptureActivityHandler reads
                    // back.
                    bundle.putParcelable("barcode_bitmap", plsource.toBitmap());
                    losingPriceMessage.setData(bundle);
                    losingPriceMessage.sendToTarget();
                    return;
                }
            }
            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
            return;
            
            //decode a image
        case R.id.get_decoding_result:
        	 Uri uri = (Uri)message.obj;
             long start2 = System.currentTimeMillis();
             // If no bitmap can be loaded from the Uri, this counts as an image failure.
             Bitmap bm = BitmapLoader.loadBitmap(null, null, activity, uri, 400, false);
             if(bm == null){
            	 // Posting runs the failure callback on the activity handler's thread instead of
            	 // this decode thread.
            	 activity.getHandler().post(new Runnable()
                 {
                     public final void run()
                     {
                         activity.onImageDecodeFailed();                           
                     }

                 });
            	 // decoding a chosen image ends this decode loop
            	 Looper.myLooper().quit();
            	 return;
             }
             
             BitmapLuminanceSource imgsource = new BitmapLuminanceSource(bm);
             BinaryBitmap imgbit = new BinaryBitmap(new HybridBinarizer(imgsource));
             
             try
             {
                 losingPriceResult = reader.decodeWithState(imgbit);
             } catch (ReaderException re)
             {
            	 re.printStackTrace();
             } finally
             {
                 reader.reset();
             }
             
             if (losingPriceResult != null) {
                 long durationSecond = System.currentTimeMillis() - start2;
                 new StringBuilder("Found barcode (").append(durationSecond).append(" ms):\n").append(losingPriceResult.toString());
                 Message losingPriceMessage = Message.obtain(activity.getHandler(), R.id.decode_succeeded, losingPriceResult);
                 // No bundle is attached here, so the capture handler hands the activity a null
                 // bitmap.
                 losingPriceMessage.sendToTarget();
             } else {
            	 // An image that loads but holds no readable code reports through onDecodeFailed
            	 // rather than onImageDecodeFailed.
            	 activity.getHandler().post(new Runnable()
                 {
                     public final void run()
                     {
                         activity.onDecodeFailed();                             
                     }

                 });
             }
             // decoding a chosen image ends this decode loop
             Looper.myLooper().quit();
        	return;
        }
    }

}
