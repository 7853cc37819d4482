/*
 * Shows feed items in a swipeable pager, where each page is a WebView that loads a bundled HTML
 * template and receives the item as JSON through a JavaScript bridge. onCreateView inflates the
 * layout, wires the toolbar buttons and can add a banner ad. loadContent must be called after
 * that, because it needs getView(): it takes the item list from ArrayFilterManager, builds the
 * pager and marks the starting item as read. When a link inside a page matches a stored feed item,
 * that item replaces the page's entry in the shared content list, and the old entry is pushed onto
 * a per-position stack that the back button pops. onDestroy destroys every live WebView and the
 * ad.
 */
package cy.nicosia.zenont.rssapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import cy.nicosia.zenont.rssapp.db.RssItemDAO;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.Utils;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;
import cy.nicosia.zenont.rssapp.managers.RedirectionManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import nl.matshofman.saxrssreader.RssItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment {
	private static final String TAG = "DetailFragment";
	/**
	 * Script in the loaded page reaches the JavaScriptInterface methods through this name. It is
	 * removed when an external page is loaded into a WebView and added again before the template
	 * is reloaded.
	 */
	private static final String JS_TAG = "NativeFunction";
	
	private ViewPager contentPager = null;
	private ContentPagerAdapter contentPagerAdapter = null;
	
	private Typeface aweFont;
	private AdView adView;
	
	private SharedProperties.FeedType type;
	/**
	 * Backs the pager, and pager positions index it directly. Link navigation replaces its entries
	 * in place, and in single mode it holds exactly one item.
	 */
	ArrayList<RssItem> content;
	ArrayFilterManager arrayFilterManager;
	
	@Override
	public void onDestroy() {
		// The adapter's cleanup reads contentPager through its own parentContainer reference, so
		// it must run before the fields below are nulled.
		if (contentPagerAdapter != null) {
			contentPagerAdapter.cleanup();
		}
		
		if (adView != null) {
			adView.destroy();
		}
		contentPager = null;
		contentPagerAdapter = null;
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
	    View view = inflater.inflate(R.layout.fragment_rssitem_detail, container, false);
	    
		if (SharedProperties.isDebug) {
			Log.d(TAG, "onCreateView called");
		}
		
		// The toolbar icons are glyphs drawn with this font, so it must exist before
		// registerListeners applies it to each icon TextView.
		aweFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
		
		registerListeners(view);
		
		boolean adsEnabled = getResources().getBoolean(R.bool.adsEnabled);
		
		// The banner is pinned to the bottom of the RelativeLayout container. Each configured test
		// device id is added to the request before it loads.
		if (adsEnabled) { 
			String adUnitID = getResources().getString(R.string.adUnitID);
			adView = new AdView(getActivity(), AdSize.BANNER, adUnitID);
			
			RelativeLayout.LayoutParams lay =
			new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
			RelativeLayout generalContainer = (RelativeLayout) view.findViewById(R.id.rssitem_detail_general_container);
			generalContainer.addView(adView, lay);
			String[] testDevices = getResources().getStringArray(R.array.testDevices);
			AdRequest adRequest = new AdRequest();
			
			for (int i = 0; i < testDevices.length; i++) {
				adRequest.addTestDevice(testDevices[i]);
			}
			
			adView.loadAd(adRequest);
		}
		
		return view;
	}
	
	public void onResume() {
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
	}
	
	private void adjustFavorite(RssItem rssItem) {
        // Uses getView(), so it is only valid once the view exists. The icon colour reflects the
        // in-memory favorite flag, not the stored one.
        TextView favorite_tv_icon = (TextView) getView().findViewById(R.id.rssitem_detail_menu_scroll_favorite_icon);
        
        if (rssItem.isFavorite() ) {
	        if (SharedProperties.isDebug) {
	        	Log.d(TAG, "Item is favorite");
	        }
        	favorite_tv_icon.setTextColor(getResources().getColor(R.color.menu_button_pressed_color));
        } else {
	        if (SharedProperties.isDebug) {
	        	Log.d(TAG, "Item is not favorite");
	        }
        	favorite_tv_icon.setTextColor(getResources().getColor(R.color.base_front));
        }        
	}
	
	/**
	 * index is the 1-based number shown to the user. For example, pager position 0 of 12 items
	 * shows "1" and "12".
	 */
	private void adjustNumbers(int index) {
        TextView numberTv = (TextView) getView().findViewById(R.id.rssitem_detail_menu_scroll_number);
        TextView totalTv = (TextView) getView().findViewById(R.id.rssitem_detail_menu_scroll_total);
        
        numberTv.setText(Integer.toString(index));
        totalTv.setText(Integer.toString(content.size()));
	}
	
	private void registerListeners(View view) {
        TextView home_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_home_icon);
        home_tv_icon.setTypeface(aweFont);
        LinearLayout home = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_home);
        home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
        });
        
        TextView back_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_back_icon);
        back_tv_icon.setTypeface(aweFont);
        LinearLayout back = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_back);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trackBack returns false when the current page has no earlier item to return to,
				// so back then leaves the activity.
				if (!trackBack()) {
					getActivity().finish();
				}
			}
        });
        
        TextView share_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_share_icon);
        share_tv_icon.setTypeface(aweFont);
        LinearLayout share_tv = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_share);
        share_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current pager entry may be an item swapped in by a clicked link, so the
				// shared title and link are those of the item now shown.
				RssItem rssItem = content.get(contentPager.getCurrentItem());
				
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	             
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, rssItem.getTitle());
				intent.putExtra(android.content.Intent.EXTRA_TEXT, rssItem.getLink());
	            startActivity(Intent.createChooser(intent, "Share content link"));
			}
        });
        
        TextView favorite_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_favorite_icon);
        favorite_tv_icon.setTypeface(aweFont);
        LinearLayout favorite_tv = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_favorite);
        favorite_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RssItemDAO dao = null;
				RssItem rssItem = content.get(contentPager.getCurrentItem());
				
				try {
					dao = new RssItemDAO(getActivity());
					dao.open(true);
					
					// The flag is flipped on the object before the database update. If the update
					// throws, the catch only logs, and the icon below still shows the flipped
					// value.
					boolean isFavorite = rssItem.isFavorite();
					rssItem.setFavorite(!isFavorite);
					
					dao.update(type, rssItem);
					
					arrayFilterManager.update(rssItem);
					
					if (SharedProperties.isDebug) {
						Log.d(TAG, "Marked item as favorite: " + Boolean.toString(rssItem.isFavorite()));
					}
				} catch (Exception ex) {
					Log.e(TAG, "Problem updating rss item favorite status");
				} finally {
					if (dao != null) {
						dao.close();
					}
				}

				adjustFavorite(rssItem);
			}
        });
        
        TextView reduce_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_reduce_icon);
        reduce_tv_icon.setTypeface(aweFont);
        LinearLayout reduce_tv = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_reduce);
        reduce_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// instantiateItem tags each page with its Integer position, so findViewWithTag
				// finds the visible page. Its WebView is the first child of the browser container,
				// and reduce() is a function defined by the page script.
				View contentViewContainer = contentPager.findViewWithTag(contentPager.getCurrentItem());
				LinearLayout browserInnerContainer = (LinearLayout) contentViewContainer.findViewById(R.id.rssitem_browser_container);
				WebView contentBrowser_wv = (WebView) browserInnerContainer.getChildAt(0);
				contentBrowser_wv.loadUrl("javascript:reduce()");
			}
        });
        
        TextView enlarge_tv_icon = (TextView) view.findViewById(R.id.rssitem_detail_menu_scroll_enlarge_icon);
        enlarge_tv_icon.setTypeface(aweFont);
        LinearLayout enlarge_tv = (LinearLayout) view.findViewById(R.id.rssitem_detail_menu_scroll_enlarge);
        enlarge_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same lookup as reduce, but it calls the page's enlarge() function instead.
				View contentViewContainer = contentPager.findViewWithTag(contentPager.getCurrentItem());
				LinearLayout browserInnerContainer = (LinearLayout) contentViewContainer.findViewById(R.id.rssitem_browser_container);
				WebView contentBrowser_wv = (WebView) browserInnerContainer.getChildAt(0);
				contentBrowser_wv.loadUrl("javascript:enlarge()");
			}
        });
	}
	
	/**
	 * In single mode the counter block and the favorite button are hidden, because there is
	 * nothing to page through.
	 */
	private void enableSingleMode() {
		LinearLayout statisticsLL = (LinearLayout) getView().findViewById(R.id.rssitem_detail_menu_scroll_statistics);
        statisticsLL.setVisibility(View.GONE);
		
        LinearLayout favorite_tv = (LinearLayout) getView().findViewById(R.id.rssitem_detail_menu_scroll_favorite);
        favorite_tv.setVisibility(View.GONE);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void loadContent(SharedProperties.FeedType feedType, ArrayFilterManager.ArrayFilterMode mode, int index, boolean single) {
		this.type = feedType;
		this.arrayFilterManager = ArrayFilterManager.getInstance(getActivity(), this.type);
		
		if (single) {
			this.content = this.arrayFilterManager.get(mode);
			ArrayList<RssItem> temp = new ArrayList<RssItem>(1);
			temp.add(this.content.get(index));
			
			this.content = temp;
			index = 0;
			enableSingleMode();
		} else {
			this.content = this.arrayFilterManager.get(mode);
		}
		
		this.contentPager = (ViewPager) getView().findViewById(R.id.rssitem_detail_content_pager);
		((RssContentPager)this.contentPager).setExtras(this.content);
		this.contentPagerAdapter = new ContentPagerAdapter(this.contentPager);
		
		// Keeps up to two pages on each side alive, so up to five WebViews can exist at once.
		// destroyItem frees the pages that fall outside this range.
		this.contentPager.setOffscreenPageLimit(2);
		this.contentPager.setAdapter(contentPagerAdapter);
		this.contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) { }
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}
			
			@Override
			public void onPageSelected(int position) {
				if (SharedProperties.isDebug) {
					Log.d(TAG, "Current selected item is: " + position);
				}
				
				RssItem rssItem = content.get(position);
				adjustFavorite(rssItem);
				adjustNumbers(position + 1);
			}
		});
		
		// setCurrentItem does not necessarily fire onPageSelected for the starting page (for
		// example when index is already 0), so the icon and counter are set directly afterwards.
		markItemAsRead(this.content.get(index));
		this.contentPager.setCurrentItem(index);
		adjustFavorite(this.content.get(index));
		adjustNumbers(index + 1);
	}
	
	private void markItemAsRead(RssItem rs) {
		// Items that are already read skip the database entirely. Otherwise the in-memory flag is
		// set first and then persisted, and a failure is only logged.
		if (!rs.isRead()) {
			RssItemDAO dao = null;
	        try {
	        	dao = new RssItemDAO(getActivity());
	        	dao.open(true);
	        	
	        	rs.setRead(true);
	        	dao.update(this.type, rs);
	        	
	        	arrayFilterManager.update(rs);
	        } catch (Exception ex) {
	        	Log.e(TAG, "Problem updating rss item read status");
	        } finally {
	        	if (dao != null) {
	        		dao.close();
	        	}
	        }
		}
	}

	public boolean trackBack() {
		int index = contentPager.getCurrentItem();
		// The visible page is found by its position tag, and the adapter restores the most recent
		// item pushed for that position.
		return this.contentPagerAdapter.trackBack(contentPager.findViewWithTag(index), index);
	}
	
	private void openURLInExternalBrowser(String url) {
		if (SharedProperties.isDebug) {
			Log.d(TAG, "Link clicked - it is not cached. Loading page");
		}
		
		// Hands the URL to whatever activity handles ACTION_VIEW, normally an external browser.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getActivity().startActivity(browserIntent);
	}
	
	/**
	 * parentContainer is the pager itself. stack records, for each position, the items that
	 * clicked links replaced, so back navigation can restore them in reverse order.
	 */
	private class ContentPagerAdapter extends PagerAdapter {
		private ViewGroup parentContainer = null;
		private RssItemStack stack = null;
		
		public ContentPagerAdapter(ViewGroup parentContainer) {
			this.parentContainer = parentContainer;
			this.stack = new RssItemStack();
		}
		
		public boolean trackBack(View webViewContainer, int position) {
			// Returns false if there is no saved item, if no bridge is attached to the WebView, or
			// if JSON encoding fails. Otherwise the bridge gets the restored item's JSON before
			// the template reloads, so pageLoaded delivers that item.
			RssItem rs = stack.pop(position);
			
			if (rs == null) {
				return false;
			}
			
			LinearLayout browserInnerContainer = (LinearLayout) webViewContainer.findViewById(R.id.rssitem_browser_container);
			WebView contentBrowser_wv = (WebView) browserInnerContainer.getChildAt(0);
			
        	JavaScriptInterface jsi = (JavaScriptInterface)((NonLeakingWebView)contentBrowser_wv).getJSI();
        	if (jsi == null) {
        		return false;
        	}
        	
        	String jsonText;
        	
        	try {
        		jsonText = convertRssItemToJSON(rs).toString();
        	} catch (JSONException e) {
        		return false;
        	}
        	
        	jsi.changeJSON(jsonText);
        	getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					content.set(position, rs);
					// The bridge is added again because loading an external target URL removed it.
					contentBrowser_wv.addJavascriptInterface(jsi, JS_TAG);
					contentBrowser_wv.loadUrl("file:///android_asset/www/content.html");
				}
        	});
        	
        	return true;
		}
		
		public void cleanup() {
			// Iterates from the last child downwards, because removeView shifts the indices of the
			// children that follow.
			for (int i = parentContainer.getChildCount() - 1; i >= 0; i--) {
				View webViewContainer = parentContainer.getChildAt(i);
				LinearLayout browserInnerContainer = (LinearLayout) webViewContainer.findViewById(R.id.rssitem_browser_container);
				WebView contentBrowser_wv = (WebView) browserInnerContainer.getChildAt(0);
				parentContainer.removeView(webViewContainer);
				cleanupWebView(contentBrowser_wv);
				browserInnerContainer.removeAllViews();
			}
			
			stack.clear();
			stack = null;
			
			parentContainer = null;
		}
		
		private void cleanupWebView(WebView contentBrowser_wv) {
			try {
				// Stops loading and blanks the page before destroy(), which comes last because the
				// WebView cannot be used after it. Any exception is only logged.
				contentBrowser_wv.stopLoading();
				contentBrowser_wv.loadUrl("about:blank");
				contentBrowser_wv.clearHistory();
				contentBrowser_wv.removeAllViews();
				contentBrowser_wv.freeMemory();
				contentBrowser_wv.destroy();
				
				if (SharedProperties.isDebug) {
					Log.d(TAG, "Disposed of webview");
				}
			} catch (Exception e) {
				Log.e(TAG, "Problem disposing of webview");
			}
		}
		
		public int getCount() {
			// Follows the shared list, so it is 1 in single mode.
			return content.size();
		}
		
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}
	    
	    public void destroyItem(ViewGroup container, int position, Object webviewContainer) {
	    		if (SharedProperties.isDebug) {
	    			Log.d(TAG, "Cleaning up webview item");
	    		}
	            // The page is detached from the pager first, and then its WebView is destroyed and
	            // removed from its container.
	            container.removeView((View)webviewContainer);
	            
	            LinearLayout browserInnerContainer = (LinearLayout) ((View)webviewContainer).findViewById(R.id.rssitem_browser_container);
	            WebView contentBrowser_wv = (WebView) browserInnerContainer.getChildAt(0);
	            cleanupWebView(contentBrowser_wv);
	            browserInnerContainer.removeAllViews();
	    }
	    
		@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		@Override
	    public Object instantiateItem(ViewGroup container, final int position) {
	    	// If JSON encoding fails, no clients or bridge are set and nothing is loaded, but the
	    	// empty page is still added and tagged so the pager stays consistent.
	    	final RssItem rssItem = content.get(position);
	    	
	    	LayoutInflater inflater = getActivity().getLayoutInflater();
	    	View webViewContainer = inflater.inflate(R.layout.rssitem_content_view, null,false);
	        RelativeLayout generalContainer = (RelativeLayout) webViewContainer.findViewById(R.id.rssitem_relative_browser);
	        
	        LinearLayout browserInnerContainer = (LinearLayout) webViewContainer.findViewById(R.id.rssitem_browser_container);
	        // The WebView is created in code and added as the container's first child, which is
	        // where every other method looks for it.
	        final WebView contentBrowser_wv = new NonLeakingWebView(getActivity());
	        browserInnerContainer.addView(contentBrowser_wv);
	        final ProgressBar pg = (ProgressBar) webViewContainer.findViewById(R.id.rssitem_browser_progress);
	        
	        try {
	        	String jsonText = convertRssItemToJSON(rssItem).toString();
	        	
	        	final JavaScriptInterface jsi = new JavaScriptInterface(generalContainer, contentBrowser_wv, pg, jsonText);
	 
	        	WebChromeClient webChrome = new WebChromeClient();
	        	WebViewClient webClient = new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (SharedProperties.isDebug) {
							Log.d(TAG, "Link clicked - Overriding URL");
						}
						
						URI targetUri;
						final RedirectionManager.RedirectionRule rule = RedirectionManager.getInstance(getActivity()).getRedirectionRule(url);
						
						if (rule != null) {
							targetUri = rule.getTargetURI();
							url = rule.getTargetURI().toString();
						} else {
							try {
								targetUri = new URI(url);
							} catch (URISyntaxException ex) {
								Log.e(TAG, "Could not get target URI");
								return false;
							}
						}
						
						if (rule == null || rule.getOpenAction() == RedirectionManager.OpenAction.INAPP) {
							if (Utils.linkContainsImage(url) && 
									SharedProperties.isAppBrowserHandlingImageLinks(getActivity())) {
								return false;
							}
							
							try {
								// Searches the unfiltered ALL list, so a link can bring in an item
								// that the current filter hides.
								ArrayList<RssItem> allContent = arrayFilterManager.get(ArrayFilterManager.ArrayFilterMode.ALL);
								
								for (final RssItem rs : allContent) {
									if (rs.isSameLink(targetUri)) {
										if (SharedProperties.isDebug) {
											Log.d(TAG, "We have this link cached");
										}
										
										String jsonText = convertRssItemToJSON(rs).toString();
							        	jsi.changeJSON(jsonText);
							            
							        	getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The replaced item is pushed for this position, so
												// trackBack can pop it later. The bridge is
												// re-registered before the template loads.
												RssItem rssItemOld = content.set(position, rs);
												stack.push(position, rssItemOld);
												contentBrowser_wv.addJavascriptInterface(jsi, JS_TAG);
												contentBrowser_wv.loadUrl("file:///android_asset/www/content.html");
											}
							        	});
							        	
							        	return true;
									}
								} // for loop
								

								// Reached only when no stored item matched: with no rule the link
								// leaves the app, while an INAPP rule keeps it in this page.
								if (rule == null) {
									openURLInExternalBrowser(url);
								} else {
									// prepare references for thread safety
									final String targetUrl = url;
									
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											RssItem rssitem = content.get(position);
											stack.push(position, rssitem);
											// The current item is pushed so back can restore it.
											// The bridge is removed before the external target
											// loads, so that page has no NativeFunction object.
											contentBrowser_wv.removeJavascriptInterface(JS_TAG);
											contentBrowser_wv.loadUrl(targetUrl);
										}
									});
									
								}
								
				        		return true;
				        	} catch (JSONException ex) {
				        		Log.e(TAG, "Error during JSON conversion");
				        	} catch (Exception ex) {
				        		Log.e(TAG, "Generic error while loading content clicked");
				        	}
						} else if (rule.getOpenAction() == RedirectionManager.OpenAction.NOACTION) {
							return true;
						} else if (rule.getOpenAction() == RedirectionManager.OpenAction.INBROWSER) {
							openURLInExternalBrowser(url);
							return true;
						}

						return false;
					}
	        	};
	        	
	        	contentBrowser_wv.setWebChromeClient(webChrome);
	        	contentBrowser_wv.setWebViewClient(webClient);
	        	// The template relies on script and calls back through the bridge, so JavaScript
	        	// must be on. On API 15 and above, file URLs are kept from reading other files or
	        	// other origins.
	        	contentBrowser_wv.getSettings().setJavaScriptEnabled(true);
	        	contentBrowser_wv.getSettings().setLoadWithOverviewMode(true);
	        	contentBrowser_wv.getSettings().setUseWideViewPort(true);
	        	
	        	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	        		contentBrowser_wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
	        		contentBrowser_wv.getSettings().setAllowFileAccessFromFileURLs(false);
	        	}
	        	
	        	contentBrowser_wv.getSettings().setAllowFileAccess(true);
	        	contentBrowser_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        	contentBrowser_wv.addJavascriptInterface(jsi, JS_TAG);
	        	((NonLeakingWebView)contentBrowser_wv).setJSI(jsi);
	        	contentBrowser_wv.loadUrl("file:///android_asset/www/content.html");
	        } catch (JSONException ex) {
	        	Log.e(TAG, "JSON Object encoding error");
	        }
	         
	        // The position tag is what findViewWithTag uses in the toolbar handlers and in
	        // trackBack.
	        container.addView(webViewContainer, 0);
	        webViewContainer.setTag(Integer.valueOf(position));

	        return webViewContainer;
	    }
	    
	    /**
	     * Produces the keys title, creator, creationDate and content. The date is formatted with
	     * date, time and year, and content falls back to the description when the stored content
	     * is null or "".
	     */
	    private JSONObject convertRssItemToJSON(RssItem rssItem) throws JSONException {
	    	JSONObject obj = new JSONObject();
        	obj.put("title", rssItem.getTitle());
        	obj.put("creator", rssItem.getCreator());
        	obj.put("creationDate", DateUtils.formatDateTime(getActivity(), rssItem.getPubDate().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        	
        	if (rssItem.getContent(getActivity().getApplicationContext(), type) == null || rssItem.getContent(getActivity().getApplicationContext(), type).equals("")) {
        		obj.put("content", rssItem.getDescription());
        	} else {
        		obj.put("content", rssItem.getContent(getActivity().getApplicationContext(), type));	
        	}
        	
        	return obj;
	    }
	}
	
	/**
	 * Holds the JSON of the item that the page should show. changeJSON must run before the
	 * template reloads, because pageLoaded sends whatever text is held at that moment.
	 */
	public class JavaScriptInterface {
		private View parent;
		private WebView webView;
		ProgressBar pg;
		private String jsonText;
		
		public JavaScriptInterface(View parent, WebView webView, ProgressBar pg, String jsonText) {
			this.parent = parent;
			this.webView = webView;
			this.pg = pg;
			this.jsonText = jsonText;
		}
		
		public void changeJSON(String jsonText) {
			this.jsonText = jsonText;
		}
		
		@JavascriptInterface
		public void pageLoaded()  {
			if (SharedProperties.isDebug) {
				Log.d(TAG, "JavaScript Interface called");
			}

			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (webView != null) {
								webView.loadUrl("javascript:showRssItemContent()");
								webView.loadUrl("javascript:setRssItem(" + jsonText + ")");
							}
						
							pg.setVisibility(View.GONE);
							parent.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							Log.e(TAG, "Failure executing javascript native interface");
						}
					}
				});
			}
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private class RssItemStack {
		private Map<Integer, Stack<RssItem>> map = new HashMap<Integer, Stack<RssItem>>();
		
		public void push(int index, RssItem rssItem) {
			if (!map.containsKey(index)) {
				map.put(index, new Stack<RssItem>());
			}
			
			map.get(index).push(rssItem);
		}
		
		public RssItem pop(int index) {
			RssItem rssItem = null;

			// Also returns null for a position that was never pushed.
			if (map.containsKey(index)) {
				try {
					rssItem = map.get(index).pop();
				} catch (Exception e) { }
			}
			
			return rssItem;
		}
		
		public void clear() {
			// Empties each stack before dropping the map entries.
			for (Stack<RssItem> stack : map.values()) {
				stack.clear();
			}
			
			map.clear();
		}
	}
}
