/*
 * Builds a backup zip of a temporary app folder with UtilZipCmn. It then checks that
 * UtilZip.unzipCheckFile recognises the zip by its top folder name, and that unzipFile restores
 * both files under that folder, including one in a subfolder. It also checks that a plain file and
 * a zip made under another name both give an empty string.
 */
package info.androidx.premama2calendf.util;

import static org.junit.Assert.*;

import info.androidx.library.util.UtilZipCmn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** バックアップzipの往復（UtilZipCmn で作成 → UtilZip で確認・解凍） */
@RunWith(RobolectricTestRunner.class)
public class UtilZipTest {
    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipRoundTrip() throws Exception {
        File app = tmp.newFolder("premama2calen");
        new File(app, "sub").mkdirs();
        Files.write(new File(app, "PREMAMA2.db").toPath(), "db".getBytes());
        Files.write(new File(app, "sub/1.jpg").toPath(), "jpg".getBytes());
        String zip = tmp.getRoot() + "/premama2calen.zip";
        new UtilZipCmn(zip, "premama2calen").doDirectory(app.getPath() + "/");

        assertEquals("premama2calen", UtilZip.unzipCheckFile(zip, "premama2calen", ".premama2calen"));
        File out = tmp.newFolder("out");
        UtilZip.unzipFile(zip, out.getPath());
        // The files come back under the premama2calen folder, so the zip keeps the top folder name
        // given to UtilZipCmn.
        assertEquals("db", new String(Files.readAllBytes(new File(out, "premama2calen/PREMAMA2.db").toPath())));
        assertEquals("jpg", new String(Files.readAllBytes(new File(out, "premama2calen/sub/1.jpg").toPath())));

        // バックアップでないファイル・別アプリのzip
        assertEquals("", UtilZip.unzipCheckFile(app + "/PREMAMA2.db", "premama2calen", ".premama2calen"));
        String other = tmp.getRoot() + "/other.zip";
        new UtilZipCmn(other, "other").doDirectory(app.getPath());
        // This zip is rejected because its entries sit under other, not under premama2calen.
        assertEquals("", UtilZip.unzipCheckFile(other, "premama2calen", ".premama2calen"));
    }
}
