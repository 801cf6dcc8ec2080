package com.pelnovia.media.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;

/**
 * Reads the HTML templates from assets/ once and keeps them.
 */
public class ContentTempManager {

	private static ContentTempManager manager = new ContentTempManager();
	private Map<String, String> templates = new HashMap<String, String>();

	public static ContentTempManager getManager() {
		return manager;
	}

	public synchronized String getTemplate(Context context, String fileName) {
		String template = templates.get(fileName);
		if (template == null) {
			try {
				InputStream in = context.getAssets().open(fileName);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				template = out.toString("UTF-8");
				templates.put(fileName, template);
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		return template;
	}
}
