package com.renren.api.connect.android.photos;

/**
 * Stand-in for the Renren SDK's photo upload answer; the stand-in never uploads, so none is made.
 */
public class PhotoUploadResponseBean {
}
