package com.rentalor.widget.asyncimage;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Downloaded images, one file per url named by the url's hashCode, in one directory that is kept
 * under maxBytes by deleting the oldest files.
 */
class DiskCache {
	private File dir;
	private long maxBytes;

	DiskCache(Context context, File dir, long maxBytes) {
		configure(dir, maxBytes);
	}

	synchronized void configure(File dir, long maxBytes) {
		this.dir = dir;
		this.maxBytes = maxBytes;
	}

	boolean contains(String uri) {
		return getFile(uri).length() > 0;
	}

	synchronized File getFile(String uri) {
		return new File(dir, String.valueOf(uri.hashCode()));
	}

	/**
	 * A file to download uri into; put moves it into the cache.
	 */
	File newTempFile(String uri) {
		File file = getFile(uri);
		file.getParentFile().mkdirs();
		return new File(file.getParentFile(), file.getName() + "." + Thread.currentThread().getId() + ".tmp");
	}

	synchronized boolean put(String uri, File temp) {
		File file = getFile(uri);
		if (!temp.renameTo(file)) {
			temp.delete();
			return false;
		}
		trim(file);
		return true;
	}

	private void trim(File keep) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > maxBytes; i++) {
			if (!files[i].equals(keep) && !files[i].getName().endsWith(".tmp")) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}
}
