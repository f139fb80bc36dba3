/*
 * Fetches a page's text on its own thread through UtilHttpCmn.getHttpStr. Set the URL and headers
 * before start, and read getSorce after the thread ends. On failure it stays empty.
 */
package info.androidx.library.util;

public class GetHtmlCmn extends Thread {
	String url = "";
	String userAgentString = "";
	String acceptLanguage = "";

	String sorce = "";

	@Override
	public void run() {
		try {
			sorce = UtilHttpCmn.getHttpStr(url, userAgentString, acceptLanguage);
		} catch (Exception e) {
		}
	}

	public String getSorce() {
		return sorce;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserAgentString(String userAgentString) {
		this.userAgentString = userAgentString;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}
}
