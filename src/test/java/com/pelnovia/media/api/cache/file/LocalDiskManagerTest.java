package com.pelnovia.media.api.cache.file;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.exception.YuekuappIOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalDiskManagerTest {

	@Test
	public void anAnswerThatIsNoImageIsAnIoError() {
		BaifenshuaiApplication.getInstance().getAPI();
		ByteArrayInputStream page = new ByteArrayInputStream("<html>not found</html>".getBytes(UTF_8));
		assertThrows(YuekuappIOException.class,
				() -> LocalDiskManager.saveImage(new HttpGet("http://www.media-portal.example/upload/1.jpg"), page));
	}
}
