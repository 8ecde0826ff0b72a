/*
 * Collects every byte of the stream before decoding, so a UTF-8 character split across two
 * 4096-byte reads still decodes whole. The stream is closed even when a read fails.
 */
package com.sollevo.en.eights.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TxtReader {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String getString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			while ((count = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			inputStream.close();
		}
		return out.toString("UTF-8");
	}
}
