/*
 * Collects the program's fixed values as public static final fields: chapter counts, preference
 * and bundle key strings, local file names, storage folder paths and an xml and lesson name pair
 * for each course. All are compile-time constants, so classes that use them get the values inlined
 * when compiled and must be rebuilt after a change. The folder paths are built from SDCARD_FOLDER
 * by concatenation. The xml names are the strings ContentSource matches to choose a lesson's audio
 * source.
 */
package com.sollevo.en.eights.source;

public class AppDefine {
	/**
	 * The Android media scanner skips a folder that holds a file with this name, so media stored
	 * beside it stays out of system galleries and players.
	 */
	public static final String nomediaFile=".nomedia";//sdcard隐藏文件
	
	public static final int intoAppNum=1;//首次intoApp状态常量
	/**
	 * The ContentSource loop takes its lesson count from the first chapter entity's title array,
	 * not from these counts, so editing a count does not change how many lessons it builds.
	 */
	public static final int chapter_eight_num=39;//八技能主表chapter数量
	public static final int chapter_bsww01_num=100;//标准英语第一册chapter数量
    public static final int chapter_lyfy_num=100;//疯狂英语learning english初级篇chapter数量
    public static final int chapter_new02_num=96;//新概念英语二册chapter数量
    public static final int chapter_tdyxyy_num=36;//堂点英语英语chapter数量
    public static final int chapter_gous_num=78;//老九学堂英语电台chapter数量
    public static final int chapter_day365_num=72;//365天英语chapter数量
    public static final int chapter_pword4_num=64;//英语4级红宝书chapter数量
    
	public static final String PAY_XUEXI_JINBI="pay_xuexi_jinbi";//学习卡消费总金币
	public static final String ARRLENGTH="arr_length";
	
    public static final String USER_PAY_FILE_NAME="eight_service.txt";//服务器操作结果存放本地txt文件名称
	
	//分享返回界面次数
	public static final String playMusicNumShare="playMusicNumShare";
	//分享返回界面次数
	public static final String downMusicNumShare="downMusicNumShare";
    //listview歌词收藏界面共享首选项
	public static final String sharePer_shoucang="sharePer_shoucang";
    //主界面音乐播放界面数组存储共享首选项
	public static final String playMusicSdFile="playmusic_remake";
	//分享界面音乐界面数组存储共享首选项
	public static final String downMusicSdFile="dmusic_remake";
	public static final String CHAPTER_XML_NAME="chapter_name";//传递xml文件名常量
	public static final String LESSON_TXT_NAME="lesson_txt_name";//传递lesson txt名字常量
	
	public static final String UPDATE_MP3VIP_FAILURE="UPDATE_MP3VIP_FAILURE";//设置服务器（mp3会过期，同步数据方式）
	public static final String UPDATE_VEDIOVIP_FAILURE="UPDATE_VEDIOVIP_FAILURE";//设置服务器（vedio会过期，同步数据方式）
	public static final String INTO_APP_NUMBER="into_app_number";
	
	//服务常量
	public static final String crrentVer="CRRENT_VER";

	//SharedPreference
	public static final String DATABASE_NAME="en_eight";
	public static final String DATABASE_NAME2="en_eight2";
	
	public static final String SETTING_PARAM_NAME="settingParam";//设置（非动画）SharedPreference保存名
	public static final String SETTING_CONTENT_FONT_SIZE="font_size";//设置正文大小
	public static final String SETTING_CONTENT_BG="content_bg";//设置正文背景
	public static final String SETTING_CONTENT_BG_LIGHT="bg_light";//设置正文(播放界面)背景
	public static final String SETTING_PLAY_MODEL="play_model";//设置跟读界面
	public static final String SETTING_PLAY_TYPE="playType";//设置播放界面动画背景（需记录选择的状态）
	
	public static final String downMusicEntity="downMusicEntity";//传递下载音乐对象
	
	// SD卡默认存放文件夹
	public static final String SDCARD_FOLDER="en_eight";
	/**
	 * Each path is relative, with no leading slash, and resolved at compile time, so
	 * SDCARD_IMG_FOLDER is "en_eight/img". Changing SDCARD_FOLDER moves every derived folder, the
	 * lyric folder included.
	 */
	public static final String SDCARD_IMG_FOLDER=SDCARD_FOLDER+"/img";
	public static final String SDCARD_SERVICE_FOLDER=SDCARD_FOLDER+"/server";
	
	public static final String SDCARD_MUSIC_FOLDER=SDCARD_FOLDER+"/music";
	/**
	 * Nested under the music folder, this evaluates to "en_eight/music/lyric".
	 */
	public static final String SDCARD_MUSIC_LYRIC_FOLDER=SDCARD_MUSIC_FOLDER+"/lyric";

	/**
	 * ContentSource compares its lessonName argument to these xml names with equals. Each value
	 * must stay distinct, or the first matching branch there would take both courses.
	 */
	public static final String xml_eight_name="eight_chapter_list";//主界面表gridview课程名
	public static final String lesson_eight_name="eight_lesson";//关联课程对应开始字串

	public static final String xml_bsww01_name="bsww01_list";//主界面表gridview课程名
	public static final String lesson_bsww01_name="bsww01_";//关联课程对应开始字串

    public static final String xml_lyfy_name="en_lyfy";//主界面表gridview课程名
    public static final String lesson_lyfy_name="lyfy_";//关联课程对应开始字串

    public static final String xml_new02_name="en_new02";//主界面表gridview课程名
    public static final String lesson_new02_name="new02_lesson";//关联课程对应开始字串
    
    public static final String xml_tdyxyy_name="en_tdyxyy";//主界面表gridview课程名
    public static final String lesson_tdyxyy_name="tdyxyy";//关联课程对应开始字串
    
    public static final String xml_gous_name="gous_chapter_list";//主界面表gridview课程名
    public static final String lesson_gous_name="gous_lesson";//关联课程对应开始字串
    
    public static final String xml_pword4_name="pword4_chapter_list";//主界面表gridview课程名
    public static final String lesson_pword4_name="word4_p_lesson";//关联课程对应开始字串
    
    public static final String xml_day365_name="365day_chapter_list";//主界面表gridview课程名
    public static final String lesson_day365_name="365day_lesson";//关联课程对应开始字串
    
    public static final String share_url="http://app.mi.com/detail/31530?ref=search";//分享APP地址
    
}
