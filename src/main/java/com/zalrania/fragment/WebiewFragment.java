package com.zalrania.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One tab of HtmlViewPageActivity: a WebView showing either a URL or a piece of HTML resolved
 * against the BT_Docs folder.
 */
public class WebiewFragment extends Fragment {

	private static final String CONTENT = "content";
	private static final String IS_URL = "isUrl";

	public WebView wbvHtmlPage;

	/**
	 * The arguments go in the Bundle so they survive the fragment being re-created.
	 */
	public static WebiewFragment getNewInstance(String content, int index, boolean isUrl) {
		WebiewFragment fragment = new WebiewFragment();
		Bundle args = new Bundle();
		args.putString(CONTENT, content);
		args.putBoolean(IS_URL, isUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getPostion and updatePosition need this view, so they must not be called before
		// onCreateView.
		wbvHtmlPage = new WebView(getActivity());
		wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
		// Links open in the tab, which builds the history that Back walks.
		wbvHtmlPage.setWebViewClient(new WebViewClient());
		String content = getArguments().getString(CONTENT);
		if (getArguments().getBoolean(IS_URL)) {
			wbvHtmlPage.loadUrl(content);
		} else {
			// Relative links and images in the HTML resolve under assets/BT_Docs.
			wbvHtmlPage.loadDataWithBaseURL("file:///android_asset/BT_Docs/", content,
					"text/html", "UTF-8", null);
		}
		return wbvHtmlPage;
	}

	/** The page's vertical scroll position. */
	public int getPostion() {
		return wbvHtmlPage.getScrollY();
	}

	public void updatePosition(int position) {
		// Only the vertical offset is restored; x is always 0.
		wbvHtmlPage.scrollTo(0, position);
	}
}
