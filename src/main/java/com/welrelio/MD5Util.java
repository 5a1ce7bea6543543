/*
 * Thin wrapper over Commons Codec's DigestUtils for MD5 digests.
 */
package com.welrelio;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

	//文本(UTF-8)的MD5 小写十六进制
	public static String md5(CharSequence text) {
		return DigestUtils.md5Hex(text.toString());
	}
}
