package cy.nicosia.zenont.rssapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cy.nicosia.zenont.rssapp.CustomViewListAdapter.GridViewHolder;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.SharedProperties.CustomLayoutView;
import cy.nicosia.zenont.rssapp.extras.SharedProperties.FeedType;
import cy.nicosia.zenont.rssapp.interfaces.HomeScreenFragmentListener;
import cy.nicosia.zenont.rssapp.interfaces.INotifyData;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager.ArrayFilterMode;
import cy.nicosia.zenont.rssapp.managers.ImageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nl.matshofman.saxrssreader.RssItem;

/**
 * Handles all aspects of UI for the list fragments.
 * 
 */
public class OverviewFragment extends Fragment implements INotifyData {
	private static final String TAG = "OverviewFragment";

	// First visible position of the list, restored when the list is rebuilt.
	private int adapterViewPosition;

	// Font Awesome Font.
	private Typeface aweFont;

	// View Objects & Holders.
	private AbsListView adapterView;
	private CustomViewListAdapter customViewAdapter;
	private HomeScreenFragmentListener listener;
	private ImageManager imageManager;

	private ProgressBar pg;
	private TextView info_tv;
	private LinearLayout itemLayout;

	// Featured items pager.
	private ViewPager featurePager;
	private CustomPagerContainer featureViewContainer;
	private FeaturePagerAdapter featurePagerAdapter;
	private ArrayList<RssItem> featuredItems;

	// Repository holder.
	private ArrayFilterManager arrayFilterManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(SharedProperties.isDebug)
			Log.d(TAG, "Resuming fragment");

		// Notify when data is available.
		if (arrayFilterManager != null) 
			arrayFilterManager.registerCallback(this);

		// Update the UI based on the currently set filter.
		updateUI(SharedProperties.defaultFilterMode);

		if(SharedProperties.isDebug)
			Log.d(TAG, "ArrayFilterUpdateTask sent for execution");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if(SharedProperties.isDebug)
			Log.d(TAG, "onCreateView Entered");

		View view = inflater.inflate(R.layout.fragment_rsslist_overview, container, false);
		adapterViewPosition = 0;

		// Initialize managers.
		imageManager = new ImageManager(getActivity());

		itemLayout = (LinearLayout) view.findViewById(R.id.rssitem_overview_viewholder_stub);
		pg = (ProgressBar) view.findViewById(R.id.rssitem_overview_progress);
		info_tv = (TextView) view.findViewById(R.id.rssitem_overview_information);
		aweFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

		// Register all listeners for all components on the screen.
		registerListeners(view);

		// Obtain the ArrayFilterManager for the feed type.
		FeedType type = (FeedType) getArguments().getSerializable(HomeActivity.FRAGMENT_FEED_TYPE);

		arrayFilterManager = ArrayFilterManager.getInstance(getActivity().getApplicationContext(), type);

