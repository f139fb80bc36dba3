/*
 * Reads backup zip archives: unzipCheckFile tells which of two expected top-level folders an
 * archive holds, and unzipFile extracts every entry beneath a target folder. Both close the
 * ZipFile in finally.
 */
package info.androidx.premama2calendf.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * バックアップ(zip)の解凍
 */
public class UtilZip {

	/**
	 * zipの最上位フォルダが dirA か dirB かを調べる
	 * @return 見つかったフォルダ名、バックアップでなければ ""
	 */
	public static String unzipCheckFile(String zipPath, String dirA, String dirB) {
		try {
			ZipFile zip = new ZipFile(zipPath);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					// The top folder is the name before the first slash, and the first entry
					// naming either folder decides.
					String top = entries.nextElement().getName().split("/")[0];
					if (top.equals(dirA) || top.equals(dirB)) {
						return top;
					}
				}
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "unzipCheckFile", e);
		}
		// Also returned when the file cannot be read; the error is only logged.
		return "";
	}

	/**
	 * zipを toDir に全部解凍する
	 */
	public static void unzipFile(String zipPath, String toDir) throws Exception {
		// The trailing separator keeps a sibling such as toDir2 from passing the prefix test.
		String root = new File(toDir).getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File f = new File(toDir, entry.getName());
				// toDir の外には書かない
				if (!f.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Parent folders are made here, since an archive need not list its directory
				// entries.
				f.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
