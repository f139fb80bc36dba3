/*
 * Fetches a URL with HTTP GET and returns the body as a string. The User-Agent and Accept-Language
 * headers are set only when their arguments are non-null and non-empty.
 */
package info.androidx.library.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP通信ユーティリティ
 */
public class UtilHttpCmn {

	/**
	 * HTTP GET でページを文字列として取得する
	 * @param url
	 * @param userAgent
	 * @param acceptLanguage
	 * @return 本文
	 * @throws Exception
	 */
	public static String getHttpStr(String url, String userAgent, String acceptLanguage) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (userAgent != null && !userAgent.equals("")) {
				con.setRequestProperty("User-Agent", userAgent);
			}
			if (acceptLanguage != null && !acceptLanguage.equals("")) {
				con.setRequestProperty("Accept-Language", acceptLanguage);
			}
			// Connecting and reading each time out after 10 seconds.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200 throws, with the code in the message.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares; the finally
			// block disconnects on both success and failure.
			return out.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
