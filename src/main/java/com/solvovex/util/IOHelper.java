package com.solvovex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Contains file IO utilities
 * 
 */
public class IOHelper {

	/**
	 * Recursively deletes the files in a cache directory, skipping the smiley
	 * folder
	 * 
	 * @param dir
	 *            the directory to clear
	 * @return the number of files from the provided directory that have been
	 *         removed
	 */
	public static int clearCacheFolder(final File dir) {
		int deletedFiles = 0;
		// Only files are deleted. Directories remain, and any directory named "smiley" at any
		// depth is skipped whole. A null listFiles result counts as empty.
		if (dir != null && dir.isDirectory()) {
			final File[] listFiles = dir.listFiles();
			final int length = listFiles == null ? 0 : listFiles.length;
			for (int i = 0; i < length; i++) {
				final File child = listFiles[i];
				if (child.isFile()) {
					if (child.delete()) {
						deletedFiles++;
					}
				} else if (!child.getName().equals("smiley")) {
					deletedFiles += clearCacheFolder(child);
				} // Don't delete smileys cache folder and file.
			}
		}
		return deletedFiles;
	}

	/**
	 * Copies a file
	 * 
	 * @param src
	 *            The path and filename of the source file
	 * @param dest
	 *            The path and filename of the destination file
	 */
	public static void copy(final File src, final File dest) {
		// IO errors are printed, not thrown to the caller.
		final int BUFFER_SIZE = 1024;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;

		try {
			int count;
			final byte data[] = new byte[BUFFER_SIZE];
			input = new BufferedInputStream(new FileInputStream(src));
			output = new BufferedOutputStream(new FileOutputStream(dest));

			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();

		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			// Close input and output file
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			// Each stream is closed separately, so a failed input close still lets the output
			// flush and close.
			if (output != null) {
				try {
					output.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Gets the extension of a file name, like "png" or "jpg".
	 * 
	 * @return name extension
	 */
	public static String getExtension(final String filename) {
		// With no dot, lastIndexOf gives -1 and the whole name is returned. "a.tar.gz" gives "gz".
		return filename.substring(filename.lastIndexOf(".") + 1);
	}

	public static String getName(final String url) {
		String name = null;

		if (url != null) {
			// "a/smiley/x/y.png" gives "x-y.png". Without "smiley/", lastIndexOf gives -1 and the
			// first six characters are dropped.
			name = url.substring(url.lastIndexOf("smiley/") + "smiley/".length()).replace("/", "-");
		}

		return name;
	}

	/**
	 * 获取文件夹大小（递归获取）
	 * 
	 * @param dir
	 *            指定的文件夹
	 * @return 返回文件夹总大小
	 */
	public static long totalFileSize(final File dir) {
		// Sums file sizes in bytes recursively, including smiley folders. A directory whose
		// listing is null counts as 0.
		long size = 0;
		if (dir != null && dir.isDirectory()) {
			final File[] listFiles = dir.listFiles();
			final int length = listFiles == null ? 0 : listFiles.length;
			for (int i = 0; i < length; i++) {
				final File child = listFiles[i];
				if (child.isFile()) {
					size += child.length();
				} else {
					size += totalFileSize(child);
				}
			}
		}
		return size;
	}
}
