/*
 * Turns an HTTP request's URI into a file name and reads a whole stream into text.
 */
package com.pelnovia.media.api.util;

import android.net.Uri;

import com.pelnovia.media.api.exception.YuekuappIOException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpRequestBase;

public class StringUtil {
	/**
	 * Shared counter for file names given to non-hierarchical URIs; it lives for the process and
	 * is never reset.
	 */
	private static int nextFileNumber = 0;

    public static String urlToFileName(HttpRequestBase httpBase){
        String fileName = "";
        Uri uri = Uri.parse(httpBase.getURI().toString());
        // Opaque URIs such as "mailto:x" get the next number instead, so the first call returns
        // "0" and the second "1"; all other URIs go through Md5Util.md5.
        if(!uri.isHierarchical()) {
            fileName += nextFileNumber ++;
            return fileName;
        }
        return Md5Util.md5(uri.toString());
    }
    /**
     *
     * @param inputStream
     * @return content
     */
    public static String convertStreamToString(InputStream inputStream) throws YuekuappIOException {
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // Bytes are decoded as GBK, and every line, including the last, gets a trailing "\n",
            // so "a\r\nb" yields "a\nb\n" and an empty stream yields "".
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"GBK"));
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n" );
            }
        } catch (IOException e) {
            throw new YuekuappIOException(e);
        } finally {
            // The stream is closed on every path, and a failed close is also rethrown as
            // YuekuappIOException.
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new YuekuappIOException(e);
            }
        }
        return sb.toString();
    }

}
