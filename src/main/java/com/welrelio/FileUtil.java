/*
 * Whole-file UTF-8 text reading and writing, each swallowing IOExceptions instead of throwing.
 */
package com.welrelio;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	//读取整个文件(UTF-8) 读取失败返回""
	public static String read(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at end of file.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	//保存文本(UTF-8)
	public static void saveTxt(String path, String text) {
		// FileOutputStream truncates an existing file, so the text replaces it; a failure only
		// prints a stack trace and the caller is not told.
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
