/*
 * Static view helpers. One loads HTML into a WebView with bundled font declarations added. The
 * other two show long-duration snackbars with custom colors, and one of them adds an install
 * action that opens the market page for a package. The helpers keep no state.
 */
package com.pelbetix.hook;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landelor.core.tool.DriveTo;

public class HookUtil {
	/**
	 * Example: for "<style>p{}</style>" the font rules go in just before the first closing tag,
	 * giving "<style>p{}" + css + "</style>". HTML that is null or has no style block is loaded
	 * unchanged, so the fonts are not declared.
	 */
	public static final void loadInlineHtmlIntoWebview(WebView webView, String html) {
		String css = " @font-face { font-family: 'DinPro-Regular'; src: url('file:///android_asset/fonts/dinpro_regular.otf'); } " +
				" @font-face { font-family: 'BebasNeue'; src: url('file:///android_asset/fonts/bebasneue_bold.otf'); } " +
				" @font-face { font-family: 'DinPro-Light'; src: url('file:///android_asset/fonts/dinpro_light.otf'); } ";

		// Add our CSS in the page
		if (html != null && html.contains("</style>")) {
			int index = html.indexOf("</style>");
			html = html.substring(0, index) + css + html.substring(index);
		}

		// The asset base URL lets the font URLs and any relative links resolve against bundled
		// assets. The null MIME type makes WebView treat the data as text/html.
		webView.loadDataWithBaseURL("file:///android_asset/", html, null, "UTF-8", "rootUrl");
	}

	/**
	 * tag is the message text. The color arguments are resolved color values, not resource ids.
	 */
	public static void showMessageSnackbar(CoordinatorLayout coordinatorLayout,
	                                       String tag,
	                                       int backgroundColor,
	                                       int textColor) {
		Snackbar snackbar = Snackbar.make(
				coordinatorLayout,
				tag, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		TextView snackBarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
		snackBarTextView.setTextColor(textColor);
		snackbarView.setBackgroundColor(backgroundColor);
		snackbar.show();
	}

	public static void showInstallSnackbar(final Context context, CoordinatorLayout layout, final String tag, String packageId) {
		final Snackbar snackbar = Snackbar.make(
				layout,
				tag, Snackbar.LENGTH_LONG);
		// The action label is upper-cased before use.
		String action = context.getString(R.string.snackbar_action_install).toUpperCase();
		final String packageID = packageId;

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DriveTo.driveToMarket(context, packageID);
			}
		};

		// The action view is wired by hand, so the click handler below opens the market page and
		// then dismisses the snackbar itself.
		TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
		// Duplicate code of Snackbar setAction method
		if (TextUtils.isEmpty(action)) {
			// An empty label hides the action and removes its listener.
			tv.setVisibility(View.GONE);
			tv.setOnClickListener(null);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(action);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);
					snackbar.dismiss();
				}
			});
		}

		int textColor = context.getResources().getColor(R.color.colorPrimaryDark);
		int linkColor = context.getResources().getColor(R.color.colorAccent);
		int backgroundColor = context.getResources().getColor(R.color.snackbarBackground);
		// The action text uses colorAccent, the message text uses colorPrimaryDark and the
		// background uses snackbarBackground.
		tv.setTextColor(linkColor);
		View snackbarView = snackbar.getView();
		TextView snackBarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
		snackBarTextView.setTextColor(textColor);
		snackbarView.setBackgroundColor(backgroundColor);
		snackbar.show();
	}
}
