// 代替(テスト用): android.webkit.WebView の JavaScript 実行。Robolectric の WebView は JavaScript を動かさないので、
// file:///android_asset/ のページの <script> を Rhino で実行し、タイトルを付けてブラウザと同じくコールバックを呼ぶ
package info.androidx.premama2calendf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = WebView.class)
public class ShadowJsWebView extends ShadowWebView {

	private static final String ASSET = "file:///android_asset/";
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	@RealObject
	private WebView mWebView;
	private final Set<String> mNames = new LinkedHashSet<String>();
	private String mTitle;

	@Implementation
	protected void addJavascriptInterface(Object obj, String name) {
		super.addJavascriptInterface(obj, name);
		mNames.add(name);
	}

	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		if (url.startsWith(ASSET)) {
			// ブラウザと同じく後から読み込む
			new Handler(Looper.getMainLooper()).post(() -> load(url));
		}
	}

	@Implementation
	protected String getTitle() {
		return mTitle;
	}

	private void load(String url) {
		if (getWebViewClient() != null) getWebViewClient().onPageStarted(mWebView, url, null);
		int q = url.indexOf('?');
		String page = url.substring(ASSET.length(), q < 0 ? url.length() : q);
		String html;
		try (InputStream in = mWebView.getContext().getAssets().open(page)) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A missing asset throws on the main looper here, where a real WebView would show an
			// error page and report it to onReceivedError.
			throw new UncheckedIOException(e);
		}
		Matcher m = TITLE.matcher(html);
		mTitle = m.find() ? m.group(1).trim() : "";

		Context cx = Context.enter();
		try {
			cx.setInterpretedMode(true);
			ScriptableObject scope = cx.initStandardObjects();
			Scriptable location = cx.newObject(scope);
			location.put("href", location, url);
			location.put("search", location, q < 0 ? "" : url.substring(q));
			scope.put("location", scope, location);
			// document holds only title, so a script that touches the DOM fails here, unlike in a
			// browser.
			Scriptable document = cx.newObject(scope);
			document.put("title", document, mTitle);
			scope.put("document", scope, document);
			for (String name : mNames) {
				Object obj = getJavascriptInterface(name);
				if (obj != null) scope.put(name, scope, bridge(obj, cx, scope));
			}
			// Only inline script bodies run. A src attribute is ignored, where a real WebView
			// would load that file.
			Matcher s = SCRIPT.matcher(html);
			while (s.find()) {
				try {
					cx.evaluateString(scope, s.group(1), page, 1, null);
				} catch (RhinoException e) {
					// ブラウザと同じくスクリプトのエラーでも読み込みは続ける
					System.err.println(page + ": " + e.getMessage());
				}
			}
			mTitle = Context.toString(document.get("title", document));
		} finally {
			Context.exit();
		}
		if (getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(mWebView, mTitle);
		if (getWebViewClient() != null) getWebViewClient().onPageFinished(mWebView, url);
	}

	/** addJavascriptInterface のオブジェクトの public メソッドを関数として見せる(CalcObj などクラスが非 public でも呼べる) */
	private static Scriptable bridge(final Object obj, Context cx, Scriptable scope) {
		Scriptable js = cx.newObject(scope);
		// Every public method not declared by Object is exposed, with no check for the
		// @JavascriptInterface annotation that a real WebView requires from API 17. Calls run on
		// the main looper thread, not on a WebView background thread.
		for (Method method : obj.getClass().getMethods()) {
			final String name = method.getName();
			if (method.getDeclaringClass() == Object.class || js.has(name, js)) continue;
			js.put(name, js, new BaseFunction() {
				@Override
				public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
					for (Method m : obj.getClass().getMethods()) {
						if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
						Object[] a = new Object[args.length];
						for (int i = 0; i < a.length; i++) a[i] = Context.jsToJava(args[i], m.getParameterTypes()[i]);
						try {
							m.setAccessible(true);
							return Context.javaToJS(m.invoke(obj, a), scope);
						} catch (ReflectiveOperationException e) {
							throw Context.throwAsScriptRuntimeEx(e);
						}
					}
					throw Context.reportRuntimeError(name + ": no method for " + args.length + " arguments");
				}
			});
		}
		return js;
	}
}
