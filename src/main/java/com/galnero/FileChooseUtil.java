/*
 * Turns a Uri returned by a file picker into a filesystem path, or null when it cannot be placed.
 * A file Uri gives its own path, a document Uri is read by its provider authority and document id,
 * and any other content Uri is queried directly. Every provider lookup goes through getDataColumn,
 * which reads the _data column of the first row.
 */
package com.galnero;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileChooseUtil {

	//文件选择器返回的Uri转为文件路径 无法定位时返回null
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			// The limit of 2 keeps later colons in the path part, so "primary:dir/a:b.txt" splits
			// into "primary" and "dir/a:b.txt".
			String[] split = docId.split(":", 2);
			//外部存储
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped, e.g. "primary:Download/x.ini" becomes the
				// storage root plus "/Download/x.ini"; other volumes fall through to null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length == 2) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			}
			//下载
			else if ("com.android.providers.downloads.documents".equals(authority)) {
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					// Other ids must be numeric rows of the public downloads table; a non-numeric
					// id ends in the catch and gives null.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			//媒体
			else if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null) {
					return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	//查询_data列
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		// The cursor is closed by try-with-resources; a null cursor, no rows, no column or any
		// exception gives null.
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("_data");
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {}
		return null;
	}
}
