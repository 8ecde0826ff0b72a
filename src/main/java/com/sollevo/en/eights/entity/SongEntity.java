/*
 * Holds one song as a Bmob backend record, each field behind a plain getter and setter;
 * DownloadServices receives it as a Serializable intent extra.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 音乐：歌曲名、歌手、音频地址、类型和歌词文件
 */
public class SongEntity extends BmobObject {

	/**
	 * Fixed version id for the Java serialization behind that intent extra.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Also names the downloaded file (songName + ".mp3") and is the key DownloadServices checks
	 * before adding a finished download to T_DownMusicsDao.
	 */
	private String songName;
	private String singer;
	private String songUrl;
	/**
	 * The objectId of the song's type, compared with the music_type_* values of ComInterface.
	 */
	private String songTypeId;
	private int songLikeNum;
	private BmobFile songLycFile;

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public void setSongUrl(String songUrl) {
		this.songUrl = songUrl;
	}

	public String getSongTypeId() {
		return songTypeId;
	}

	public void setSongTypeId(String songTypeId) {
		this.songTypeId = songTypeId;
	}

	public int getSongLikeNum() {
		return songLikeNum;
	}

	public void setSongLikeNum(int songLikeNum) {
		this.songLikeNum = songLikeNum;
	}

	public BmobFile getSongLycFile() {
		return songLycFile;
	}

	public void setSongLycFile(BmobFile songLycFile) {
		this.songLycFile = songLycFile;
	}

}
