/*
 * Holds the server endpoint and the image cache directory name.
 */
package com.pelnovia.media;

public class BasicConfig {
	// 正式服务器的地址
	public static final String FORMAL_SERVER_URL = "http://phpcmstest.example/index.php";

	public static final String IMAGE_CACHE_DIR = "yuekuapp_thumbs";

}
