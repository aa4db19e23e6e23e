/*
 * Stand-in for AppIntro (com.github.paolorotolo.appintro), written for this project from the
 * app's calls (MyAppIntro): the library is served only for the old support library, not AndroidX.
 * It shows the added slides in a ViewPager with skip, next and done buttons made in code. It has
 * no resources, styles, page indicator, animations, colours, vibration or permission slides.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses add their slides with addSlide after super.onCreate and react to skip and done by
 * overriding onSkipPressed and onDonePressed; this class closes nothing by itself.
 */
public abstract class AppIntro extends AppCompatActivity {

	private final List<Fragment> slides = new ArrayList<Fragment>();
	private ViewPager pager;
	private SlidesAdapter adapter;
	private Button skipButton;
	private Button nextButton;
	private Button doneButton;
	private CharSequence skipText = "SKIP";
	private CharSequence doneText = "DONE";
	private int currentPosition = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		pager = new ViewPager(this);
		// FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one.
		pager.setId(View.generateViewId());
		adapter = new SlidesAdapter();
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Fragment oldFragment = slideAt(currentPosition);
				currentPosition = position;
				updateButtons();
				onSlideChanged(oldFragment, slideAt(position));
			}
		});
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);

		skipButton = new Button(this);
		skipButton.setText(skipText);
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipPressed(slideAt(pager.getCurrentItem()));
			}
		});
		bar.addView(skipButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		bar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));

		nextButton = new Button(this);
		nextButton.setText("\u2192");
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
		});
		bar.addView(nextButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		doneButton = new Button(this);
		doneButton.setText(doneText);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDonePressed(slideAt(pager.getCurrentItem()));
			}
		});
		bar.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		updateButtons();
	}

	/**
	 * Appends a slide after the ones already added.
	 */
	public void addSlide(@NonNull Fragment fragment) {
		slides.add(fragment);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateButtons();
	}

	public void setSkipText(@Nullable CharSequence text) {
		skipText = text;
		if (skipButton != null) {
			skipButton.setText(text);
		}
	}

	public void setDoneText(@Nullable CharSequence text) {
		doneText = text;
		if (doneButton != null) {
			doneButton.setText(text);
		}
	}

	/**
	 * Called with the slide on screen when skip is pressed. Does nothing here.
	 */
	public void onSkipPressed(@Nullable Fragment currentFragment) {
	}

	/**
	 * Called with the slide on screen when done is pressed on the last slide. Does nothing here.
	 */
	public void onDonePressed(@Nullable Fragment currentFragment) {
	}

	/**
	 * Called after the pager has moved to another slide. Does nothing here.
	 */
	public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
	}

	private Fragment slideAt(int position) {
		if (position >= 0 && position < slides.size()) {
			return slides.get(position);
		}
		return null;
	}

	/**
	 * Skip and next show before the last slide, done only on it.
	 */
	private void updateButtons() {
		if (pager == null) {
			return;
		}
		boolean lastSlide = pager.getCurrentItem() >= slides.size() - 1;
		skipButton.setVisibility(lastSlide ? View.GONE : View.VISIBLE);
		nextButton.setVisibility(lastSlide ? View.GONE : View.VISIBLE);
		doneButton.setVisibility(lastSlide ? View.VISIBLE : View.GONE);
	}

	private class SlidesAdapter extends FragmentPagerAdapter {

		SlidesAdapter() {
			super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			return slides.get(position);
		}

		@Override
		public int getCount() {
			return slides.size();
		}
	}
}
