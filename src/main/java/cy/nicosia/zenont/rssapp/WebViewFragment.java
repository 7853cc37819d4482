/*
 * Shows a web page in a WebView inside a fragment, with a back control that closes the host
 * activity. onCreateView inflates the layout, loads the icon font and wires up the back control.
 * loadContent has to run after that, because it reads getView(); it then builds a new WebView
 * inside the layout's browser container and loads the given URL. Links clicked in the page stay in
 * that WebView, except mailto: and tel: links, which go to an email activity and the dialer.
 * onDestroy tears down whichever WebView the field last held.
 */
package cy.nicosia.zenont.rssapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cy.nicosia.zenont.rssapp.extras.Utils;

public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";

    /**
     * The icon font is read from assets each time a view is created and applied to the back icon.
     */
    private Typeface aweFont;

    /**
     * Only loadContent assigns this field, so it is null until loadContent has run once.
     */
    private WebView contentBrowser_wv;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        aweFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        registerListeners(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // If loadContent never ran, the field is null and the resulting exception is caught here,
        // so super.onDestroy() still runs.
        try {
            contentBrowser_wv.stopLoading();
            contentBrowser_wv.removeAllViews();
            contentBrowser_wv.freeMemory();
            contentBrowser_wv.destroy();
        } catch (Exception ex) {
            Log.w(TAG, "Problem disposing of webview");
        }

        super.onDestroy();
    }

    private void registerListeners(View view) {
        TextView back_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_back_icon);
        back_tv_icon.setTypeface(aweFont);

        LinearLayout back = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves this screen by finishing the whole host activity, not by popping the
                // fragment.
                getActivity().finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadContent(String url) {
        View view = getView();

        final View browserContainer = view.findViewById(R.id.rssitem_relative_browser);
        LinearLayout browserInnerContainer = (LinearLayout) browserContainer.findViewById(R.id.rssitem_browser_container);

        // Each call builds a new WebView in code, with the activity as its context, and adds it to
        // the inner container.
        contentBrowser_wv = new WebView(getActivity());
        browserInnerContainer.addView(contentBrowser_wv);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.rssitem_browser_progress);

        // Wide viewport together with overview mode zooms out, so a page laid out for a wide
        // screen fits the view's width.
        contentBrowser_wv.getSettings().setJavaScriptEnabled(true);
        contentBrowser_wv.getSettings().setLoadWithOverviewMode(true);
        contentBrowser_wv.getSettings().setUseWideViewPort(true);

        contentBrowser_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        contentBrowser_wv.setWebViewClient(new WebViewClient() {
            // This runs after every finished load, including later link navigations and reloads;
            // repeated calls set the same visibility again.
            @Override
            public void onPageFinished(WebView webView, String url) {
                progressBar.setVisibility(View.GONE);
                browserContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    // MailTo splits the link into its parts; for example, mailto:x?subject=Hi
                    // gives recipient x and subject Hi, and these parts are passed to
                    // Utils.newEmailIntent.
                    MailTo mailTo = MailTo.parse(url);

                    Intent emailIntent = Utils.newEmailIntent(getActivity(), mailTo.getTo(),
                            mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());

                    startActivity(emailIntent);

                    view.reload();
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);

                    return true;
                } else {
                    // The link is loaded in this same WebView and true is returned, so ordinary
                    // links stay in this screen instead of opening another app.
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        contentBrowser_wv.loadUrl(url);
    }
}
