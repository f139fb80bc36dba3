/*
 * Zips a folder tree into one file, placing every entry under an appName/ top folder. doDirectory
 * creates or overwrites the zip file, writes the top folder entry and hands the open stream to
 * addDirectory. addDirectory recurses depth first, and the stream is closed in finally even when a
 * file fails.
 */
package info.androidx.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * バックアップ(zip)の作成
 */
public class UtilZipCmn {
	private String mZipFile;
	private String mAppname;

	/**
	 * @param zipFile 作成するzipファイル
	 * @param appName zip内の最上位フォルダ名
	 */
	public UtilZipCmn(String zipFile, String appName) {
		mZipFile = zipFile;
		mAppname = appName;
	}

	/**
	 * フォルダ dir を appName/ の下に圧縮する
	 */
	public void doDirectory(String dir) throws Exception {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(mZipFile));
		try {
			zos.putNextEntry(new ZipEntry(mAppname + "/"));
			zos.closeEntry();
			addDirectory(zos, new File(dir), mAppname + "/");
		} finally {
			zos.close();
		}
	}

	private void addDirectory(ZipOutputStream zos, File dir, String path) throws Exception {
		File[] files = dir.listFiles();
		// listFiles gives null for a non-directory or an unreadable folder, and that folder is
		// then skipped without error.
		if (files == null) {
			return;
		}
		byte[] buf = new byte[4096];
		for (File f : files) {
			if (f.isDirectory()) {
				// Folder entries end in "/" and are written even when the folder is empty, so
				// empty folders are kept in the zip.
				zos.putNextEntry(new ZipEntry(path + f.getName() + "/"));
				zos.closeEntry();
				addDirectory(zos, f, path + f.getName() + "/");
				continue;
			}
			zos.putNextEntry(new ZipEntry(path + f.getName()));
			InputStream in = new FileInputStream(f);
			int len;
			while ((len = in.read(buf)) > 0) {
				zos.write(buf, 0, len);
			}
			in.close();
			zos.closeEntry();
		}
	}
}
