/*
 * Checks two FileUtils helpers on files in a JUnit temporary folder: copyFromURL overwriting an
 * existing, longer file from StubServer, and deleteFile on a path that contains a space.
 */
package com.pelnovia.media.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aDownloadOverALongerFileLeavesJustTheDownload() throws Exception {
		StubServer.start();
		byte[] image = Files.readAllBytes(Paths.get("stubs/server/data/www/uploads/p1.png"));
		File dest = folder.newFile("p1.png");
		// The destination starts 100 zero bytes longer than the image, so any leftover tail would
		// fail the array comparison.
		Files.write(dest.toPath(), new byte[image.length + 100]);
		assertTrue(FileUtils.copyFromURL("http://www.media-portal.example/uploads/p1.png", dest.getPath()));
		assertArrayEquals(image, Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void aFileWithASpaceInItsNameIsDeleted() throws Exception {
		// The space in the name must not stop the delete.
		File file = folder.newFile("saved clip.mp4");
		assertTrue(FileUtils.deleteFile(file.getPath()));
		assertFalse(file.exists());
	}
}