		return view;
	}

	@Override
	public void onPause() {
		// Unregistering first stops a data callback from rebuilding the UI while its views are
		// being recycled below.
		if (arrayFilterManager != null)
			arrayFilterManager.unRegisterCallback(this);	

		// The position is saved before the rows are recycled, so updateUI can restore it on
		// resume.
		if(adapterView!=null)
			adapterViewPosition = adapterView.getFirstVisiblePosition();

		// Recycle existing ImageLoader resources handles properly
		recycleAdapterView();

		// Recycle resources for FeaturePagerAdapter handles properly.
		if (featurePagerAdapter != null)
			featurePagerAdapter.cleanupAdapter();

		super.onPause();
	}

	/**
	 * Recycles the images and click listeners of the adapter's child views.
	 */
	private void recycleAdapterView() {
		if (adapterView != null){
			for (int i=0; i<adapterView.getChildCount(); i++){
				View itemView = adapterView.getChildAt(i);

				// The featured header row has no rssitem_image; its images are released by
				// FeaturePagerAdapter instead.
				if(itemView instanceof CustomPagerContainer)
					continue;

				// Every other row is expected to contain an rssitem_image view.
				ImageView imageView = (ImageView) itemView.findViewById(R.id.rssitem_image);
				imageManager.recycleImageFromImageView(imageView);

				itemView.setOnClickListener(null);
			}
		}
		return;
	}

	/**
	 * UI update based on the inputed {@link ArrayFilterMode}, list layout, etc.
	 * @param mode
	 */
	public void updateUI(ArrayFilterManager.ArrayFilterMode mode){

		if(SharedProperties.isDebug)
			Log.d(TAG, "Updating UI");

		View view = getView();

		// Set the textView Button text.
		TextView filter_tv_text = (TextView) view.findViewById(R.id.rsslist_overview_menu_scroll_filters_text);

		switch (mode) {
		case ALL:
			SharedProperties.defaultFilterMode = ArrayFilterMode.ALL;
			filter_tv_text.setText(getString(R.string.filter_all));
			break;

		case UNREAD:
			SharedProperties.defaultFilterMode = ArrayFilterMode.UNREAD;
			filter_tv_text.setText(getString(R.string.filter_unread));
			break;

		case READ:
			SharedProperties.defaultFilterMode = ArrayFilterMode.READ;
			filter_tv_text.setText(getString(R.string.filter_read));
			break;

		case FAVORITE:
			SharedProperties.defaultFilterMode = ArrayFilterMode.FAVORITE;
			filter_tv_text.setText(getString(R.string.filter_favorites));
			break;

		// Any other mode leaves the stored filter and its label unchanged, but is still used below
		// to fetch items.
		default:
			break;
		}

		if (arrayFilterManager == null){
			if(SharedProperties.isDebug)
				Log.d(TAG, "ArrayFilterManager is null");
			return;
		}

		if(SharedProperties.isDebug)
			Log.d(TAG, "Creating Item View");

		// Recycle any views before they are removed from the view hierarchy when the children of LinearLayout are removed.
		recycleAdapterView();

		// ViewPager recycling removeAllViews() deletes all views which is sufficient.
		if(featurePager!=null) {
			// Detaches the pager before featuredItems is cleared, because the adapter's count
			// reads that list. featurePager is only created in the LIST and ALL path, which also
			// sets featuredItems and featurePagerAdapter, so neither is null here.
			featurePager.setAdapter(null);
			// Clearing on every rebuild means featuredItems has entries only while the current
			// build is the LIST layout with ALL, which the click handler relies on.
			featuredItems.clear();
			this.featurePagerAdapter.cleanupAdapter();
		}

		// Clear all views from the Layout holders before recycling is needed.
		itemLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (adapterView!=null)
			adapterView.setOnItemClickListener(null);

		TextView layout_tv_text = (TextView) view.findViewById(R.id.rsslist_overview_menu_scroll_layout_text);

		int itemCount = 0;

		if(SharedProperties.isDebug)
			Log.d(TAG, "Initializing List");

		switch (SharedProperties.defaultCustomLayout) {
		case THUMBNAIL:
			layout_tv_text.setText(getString(R.string.grid));

			GridView grid = (GridView) inflater.inflate(
					R.layout.rss_item_thumbnail_view, null);

			itemLayout.addView(grid);

			// Each column gets an equal share of the screen, e.g. 1080 px over 3 columns gives 360
			// px. NO_STRETCH keeps that exact width.
			int iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
			int tWidth = iDisplayWidth / Integer.parseInt(getActivity().getString(R.integer.numOfColumns));
			grid.setColumnWidth(tWidth);
			grid.setNumColumns(Integer.parseInt(getActivity().getString(R.integer.numOfColumns)));
			grid.setStretchMode(GridView.NO_STRETCH);

			ArrayList<RssItem> itemHolder = arrayFilterManager.get(mode);
			itemCount += itemHolder.size();
			customViewAdapter = new CustomViewListAdapter(getActivity(),
					R.layout.rssitem_thumbnail, itemHolder);

			grid.setAdapter(customViewAdapter);

			// Associate reference for previous view manipulation
			adapterView = grid;
			break;

		case LIST:
			layout_tv_text.setText(getString(R.string.list));

			ListView list = (ListView) inflater.inflate(
					R.layout.rss_item_list_view, null);

			itemLayout.addView(list);

			if(mode==ArrayFilterMode.ALL){

				// Adds the featured items via the adapter to the listview. Creates the featured pager.
				View featureView = getFeatureView();

				// Featured items shown in the pager.
				featuredItems = arrayFilterManager.get(ArrayFilterMode.FEATURED);

				// Create a {@link FeaturePagerAdapter}
				featurePagerAdapter = new FeaturePagerAdapter();
				// The adapter is attached even with no featured items, but the header is only
				// added to the list when there are some.
				featurePager.setAdapter(featurePagerAdapter);

				// In this path the shown count is featured plus unfeatured items; in the other
				// paths it is the size of the filtered set.
				itemCount+=featuredItems.size();

				// Add featurePager as a header only if there are featured items.
				if(featuredItems.size()>0) {

					// Add view to list. The header is reused, so it leaves an earlier build's list first.
					if(featureView.getParent() != null)
						((ViewGroup) featureView.getParent()).removeViewInLayout(featureView);
					list.addHeaderView(featureView);

					// Initialize index_container markers
					LinearLayout featuredItemIndexContainer = (LinearLayout) featureViewContainer.findViewById(R.id.featureditem_index_container); 
					featuredItemIndexContainer.removeAllViews();

					// Adds icon markers dynamically below imageItem view.
					for(int i=0; i<featuredItems.size(); i++) {
						// One marker per featured item, in the same order as the pager pages.
						TextView indexMarker = new TextView(getActivity()); 
						indexMarker.setTypeface(aweFont);
						indexMarker.setText(getActivity().getString(R.string.iconphoto));
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						llp.setMargins(0, 5, 5, 0);
						indexMarker.setLayoutParams(llp);
						featuredItemIndexContainer.addView(indexMarker);
					}

					//Set initial icon color index based on getCurrentItem
					setIconMarker(featuredItemIndexContainer, featurePager.getCurrentItem());
				}

				ArrayList<RssItem> unfeaturedItems = arrayFilterManager.get(ArrayFilterMode.UNFEATURED);
				itemCount+=unfeaturedItems.size();
				customViewAdapter = new CustomViewListAdapter(getActivity(), R.layout.rssitem_list, unfeaturedItems);

			} else {
				ArrayList<RssItem> filteredItems = arrayFilterManager.get(mode);
				itemCount += filteredItems.size();

				customViewAdapter = new CustomViewListAdapter(getActivity(), R.layout.rssitem_list, filteredItems);
			}

			list.setAdapter(customViewAdapter);

			// Associate reference for previous view manipulation
			adapterView = list;
			break;

		default:
			break;
		}

		if(SharedProperties.isDebug)
			Log.d(TAG, "Setting numbers");
		// Show total number of items to be displayed.
		TextView itemNumberTv = (TextView) view.findViewById(R.id.rsslist_overview_menu_scroll_number);
		itemNumberTv.setText(Integer.toString(itemCount));

		// Show total number of items available
		TextView itemTotalTv = (TextView) view.findViewById(R.id.rsslist_overview_menu_scroll_total);
		// The total is the manager's full size, independent of the active filter.
		itemTotalTv.setText(Integer.toString(arrayFilterManager.size()));

		adapterView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Grab the currently selected item based on position.
				RssItem rs = (RssItem) parent.getItemAtPosition(position);

				int arrayFilterIndex;

				// featuredItems stays null until the featured header is first built, and after
				// that it is cleared on each rebuild.
				if(featuredItems!=null) {
					if (featuredItems.size()>0){

						// With the featured header shown, the list rows come from UNFEATURED, so
						// the index must be looked up in that set rather than in the current
						// filter.
						arrayFilterIndex = arrayFilterManager.indexOf(ArrayFilterMode.UNFEATURED, rs, true);
						sendContent(arrayFilterManager.getType(), ArrayFilterMode.UNFEATURED, arrayFilterIndex);

					} else {

						arrayFilterIndex = arrayFilterManager.indexOf(SharedProperties.defaultFilterMode, rs, true);
						sendContent(arrayFilterManager.getType(), SharedProperties.defaultFilterMode, arrayFilterIndex);

					}
				} else {

					arrayFilterIndex = arrayFilterManager.indexOf(SharedProperties.defaultFilterMode, rs, true);
					sendContent(arrayFilterManager.getType(), SharedProperties.defaultFilterMode, arrayFilterIndex);

				}

			}
		});

		// Restores the first visible row saved in onPause. onCreateView resets it to 0.
		adapterView.setSelection(adapterViewPosition);

		// Show the list once data is available.
		if(SharedProperties.isDebug)
			Log.d(TAG, "Checking if UI is presentable");
		// Only non-empty data hides the progress bar and shows the list. With no data, the loading
		// state from the layout stays visible.
		if (!arrayFilterManager.isEmpty()){

			if(SharedProperties.isDebug)
				Log.d(TAG, "ArrayFilterManager called back");

			// Empty information textview & loading progressbar.
			pg.setVisibility(View.GONE);
			info_tv.setVisibility(View.GONE);
			itemLayout.setVisibility(View.VISIBLE);
		}

		return;
	}

	/**
	 * Requests a manual feed download via broadcast.
	 */
	private void manualSync(){

		if(SharedProperties.isDebug)
			Log.d(TAG, "Manual Sync requested");

		// The sync is recorded before the broadcast, which only reaches receivers registered for
		// this action string.
		SharedProperties.setLatestSync(getActivity(), true);

		Intent downloader = new Intent(SharedProperties.FEED_INTENT);
		getActivity().getApplicationContext().sendBroadcast(downloader);
	}

	/**
	 * Determines which buttons are visible based on shared property values.
	 * @param v
	 */
	private void whatIsAvailable(View v){

		LinearLayout home = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_home_layout);
		LinearLayout contact = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_contact);
		LinearLayout about = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_about);

		// Show the home button only with a custom home screen.
		if (getResources().getBoolean(R.bool.custom_homescreen))
			home.setVisibility(View.VISIBLE);
		else
			home.setVisibility(View.GONE);

		// Try to setup contact button.
		if(SharedProperties.isContactButtonEnabled(getActivity()))
			contact.setVisibility(View.VISIBLE);
		else
			contact.setVisibility(View.GONE);

		// Try to setup about button.
		if(SharedProperties.isAboutButtonEnabled(getActivity()))
			about.setVisibility(View.VISIBLE);
		else
			about.setVisibility(View.GONE);
	}

	/**
	 * Register listeners to all views within the {@link Fragment}
	 * 
	 * @param v = Inflated layout View file.
	 */
	private void registerListeners(View v){

		// Set home button
		TextView home_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_home_icon);
		home_tv_icon.setTypeface(aweFont);
		LinearLayout home = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_home_layout);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.trackBack();	
			}
		});

		// Set manual sync checking button.
		TextView sync_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_sync_icon);
		sync_tv_icon.setTypeface(aweFont);
		LinearLayout sync_tv = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_sync);
		sync_tv.setOnClickListener(new View.OnClickListener() {          

			@Override
			public void onClick(View v) {
				manualSync();
			}
		});

		// Initialize layout button.
		TextView layout_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_layout_icon);
		layout_tv_icon.setTypeface(aweFont);
		LinearLayout layout_tv = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_layout);
		layout_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between the two layouts, then rebuilds with the current filter. Any other
				// layout value is left as it is.
				switch (SharedProperties.defaultCustomLayout) {
				case THUMBNAIL:
					SharedProperties.defaultCustomLayout = CustomLayoutView.LIST;
					break;
				case LIST:
					SharedProperties.defaultCustomLayout = CustomLayoutView.THUMBNAIL;
					break;
				default:
					break;
				}

				updateUI(SharedProperties.defaultFilterMode);
			}
		});

		// Initialize filter button.
		TextView filter_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_filters_icon);
		filter_tv_icon.setTypeface(aweFont);
		LinearLayout filter_tv = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_filters);
		filter_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FilterDialogFragment filterDialog = new FilterDialogFragment();
				filterDialog.show(getActivity().getSupportFragmentManager(), "filterDialog");

			}
		});

		// Initialize social button.
		TextView social_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_social_icon);
		social_tv_icon.setTypeface(aweFont);
		LinearLayout social_tv = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_social);
		social_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SocialDialogFragment socialDialog = new SocialDialogFragment();
				socialDialog.show(getActivity().getSupportFragmentManager(), "socialDialog");
			}
		});

		// Initialize settings button.
		TextView settings_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_settings_icon);
		settings_tv_icon.setTypeface(aweFont);
		LinearLayout settings_tv = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_settings);
		settings_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), RssPreferencesActivity.class);
				startActivity(i);
			}
		});

		// Initialize about button.
		TextView about_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_about_icon);
		about_tv_icon.setTypeface(aweFont);
		LinearLayout about = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_about);
		about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("webview_url", "file:///android_asset/www/about.html");
				startActivity(intent);
			}
		});

		// Initialize contact button.
		TextView contact_tv_icon = (TextView) v.findViewById(R.id.rsslist_overview_menu_scroll_contact_icon);
		contact_tv_icon.setTypeface(aweFont);
		LinearLayout contact = (LinearLayout) v.findViewById(R.id.rsslist_overview_menu_scroll_contact);
		contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("webview_url", "file:///android_asset/www/contact.html");
				startActivity(intent);
			}
		}); 

		// Hide any buttons that do not link to a website or configuration file.
		whatIsAvailable(v);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement HomeScreenFragmentListener, or this cast throws
		// ClassCastException.
		listener = (HomeScreenFragmentListener) activity;
	}

	/** 
	 * Forwards the item selected from the list to the listener.
	 */
	public void sendContent(
			FeedType type, 
			ArrayFilterMode mode, 
			int arrayFilterIndex) {
		listener.onRssItemSelected(type, mode, arrayFilterIndex);
	}

	/** 
	 * Sets the first item index for which icons will be highlighted inside the featuredItemIndexContainer for the ViewPager.
	 * @param featuredItemIndexContainer The LinearLayout container holding all icon markers inside featuredItemIndexContainer
	 * @param position The getCurrentItem position value which is set at the ViewPager position.
	 */
	private void setIconMarker(LinearLayout featuredItemIndexContainer, int position) {

		// The integer resource is read as text and parsed, so it must hold a plain whole number.
		int numOfFeatured = Integer.parseInt(getActivity().getString(R.integer.numOfFeatureColumns));
		List<Integer> markedItems = new ArrayList<Integer>(numOfFeatured);

		int i = position;
		// Marks numOfFeatured consecutive markers starting at position, so the highlight matches
		// the columns shown at once.
		for(int j=0; j<numOfFeatured; j++) {
			if(featuredItemIndexContainer.getChildCount()-1-i >=0)
				markedItems.add(i);
			else
				markedItems.add(featuredItemIndexContainer.getChildCount()-1-j);
			i++;
		}

		for(i=0; i<featuredItemIndexContainer.getChildCount(); i++) {
			TextView indexMarker = (TextView) featuredItemIndexContainer.getChildAt(i);
			if(markedItems.contains(i)) 
				indexMarker.setTextColor(getActivity().getResources().getColor(R.color.icon_marker_index_selected));
			else
				indexMarker.setTextColor(getActivity().getResources().getColor(R.color.icon_marker_index_not_selected));
		}
	}

	/**
	 * Initializes a ViewPager in order to show the featured articles in the list.
	 * @return
	 */
	public View getFeatureView() {

		// The header is built once and reused across rebuilds, so its listeners are attached only
		// once.
		if(featureViewContainer == null){

			// Initialize CustomPagerContainer object
			LayoutInflater inflater = getActivity().getLayoutInflater();
			featureViewContainer = (CustomPagerContainer) inflater.inflate(R.layout.featured_pager, null, false);

			// Set-up the ViewPager & adapter
			featurePager = (ViewPager) featureViewContainer.findViewById(R.id.featureditem_pager);
			featurePager.setOffscreenPageLimit(1);
			featurePager.setPageMargin(3);
			// Lets neighbouring pages draw outside the pager's bounds.
			featurePager.setClipChildren(false);

			featurePager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false still lets the ViewPager handle the event itself; this only
					// stops the parent from intercepting it.
					v.getParent().requestDisallowInterceptTouchEvent(true); 
					return false;
				}
			});

			featurePager.setOnPageChangeListener(new OnPageChangeListener() {

				private float mLastPositionOffset = 0;

				@Override
				public void onPageSelected(int position) {
					// Change icon marker colors inside featuredItemIndexContainer.
					LinearLayout featuredItemIndexContainer = (LinearLayout) featureViewContainer.findViewById(R.id.featureditem_index_container); 
					setIconMarker(featuredItemIndexContainer, position);
				}

				// Scroll position handler based on slideOffset value.
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					// The pager sits inside a list header, so the parent list must be kept from
					// taking over horizontal drags.
					featurePager.getParent().requestDisallowInterceptTouchEvent(true);

					// Returning here skips the update of mLastPositionOffset, so the next
					// comparison uses the offset from before the focused callbacks.
					if (featurePager.isFocused())
						return;

					// Direction comes from comparing this offset with the one from the previous
					// callback. A shrinking offset below 0.8 snaps back to the current page.
					if (positionOffset < mLastPositionOffset && positionOffset < 0.8) {

						// Snap back to the current page.
						featurePager.setCurrentItem(position);
					} else if(positionOffset > mLastPositionOffset && positionOffset > 0.2) {

						int numOfFeatured = Integer.parseInt(getActivity().getString(R.integer.numOfFeatureColumns));
						LinearLayout featuredItemIndexContainer = (LinearLayout) featureViewContainer.findViewById(R.id.featureditem_index_container);
						int numOfFeaturedCount = featuredItemIndexContainer.getChildCount();

						// Stay on the last page that still fills all columns.
						if(position==(numOfFeaturedCount-numOfFeatured)) {
							featurePager.setCurrentItem(position);
						}
						// Scroll forward once and set getCurrentItem.
						else {
							featurePager.setCurrentItem(position + 1);
						}				
					}

					mLastPositionOffset = positionOffset;
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					if(state == ViewPager.SCROLL_STATE_DRAGGING) {
						featurePager.getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			});
		}

		return featureViewContainer;
	}

	/**
	 * This class dynamically inflates R.layout.rssitem_featured_thumbnail
	 * and uses the view as if were to using getView() in {@link BaseAdapter}
	 * The difference here is that no recycling is needed.
	 */
	public class FeaturePagerAdapter extends PagerAdapter {

		private WeakReference<ViewGroup> parentContainerHolder = null;

		@Override
		public int getCount() {
			// Reads the outer featuredItems list directly, so that list must not change while this
			// adapter is attached to the pager.
			return featuredItems.size();
		}

		// Offset so that the middle of the ViewPager does not take up the entire width of the screen.)
		// Depending also on the number of items but however the integer has to be parsable.
		@Override
		public float getPageWidth(int position) {
			float numOfColumns = Float.parseFloat(getActivity().getString(R.integer.numOfFeatureColumns));

			// With fewer items than columns, each page takes an equal share so the items fill the
			// width. With 2 items and 3 columns each page is 0.5 wide; with 5 items it is 1/3.
			return ( (getCount() < numOfColumns) ? (1/(float)getCount()): (1/numOfColumns) );
		}

		@Override
		public boolean isViewFromObject(View view, Object featureView) {
			return view == featureView; // If key is associated with a view.
		}

		// We do not support recycling here, therefore return that the instance needs to be recreated in this adapter.
		@Override
		public int getItemPosition(Object featureView) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			if(SharedProperties.isDebug)
			    Log.d(TAG, "Instantiating featured item");

			// Keep a weak reference to the container for cleanupAdapter().
			parentContainerHolder = new WeakReference<ViewGroup>(container);

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View featureView = inflater.inflate(R.layout.rssitem_featured_thumbnail, container, false);
			final GridViewHolder holder = new GridViewHolder();

			// Set view attributes
			holder.txtTitle = (TextView) featureView.findViewById(R.id.rssitem_title);
			holder.imageItem = (ImageView) featureView.findViewById(R.id.rssitem_image);

			// Extract the rssItem object for the selected position.
			final RssItem rssItem = featuredItems.get(position);

			// Set title.
			holder.txtTitle.setText(rssItem.getTitle());

			// Add it to the pager via inflation in order to return and retrieve it for the instantiation function.
			container.addView(featureView, 0);

			featureView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Send the selected featured item to the listener.
					int arrayFilterIndex = arrayFilterManager.indexOf(ArrayFilterMode.FEATURED ,rssItem, true);
					sendContent(arrayFilterManager.getType(), ArrayFilterMode.FEATURED, arrayFilterIndex);
				}
			});

			// Set thumbnail image.
			if(rssItem.getRssItemImage()!=null){

				// Calculate the image size for the featured item.
				int iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
				int width = iDisplayWidth / Integer.parseInt(getActivity().getString(R.integer.numOfFeatureColumns));
				int height = getActivity().getResources().getDimensionPixelSize(R.dimen.featured_item_metrics);

				imageManager.download(getActivity(), rssItem.getRssItemImage(), holder.imageItem, width, height);
			}

			return featureView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object featureView) {

			if(SharedProperties.isDebug)
				Log.d(TAG, "Destroying featured item");

			container.removeView((View) featureView);

			ImageView imageItem = (ImageView) ((View)featureView).findViewById(R.id.rssitem_image);
			imageManager.recycleImageFromImageView(imageItem);
		}

		/**
		 * Used for recycling existing view resources.
		 */
		public void cleanupAdapter() {
			if (parentContainerHolder != null) {
				ViewGroup parentContainer = parentContainerHolder.get();
				// Recycles the images of every page still attached to the container, including
				// ones the pager has not yet destroyed.
				for (int j = 0; j < parentContainer.getChildCount(); j++) {
					ImageView imageItem = (ImageView) parentContainer.getChildAt(j).findViewById(R.id.rssitem_image);
					imageManager.recycleImageFromImageView(imageItem);
				}
			}
		}
	}

	@Override
	public void dataUpdateInProgress() {
		// Do nothing.
	}

	/**
	 * Triggers when the data has been retrieved based on attributes such as, downloading
	 * parsing the xml resource and loading the information into the screen.
	 */
	@Override
	public void dataUpdateCompleted() {
		// Data callbacks may arrive off the main thread, and views can only be changed on it.
		getActivity().runOnUiThread(new Runnable(){
			public void run() {
				try{
					updateUI(SharedProperties.defaultFilterMode);
				} catch(Exception e){
					Log.e(TAG, "Could not update the UI with the new data", e);
				}
			}
		});
	}
}
