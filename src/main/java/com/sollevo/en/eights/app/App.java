/*
 * Holds process-wide state shared across screens: chapter lists, downloaded songs, lesson content,
 * the current user, video favorites and several flags. Other code reaches it through the static
 * app field. That field is set in onCreate, so it stays null until the application object is
 * created.
 */
package com.sollevo.en.eights.app;

import android.app.Application;

import com.sollevo.en.eights.entity.ChapterEntity;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.eights.entity.SongEntity;
import com.sollevo.en.eights.entity.UserEntity;

import java.util.ArrayList;

public class App extends Application {
	
	public static App app;

	public ArrayList<ChapterEntity> chapterEntitys = new ArrayList<ChapterEntity>();//课文列表章节
	public ArrayList<ChapterEntity> chapterEntitys_lesson = new ArrayList<ChapterEntity>();//课程列表章节
	public ArrayList<ChapterEntity> chapterEntitys_songs = new ArrayList<ChapterEntity>();

	public ArrayList<SongEntity> downSongEntitys = new ArrayList<SongEntity>();//下载列表

	public ArrayList<ContentEntity> contentEntitys;//课文列表内容
	
	public UserEntity user;
	
	public int into_app_number = 0;
	
	public boolean isDownMusicing = false;//是否在下载音频
	
	public ArrayList<String> scVedioList = new ArrayList<String>();//视频收藏列表
	
	public boolean isReadDB = true;//检查数据库是否已读取
	
	@Override
	public void onCreate() {
		// The field is assigned before super.onCreate, so the reference exists as soon as creation
		// begins.
		app = this;
		super.onCreate();
	}

}
