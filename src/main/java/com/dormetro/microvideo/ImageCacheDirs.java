package com.dormetro.microvideo;

import com.rentalor.widget.asyncimage.AsyncImageView;

import java.io.File;

/**
 * Where the image loader keeps downloaded images, one file per url named by the url's hashCode.
 */
public class ImageCacheDirs {

	public static File imageCacheDir = AsyncImageView.cacheDir;
}
