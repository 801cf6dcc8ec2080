/*
 * Checks that StringUtil.convertStreamToString reports a read that fails partway through as
 * YuekuappIOException.
 */
package com.pelnovia.media.api.util;

import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.api.exception.YuekuappIOException;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void aStreamThatBreaksOffIsAnIoError() throws Exception {
		InputStream broken = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		};
		// Some encoded text with a line break is read first, so the IOException arrives only after
		// reading has begun.
		InputStream stream = new SequenceInputStream(new ByteArrayInputStream("天气\n晴".getBytes("GBK")), broken);
		assertThrows(YuekuappIOException.class, () -> StringUtil.convertStreamToString(stream));
	}
}
