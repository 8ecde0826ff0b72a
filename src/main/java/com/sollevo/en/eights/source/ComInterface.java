/*
 * Declares shared int and String constants for the music player: play order modes, play and pause
 * tags, bundle keys and type tags, order-text markers and service levels. Interface fields are
 * implicitly public, static and final, so any class reads them without an instance.
 */
package com.sollevo.en.eights.source;

public interface ComInterface {
	//播放类型常量值
	static final int MUSIC_PLAY_TYPE_SX=1;//顺序播放
	static final int MUSIC_PLAY_TYPE_SJ=2;//随机播放
	static final int MUSIC_PLAY_TYPE_XH_ONE=3;//单曲循环
	static final int MUSIC_PLAY_TYPE_XH_ALL=4;//顺序循环
	
	//自定义音乐广播常量
	static final int MUSIC_PLAY_TAG=1;//播放
	static final int MUSIC_PAUSE_TAG=2;//暂停
	
	
	//bundle出传递常量
	static final String music_tag="music_tag";
	static final String music_type_common="common";//普通类型
	static final String music_type_down="down";//下载音乐类型
	static final String music_type_like="like";//like音乐类型
	static final String music_type_jingdian="oApUOOOa";//经典类型
	static final String music_type_liuxing="VCn58889";//流行类型
	static final String music_type_fanchang="Z6XU0009";//反唱类型
	static final String music_type_yaogun="uWdkMMMX";//摇滚类型
	static final String music_type_yingshi="UA7g555F";//影视类型
	static final String music_type_learn="NcIuFFFM";//学习类型
	static final String music_is_pause="is_pause";//传递音乐暂停状态
	static final String music_is_playing="is_playing";//传递音乐播放状态
	static final String music_url="music_url";//传递音乐地址
	static final String music_play_sx_type="music_play_sx_type";//顺序播放的播放状态(单曲，全部循环等)
	static final String music_issd_url="music_issd_url";
	
	//服务器订单中分割字串
	static final String vip_pub_text="普通会员";
	static final String vip_mp3_text="终生Vip音频会员";
	static final String vip_vedio_text="终生Vip视频会员";
	
	/*************监听服务类型*************/
	static final int PUB_VIP_LEVEL=0;//服务充值普通会员
	static final int PUB_MP3VIP_LEVEL=1;//服务充值普通，音频vip会员
	static final int PUB_VEDIOVIP_LEVEL=2;//服务充值终生vip，视频vip会员
}
