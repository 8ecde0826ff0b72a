/*
 * Feeds a list view with chapter titles taken from the title array of the first entity in the
 * given list, not one row per entity. Rows alternate between two background colors by position.
 * Each row view keeps its widgets in a holder attached as its tag, so a recycled view skips the
 * view lookups.
 */
package com.sollevo.en.eights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.entity.ChapterEntity;
import com.sollevo.en.eights.utils.ComTextView3;

import java.util.ArrayList;

public class ChapterAdapter extends BaseAdapter {
	
	private Context con;
	private LayoutInflater inflater;
	private ArrayList<ChapterEntity> chapters;
	private ChapterHolder chapterHolder;

	
	public ChapterAdapter(Context con, ArrayList<ChapterEntity> chapters){
		this.con = con;
		this.chapters = chapters;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		// The row count is the title array length of the first entity only; a null or empty list
		// gives zero rows.
		if(chapters != null && chapters.size()>0){
			return chapters.get(0).getChapter_title().length;
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		chapterHolder = new ChapterHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chapter_inflate2, null);
			chapterHolder.chapter_title = (ComTextView3) convertView.findViewById(R.id.chapterTextList);
			chapterHolder.chapter_inflater_rlayout = (RelativeLayout) convertView.findViewById(R.id.chapter_inflater_rlayout);
			convertView.setTag(chapterHolder);
		}else{
			chapterHolder = (ChapterHolder) convertView.getTag();
		}
		// Even positions get the first color and odd positions the second, so position 3 shows
		// color2.
		if(position%2 == 0){
			chapterHolder.chapter_inflater_rlayout.setBackgroundResource(R.color.chapter_inflater_rlayout_color1);
		}else{
			chapterHolder.chapter_inflater_rlayout.setBackgroundResource(R.color.chapter_inflater_rlayout_color2);
		}
		// This reads the same first entity's array that getCount used, so the position stays
		// within the array that sized the list.
		chapterHolder.chapter_title.setText(chapters.get(0).getChapter_title()[position]);
		return convertView;
	}
	
	class ChapterHolder{
		ComTextView3 chapter_title;
		RelativeLayout chapter_inflater_rlayout;
	}

}
