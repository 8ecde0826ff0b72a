/*
 * Shows video categories in a grid, each labelled with its name and the number of video chapters
 * that belong to it. A chapter belongs to a category when its class field equals the category's
 * object id. The selected flag on each category, set outside this adapter, picks between two
 * backgrounds.
 */
package com.sollevo.en.eights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.eights.entity.VClass;

import java.util.ArrayList;

public class VClassAdapter extends BaseAdapter {
	
	private Context con;
	private LayoutInflater inflater;
	private ArrayList<VClass> vClasses;
	private ArrayList<VChapterEntity> vChapters;
	private ChapterHolder chapterHolder;
	
	public VClassAdapter(Context con, ArrayList<VClass> vClasses,ArrayList<VChapterEntity> vChapters){
		this.con = con;
		this.vClasses = vClasses;
		this.vChapters = vChapters;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		if(vClasses != null && vClasses.size()>0){
			return vClasses.size();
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
			convertView = inflater.inflate(R.layout.vclass_gridview_item, null);
			chapterHolder.btnVClass = (TextView) convertView.findViewById(R.id.btn_vclass);
			convertView.setTag(chapterHolder);
		}else{
			chapterHolder = (ChapterHolder) convertView.getTag();
		}
		
		// 统计属于该分类的视频数量
		int j = 0;
		// Every chapter is scanned on each bind, so the cost per row grows with the chapter list.
		// vChapters must not be null here, because getCount only checks vClasses.
		for(int i=0; i < vChapters.size(); i++){
			if(vClasses.get(position).getObjectId().equals(vChapters.get(i).getvClass())){
				j++;
			}
		}
		
		// With three matching chapters the label is the category name followed by "(3)"; with no
		// matches it ends in "(0)".
		chapterHolder.btnVClass.setText(vClasses.get(position).getvClass()+"("+j+")");
		
		if(vClasses.get(position).isSelect()){
			chapterHolder.btnVClass.setBackgroundResource(R.drawable.menu_item_down2);
		}else{
			chapterHolder.btnVClass.setBackgroundResource(R.drawable.click_menu_item2);
		}
		return convertView;
	}
	
	class ChapterHolder{
		TextView btnVClass;
	}

}
