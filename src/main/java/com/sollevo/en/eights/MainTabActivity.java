/*
 * Main screen with four tabs, each a fragment in a ViewPager at indexes 0 to 3. A tab press and a
 * swipe both end the same way: ClickBtn resets all four buttons to their normal look, then the
 * chosen one gets its pressed image and colour. Tab clicks move the pager, and the pager's
 * page-change listener updates the buttons, so the two stay in step whichever the user touches.
 * Back opens an exit confirmation dialog.
 */
package com.sollevo.en.eights;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.sollevo.en.eights.adapter.MainFragmentAdapter;
import com.sollevo.en.eights.fragment.ChapterFragment;
import com.sollevo.en.eights.fragment.MusicFmFragment;
import com.sollevo.en.eights.fragment.MySpceFragment;
import com.sollevo.en.eights.fragment.VChapterFragment;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.view.MianTabBtn;

import java.util.ArrayList;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener {
	private MianTabBtn main_tab_lesson_btn, main_tab_vedio_btn,
			main_tab_music_btn, main_tab_myspace_btn;
	private ViewPager main_viewpager;
	private ArrayList<Fragment> fragments;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main_tab);

		initView();
		setViewPagerData();
	}

	
	@SuppressLint("ClickableViewAccessibility")
	public  void initView(){
		main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
		main_tab_lesson_btn = (MianTabBtn) findViewById(R.id.main_tab_lesson_btn);
		main_tab_vedio_btn = (MianTabBtn)findViewById(R.id.main_tab_vedio_btn);
		main_tab_music_btn = (MianTabBtn) findViewById(R.id.main_tab_music_btn);
		main_tab_myspace_btn = (MianTabBtn)findViewById(R.id.main_tab_myspace_btn);
		
		main_tab_lesson_btn.setText(getResources().getString(R.string.main_home));
		// Page 0 is shown first, so only the lesson button starts in its pressed look and the
		// other three start normal.
		main_tab_lesson_btn.setBtnSelectBgImg(R.drawable.navigation_bar_novel_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
		main_tab_vedio_btn.setText(getResources().getString(R.string.main_vedios));
		main_tab_vedio_btn.setBtnSelectBgImg(R.drawable.navigation_bar_store_normal, getResources().getColor(R.color.main_tab_text_btn_color));
		main_tab_music_btn.setText(getResources().getString(R.string.main_music_fm));
		main_tab_music_btn.setBtnSelectBgImg(R.drawable.navigation_bar_discovery_normal, getResources().getColor(R.color.main_tab_text_btn_color));
		main_tab_myspace_btn.setText(getResources().getString(R.string.main_friends));
		main_tab_myspace_btn.setBtnSelectBgImg(R.drawable.navigation_bar_user_normal, getResources().getColor(R.color.main_tab_text_btn_color));

		main_tab_lesson_btn.setOnClickListener(this);
		main_tab_vedio_btn.setOnClickListener(this);
		main_tab_music_btn.setOnClickListener(this);
		main_tab_myspace_btn.setOnClickListener(this);
		 
	}
	
	public void setViewPagerData() {
		fragments = new ArrayList<Fragment>();
		ChapterFragment mChapterFragment = new ChapterFragment();
		VChapterFragment mVChapterFragment = new VChapterFragment();
		MusicFmFragment mMusicFmFragment = new MusicFmFragment();
		MySpceFragment mMySpceFragment = new MySpceFragment();
		
		fragments.add(mChapterFragment);
		fragments.add(mVChapterFragment);
		fragments.add(mMusicFmFragment);
		fragments.add(mMySpceFragment);
		
		// The list order fixes the page indexes that onClick and onPageSelected map to buttons.
		// Reordering it would pair tabs with the wrong pages.
		MainFragmentAdapter mFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
		main_viewpager.setAdapter(mFragmentAdapter);
		main_viewpager.setCurrentItem(0);
		main_viewpager.setOnPageChangeListener(new MainPaperChangeListener());
		// A limit of 4 is more than the three other pages, so every fragment stays alive and keeps
		// its state while off screen.
		main_viewpager.setOffscreenPageLimit(4);
	}
	
	@Override
	public void onClick(View v) {
		// Every button goes back to normal first, so at most one is highlighted after the switch
		// below.
		ClickBtn();
		switch (v.getId()) 
		{
		case R.id.main_tab_lesson_btn:
			// Moving to a different page also fires onPageSelected, which repeats the reset and
			// highlight for the same tab, so the result is the same either way.
			main_viewpager.setCurrentItem(0);
			main_tab_lesson_btn.setBtnSelectBgImg(R.drawable.navigation_bar_novel_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
			break;
		case R.id.main_tab_vedio_btn:
			main_viewpager.setCurrentItem(1);
			main_tab_vedio_btn.setBtnSelectBgImg(R.drawable.navigation_bar_store_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
			break;
		case R.id.main_tab_music_btn:
			main_viewpager.setCurrentItem(2);
			main_tab_music_btn.setBtnSelectBgImg(R.drawable.navigation_bar_discovery_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
			break;
		case R.id.main_tab_myspace_btn:
			main_viewpager.setCurrentItem(3);
			main_tab_myspace_btn.setBtnSelectBgImg(R.drawable.navigation_bar_user_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Keeps the buttons in step when the user swipes between pages. Only onPageSelected does any
	 * work.
	 */
	class MainPaperChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int index) {
			// Example: swiping from page 0 to page 2 resets all buttons, then gives the music
			// button its pressed image. The setCurrentItem call asks for the page already showing.
			ClickBtn();
			switch (index) 
			{
			case 0:
				main_viewpager.setCurrentItem(0);
				main_tab_lesson_btn.setBtnSelectBgImg(R.drawable.navigation_bar_novel_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
				break;
			case 1:
				main_viewpager.setCurrentItem(1);
				main_tab_vedio_btn.setBtnSelectBgImg(R.drawable.navigation_bar_store_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
				break;
			case 2:
				main_viewpager.setCurrentItem(2);
				main_tab_music_btn.setBtnSelectBgImg(R.drawable.navigation_bar_discovery_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
				break;
			case 3:
				main_viewpager.setCurrentItem(3);
				main_tab_myspace_btn.setBtnSelectBgImg(R.drawable.navigation_bar_user_press, getResources().getColor(R.color.main_tab_text_btn_pre_color));
				break;
			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Puts all four buttons back to their normal image, text and colour, and callers then
	 * highlight one. Without it, the previously pressed tab would stay highlighted.
	 */
	public void ClickBtn() {
		main_tab_lesson_btn.setText(getResources().getString(R.string.main_home));
		main_tab_lesson_btn.setBtnSelectBgImg(R.drawable.navigation_bar_novel_normal, getResources().getColor(R.color.main_tab_text_btn_color));
		main_tab_vedio_btn.setText(getResources().getString(R.string.main_vedios));
		main_tab_vedio_btn.setBtnSelectBgImg(R.drawable.navigation_bar_store_normal, getResources().getColor(R.color.main_tab_text_btn_color));
		main_tab_music_btn.setText(getResources().getString(R.string.main_music_fm));
		main_tab_music_btn.setBtnSelectBgImg(R.drawable.navigation_bar_discovery_normal, getResources().getColor(R.color.main_tab_text_btn_color));
		main_tab_myspace_btn.setText(getResources().getString(R.string.main_friends));
		main_tab_myspace_btn.setBtnSelectBgImg(R.drawable.navigation_bar_user_normal, getResources().getColor(R.color.main_tab_text_btn_color));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of Back opens the dialog, so a held key does not stack
		// dialogs. The event is still passed on to the default dispatch afterwards.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK
				&& event.getAction()==KeyEvent.ACTION_DOWN
				&& event.getRepeatCount()==0) {
			BaseUtils.logoutDialog(this, this,
					"退出提示",
					"要退出“" + BaseUtils.getCurrentAppName(this) + "”吗？");
		}
		return super.dispatchKeyEvent(event);
	}
	
	

}
