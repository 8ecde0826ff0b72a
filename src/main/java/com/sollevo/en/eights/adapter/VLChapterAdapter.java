/*
 * Lists video lesson chapters as numbered titles, one row per entity in the given list. Each row
 * view holds its two text views in a holder set as its tag, so a recycled view reuses them and
 * only the text changes.
 */
package com.sollevo.en.eights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.entity.VLChapterEntity;

import java.util.ArrayList;

public class VLChapterAdapter extends BaseAdapter {
	
	private Context con;
	private LayoutInflater inflater;
	private ArrayList<VLChapterEntity> chapters;
	private ChapterHolder chapterHolder;

	
	public VLChapterAdapter(Context con, ArrayList<VLChapterEntity> chapters){
		this.con = con;
		this.chapters = chapters;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for a position.
		if(chapters != null && chapters.size()>0){
			return chapters.size();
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
		if (convertView == null) {
			chapterHolder = new ChapterHolder();
			convertView = inflater.inflate(R.layout.vlchapter_item, null);
			chapterHolder.vlchapter_num = (TextView) convertView.findViewById(R.id.vlchapter_num);
			chapterHolder.vlchapter_title_text = (TextView) convertView.findViewById(R.id.vlchapter_title_text);
			convertView.setTag(chapterHolder);
		}else{
			chapterHolder = (ChapterHolder) convertView.getTag();
		}
		// Numbering is one-based: position 0 shows "1." and position 4 shows "5.".
		chapterHolder.vlchapter_num.setText((position+1)+".");
		chapterHolder.vlchapter_title_text.setText(chapters.get(position).getVlChapterTile());
		return convertView;
	}
	
	class ChapterHolder{
		TextView vlchapter_title_text;
		TextView vlchapter_num;
	}

}
