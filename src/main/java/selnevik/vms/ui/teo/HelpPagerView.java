/*
 * Shows a swipeable help tutorial in which each page is picked by an integer screen type and is
 * paired with a tappable indicator dot. The constructor inflates the layout and finds the pager,
 * dot row and skip button. Callers then pass the type list to getTagsAndInflate, which builds the
 * dots and attaches or refreshes the adapter. The adapter and the page listener both read
 * helpScreensArray, and both rely on dot i in indicatorLayout matching page i.
 */
package selnevik.vms.ui.teo;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;

import java.util.ArrayList;

import targeteveryone.teo.R;

public class HelpPagerView extends LinearLayout  {

	/**
	 * One page per entry of helpScreensArray; it is found in create, so it is non-null after
	 * construction.
	 */
	ViewPager staggerdPager = null;
	/**
	 * Created on the first setPagerAdapter call; later calls reuse it and only notify it of
	 * changes.
	 */
	HelperPagerAdapter mPagerAdapter = null;
	SimpleOnPageChangeListener mListener = null;
	/**
	 * Screen type codes shown, in page order; replaced with a fresh copy on each getTagsAndInflate
	 * call.
	 */
	ArrayList<Integer> helpScreensArray = new ArrayList<Integer>();

	/**
	 * Holds one dot per page; onPageSelected recolours them by child index, so the order here must
	 * match the page order.
	 */
	LinearLayout  indicatorLayout  = null;
	Button skipButton = null;
	Context context;

	private String TAG = HelpPagerView.class.getSimpleName();
	public HelpPagerView(Context context, AttributeSet attrs)  {
		super(context, attrs);

		this.context = context;
		GAAnalytics.addPageViewToGA(context, "Helper Screen");
		// create reads this.context for its inflater, so the field has to be assigned before this
		// call.
		create();
	}

	public void setContext(Context context) {
		this.context= context;
	}

	private void create() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the tutorial views become children of this LinearLayout.
		View view = inflater.inflate(R.layout.help_tutorial_view, this, true);

		UIUtil.showProgressDialog(this.context, "", "", true, null);
		Button skipBtn = (Button) view.findViewById(R.id.buttonSkip);

		if(AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(null,skipBtn);
		}

		staggerdPager = (ViewPager) view.findViewById(R.id.staggered_items_pager);
		staggerdPager.setVisibility(View.VISIBLE);
		mListener = new SimpleOnPageChangeListener();
		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorLayout);
		skipButton = (Button) view.findViewById(R.id.buttonSkip);
	}

	/**
	 * On later calls getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the
	 * pager destroy and rebuild every page from the new list. An offscreen limit of 1 keeps one
	 * page built on each side of the current one.
	 */
	void  setPagerAdapter() {
		if(this.mPagerAdapter == null){
			mPagerAdapter = new HelperPagerAdapter();
			staggerdPager.setAdapter(mPagerAdapter);
		} else {
			mPagerAdapter.notifyDataSetChanged();
		}
		this.staggerdPager.setOffscreenPageLimit(1);
		this.staggerdPager.setOnPageChangeListener(mListener);
	}

	/**
	 * Precondition: the constructor has run, so indicatorLayout exists. Example: [1, 3, 5] gives
	 * three dots with the first one white, and three pages showing the inbox, stamps and
	 * membership images.
	 */
	public void getTagsAndInflate(ArrayList<Integer> param) {
		helpScreensArray = new ArrayList<Integer>();
		helpScreensArray.addAll(param);
		indicatorLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i = 0; i < param.size(); i++) {
			// Copied into a final local because the click listener captures it; the loop variable
			// itself cannot be captured.
			final int pagerIndex  = i;
			View view = inflater.inflate(R.layout.imageview, null);
			// The first dot starts white because page 0 is the one shown first.
			if(i == 0) {
				((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.circle_white);
			} else {
				((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.circle_gray);
			}


			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(staggerdPager != null) {

						staggerdPager.setCurrentItem(pagerIndex);
					}
				}
			});
			indicatorLayout.addView(view);
		}
		// The adapter is attached only after the dots exist, so that onPageSelected finds a dot
		// for each page.
		startThePagerAdapter();
	}

	void startThePagerAdapter() {
		setPagerAdapter();
	}


	class HelperPagerAdapter extends PagerAdapter implements OnClickListener{



		@Override
		public int getCount() {
			return helpScreensArray.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}


		@Override
		public Object instantiateItem(View container, int position) {

			LogUploader.addLog(TAG,"PAGER ITEM : instantiateItem() - position : " + position);
			LayoutInflater inflater = (LayoutInflater) HelpPagerView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View fullscreenView  = inflater.inflate(R.layout.image_fullscreen, null);
			((AspectImageView) fullscreenView.findViewById(R.id.thumbnail)).setVisibility(View.GONE);
			fullscreenView.setTag(helpScreensArray.get(position));
			fullscreenView.setId(position);
			// pick the instruction image for the help screen type
			switch(helpScreensArray.get(position)) {

				// Type codes with no case here, such as 0 or 7, still get a page, but it has no
				// background.
				case 1:
					fullscreenView.setBackgroundResource(R.drawable.inbox_instruction);
					break;
				case 2:
					fullscreenView.setBackgroundResource(R.drawable.sidemenu_instruction);
					break;
				case 3:
					fullscreenView.setBackgroundResource(R.drawable.stamps_instruction);
					break;
				case 4:
					fullscreenView.setBackgroundResource(R.drawable.campaign_setting_instruction);

					break;

				case 5:
					fullscreenView.setBackgroundResource(R.drawable.membership_card);

					break;

				case 6:
					fullscreenView.setBackgroundResource(R.drawable.employee_list);

					break;
			}
			((ViewPager) container).addView(fullscreenView);
			// The inflated view is itself the page key; isViewFromObject matches it by identity.
			return fullscreenView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			LogUploader.addLog(TAG,"PAGER ITEM :  destroyItem() - position : "+ position);
			((ViewPager) container).removeView((View) object);
		}

		@Override	public boolean isViewFromObject(View view, Object object) { 
			return view == ((View) object); 
		}

		@Override	public void finishUpdate(View container) {}

		/**
		 * Nothing is saved or restored; pages are always rebuilt from helpScreensArray.
		 */
		@Override	public void restoreState(Parcelable state, ClassLoader loader) {}
		@Override	public Parcelable saveState() { return null; }
		@Override	public void startUpdate(View container) {}

		@Override
		public void onClick(View v) {
			LogUploader.addLog(TAG,"onClick()  clicked ");

		}
	}

	public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Example with 4 pages and position 3: dot 3 turns white, the others turn gray, and the
		 * button reads done. At position 2 the button reads skip again.
		 */
		@Override
		public void onPageSelected(int position) {
			LogUploader.addLog(TAG,"onPageSelected()  position :" + position);
			for(int i = 0; i < indicatorLayout.getChildCount( ); i++) {
				View view = indicatorLayout.getChildAt(i);
				if(i == position) {
					((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.circle_white);
				} else {
					((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.circle_gray);
				}
			}
			if(position == (helpScreensArray.size() - 1)) {
				skipButton.setText(R.string.done_help);
			} else {
				skipButton.setText(R.string.skip_help);
			}

		}
	}

}
