/*
 * Loads an image from a URI into a SimpleDraweeView. It builds a pipeline image request with a 200
 * by 200 resize hint and wraps it in a controller that has tap-to-retry and a
 * SimpleControllerListener. The view's current controller is passed as the old controller before
 * the new one is handed to the view.
 */
package app.forum;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import drawee.ImageController;
import listener.SimpleControllerListener;
import pipeline.DraweeFactory;
import pipeline.PipelineControllerBuilder;

public final class DraweeUtils
{

	private static String TAG = "DraweeUtils";

	/**
	 * 加载图片 @param uri:uri @param draweeview：SimpleDraweeView
	 */
	public static void loadImage(Uri uri, SimpleDraweeView draweeview)
	{
		// The ResizeOptions give the decoder a target of 200 by 200 pixels, whatever size the view
		// is laid out at.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).a(true)
				.setResizeOptions(new ResizeOptions(200, 200)).l();

		// 先设置ImageRequest,再设置tapToRetryEnabled、OldController、ControllerListener
		ImageController controller = ((PipelineControllerBuilder) ((PipelineControllerBuilder) ((PipelineControllerBuilder) ((PipelineControllerBuilder) DraweeFactory
				.newControllerBuilder()
				.setImageRequest(request)).setTapToRetryEnabled(true))
				.setOldController(draweeview.b()))
				.setControllerListener(new SimpleControllerListener()))
				.build();

		draweeview.a(controller);

	}
}
