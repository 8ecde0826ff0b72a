/*
 * Runs the music screen. A fragment loads a song list, either from a remote BmobQuery or from the
 * local downloads table, shows the current song, and starts MusicPlayService with Intents that
 * carry a play or pause tag, the song URL and the pause flag. The song list, the play index, the
 * play flags, the disc animator and several views are static, so the static mHandler can update
 * the screen when messages with progress, buffering, completion, network-loss or lyric-download
 * codes arrive. The previous and next buttons choose the new index by the saved play mode, then
 * call changeUIBg and playPauseSong. Free plays and downloads are counted both in shared
 * preferences and in files on the SD card; past a limit, the user is asked to register or to be
 * VIP.
 */
package com.sollevo.en.eights.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sollevo.en.eights.FanyiActivity;
import com.sollevo.en.eights.R;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.dao.T_DownMusicsDao;
import com.sollevo.en.eights.entity.SongEntity;
import com.sollevo.en.eights.service.DownloadServices;
import com.sollevo.en.eights.service.MusicPlayService;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.source.ComInterface;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.DownLoadFile;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;
import com.sollevo.en.eights.utils.TestNet;
import com.sollevo.en.eights.view.CustomProgressDialog;
import com.sollevo.en.eights.view.RegisterDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Fragment and click handler for the player screen; it implements ComInterface, which supplies the
 * music_type_*, MUSIC_PLAY_TYPE_* and Intent key constants used below.
 */
@SuppressLint("InflateParams")
public class MusicFmFragment extends Fragment implements OnClickListener, ComInterface {

	/**
	 * Root of the inflated layout; initView and onCreateView's caller depend on it being set
	 * before onActivityCreated.
	 */
	private View viewRoot;
	
	/**
	 * Static so changeUIBg, which is static and is called from mHandler, can swap the background
	 * without a fragment instance.
	 */
	public  static ImageView music_main_bg_img ;
	private ImageView pan_play_img ;
	private static TextView song_name_text ;
	private static TextView singer_text ;
	private static ProgressBar mp3_loading_proBar ;
	public  static SeekBar skbProgress ;
	
	private ImageButton song_like_btn ;
	private static ImageButton song_down_btn ;
	private ImageButton song_last_btn ;
	private static ImageButton song_paly_btn ;
	private ImageButton song_next_btn ;
	private ImageButton song_type_btn ;
	private ImageButton song_play_type_btn ;
	private ImageButton joke_btn ;
	private Button  song_lyc_btn ;
	
	private Button song_type_common_btn ;
	private Button song_type_like_btn ;
	private Button song_type_down_btn;
	private Button song_type_jingdian_btn ;
	private Button song_type_liuxing_btn ;
	private Button song_type_yaogun_btn ;
	private Button song_type_yingshi_btn ;
	private Button song_type_fanchang_btn ;
	private Button popwidow_blank_btn;
	private Button song_type_learn_btn;
	
	private static TextView song_lyc_text ;
	
    private PopupWindow mPopupWindow ;
    private PopupWindow mMusicLycWindow ;
    /**
     * The one shared song list: getSongsData replaces it, and the buttons, the lyric window and
     * mHandler all index it with musicPlayPostion. It is null until the first load, which is what
     * setUserVisibleHint tests.
     */
    public static ArrayList<SongEntity>  songEntitys ;
    /**
     * Must stay inside 0..songEntitys.size()-1 whenever songEntitys.get(musicPlayPostion) is read;
     * the previous/next logic wraps or stops at the ends to keep it there.
     */
    public static int  musicPlayPostion = 0 ; // 正在播放的音乐序号
    /**
     * False until the first play press; that press shows the loading bar once, and later presses
     * only toggle play and pause.
     */
    private boolean isFirstPlay = false ;
    /**
     * True while the last command sent to the service was play; playPauseSong flips it after
     * choosing the play or pause branch.
     */
    private static boolean isPlay = false ;
    /**
     * Sent to the service with every command. It becomes true on pause and stays true until a new
     * song or a reset clears it, so the play command after a pause also carries true.
     */
    private static boolean isPause = false ;
    /**
     * Gate for the previous, play and next buttons: true only after a load returned at least one
     * song.
     */
    private boolean isGetDataSucc = false;
	private CustomProgressDialog mCustomProgressDialog ;
    /**
     * Current song category; starts as the "all songs" type, matching the button highlighted in
     * initPopupWindow.
     */
    private String musicType = music_type_common;
    
    /**
     * Message codes for mHandler.what; DownLoadFile receives DOWN_MP3_SUCCESS in downMusicLyric,
     * and the other codes select the matching case in handleMessage.
     */
    public static final int  REFRESH_PLAY_PROGRESS =  1 ; // 刷新播放进度
    public static final int  REFRESH_MUSIC_BUFFERING_UPDATE =  2 ;  // 网络缓冲进度更新
    public static final int  MUSIC_PLAY_COMPELTE =  3 ;  // 播放完成一首歌
    public static final int  MUSIC_PLAY_TYPE_SX_NO_NEXT =  4 ;  // 播放到最后了，并且不是循环播放
    public static final int  DOWN_MUSIC_NEXT =  5 ;  // 下载音乐，并且开始下载下一首
    public static final int  NET_NOCONECT_PROGRESSBAR_GONE =  6 ; 
    public static final int  DOWN_MP3_SUCCESS =  7 ; 
    /**
     * Background drawables; changeUIBg picks one at random on each song change.
     */
    public static int[] bg_imgs = new int[]{R.drawable.m_bg01,R.drawable.m_bg02
    		,R.drawable.m_bg03,R.drawable.m_bg04,R.drawable.m_bg05,R.drawable.m_bg06,
    		R.drawable.m_bg07,R.drawable.m_bg08,R.drawable.m_bg09,R.drawable.m_bg10};
    /**
     * Static host activity, so the static handler can start DownloadServices and changeUIBg can
     * decode bitmaps.
     */
    public static Activity activity ;
    private RegisterDialog registerDialog ;
    
    private AdView adView ; // /百度广告

	/**
	 * Inflates with a null parent, so attributes that need the container are not applied; the
	 * class-level SuppressLint covers this.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// 实例化布局、设置布局
		viewRoot = inflater.inflate(R.layout.activity_music_fm, null);
		
		return viewRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Stored first because the static handler and changeUIBg use it once any message arrives.
		activity = getActivity() ;
		// The play state is static for the handler, and each new page starts with nothing playing.
		isPlay = false ;
		isPause = false ;
		// Order matters: the ad views must exist before initMusicLycWindow adds the banner,
		// initView must find song_type_btn, song_lyc_btn and pan_play_img before the two window
		// setups and panRotate use them, and setMusicPlayTypeIcon needs song_play_type_btn.
		initBaiduBannerAD();
		initView() ;   // 初始化
	    initPopupWindow() ;
	    initMusicLycWindow();
	    panRotate();
	    setMusicPlayTypeIcon() ;
        
        // Tells the Umeng push agent the app has started.
        PushAgent mPushAgent = PushAgent.getInstance(getActivity());
		mPushAgent.onAppStart();

		
		super.onActivityCreated(savedInstanceState);
	}
	/** 该方法作用是Fragment从屏幕消失或显示出来的时候都要调用这个方法*/
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads songs only the first time the page becomes visible; after that songEntitys is
		// non-null, even when empty, so later visibility changes do not reload. Without a
		// connection the downloaded songs are loaded instead.
		if(isVisibleToUser && songEntitys==null){
			if(NetworkUtils.isConnectInternet(getActivity())){
				getSongsData(music_type_common, false);
			}else{
				getSongsData(music_type_down, false);
				BaseUtils.toast(getActivity(), "已下载音乐");
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Creates the banner adView, later placed in the lyric window, and the interstitial interAd,
	 * shown from the play button. Most listener callbacks only log.
	 */
	public void  initBaiduBannerAD(){
		AdSettings.setKey(new String[] {  
		        "baidu", "中 国 "  
		    });
		String adPlaceId = "YOUR_BANNER_AD_PLACE_ID";// 模块ID
		adView = new AdView(getActivity(), adPlaceId);
		adView.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			/**
			 * 广告信息加载成功时执行 onAdShow
			 */
			@Override
			public void onAdShow(JSONObject info) {
				// 广告已经渲染出来
				Log.w("", "onAdShow " + info.toString());
			}

			/**
			 * AdView广告已经加载就绪时執行 onAdReady
			 */
			@Override
			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);
			}

			/** 当广告遭遇失败时间时执行 onAdFailed */
			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
			}

			/**
			 * 点击广告时执行 onAdClick
			 */
			@Override
			public void onAdClick(JSONObject info) {
				// 广告被用户点击
				Log.w("", "onAdClick " + info.toString());
			}
		});
		
		String adPlaceIdchap = "YOUR_INTERSTITIAL_AD_PLACE_ID";// 插屏
		interAd = new InterstitialAd(getActivity(),adPlaceIdchap );
		interAd.setListener(new InterstitialAdListener() {
			/** 广告被点击时的动作 */
			@Override
			public void onAdClick(InterstitialAd arg0) {
				Log.i("InterstitialAd", "onAdClick");
			}

			/** 广告被关闭时的动作 */
			@Override
			public void onAdDismissed() {
				Log.i("InterstitialAd", "onAdDismissed");
				// Reloads right after a dismissal so another interstitial can be ready.
				interAd.loadAd();
			}

			/** 广告加载失败时的动作 */
			@Override
			public void onAdFailed(String arg0) {
				
				Log.i("InterstitialAd", "onAdFailed");
			}

			/** 广告呈现时的动作 */
			@Override
			public void onAdPresent() {
				Log.i("InterstitialAd", "onAdPresent");
			}

			/** 广告加载完毕时的动作 */
			@Override
			public void onAdReady() {
				Log.i("InterstitialAd", "onAdReady");
			}
		});
		// Loaded up front so interAd.isAdReady() can already be true on the first play press.
		interAd.loadAd();
	}
	/** 初始化获取View对象 */
	@SuppressWarnings("deprecation")
	public void  initView(){
		
		// The one progress dialog; getSongsData shows it for remote loads and dismisses it on
		// either result.
		mCustomProgressDialog = CustomProgressDialog.createProDialog(getActivity()) ;
		
		music_main_bg_img = (ImageView)viewRoot.findViewById(R.id.music_main_bg_img) ;
		pan_play_img = (ImageView)viewRoot.findViewById(R.id.pan_play_img) ;
		song_name_text = (TextView)viewRoot.findViewById(R.id.song_name_text) ;
		singer_text = (TextView)viewRoot.findViewById(R.id.singer_text) ;
		mp3_loading_proBar = (ProgressBar)viewRoot.findViewById(R.id.mp3_loading_proBar) ;
		skbProgress = (SeekBar)viewRoot.findViewById(R.id.skbProgress) ;
		// Converts drags into a seek on the shared player; see SeekBarChangeEvent.
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        
		song_type_btn = (ImageButton)viewRoot.findViewById(R.id.song_type_btn) ;
		song_like_btn = (ImageButton)viewRoot.findViewById(R.id.song_like_btn) ;
		song_last_btn = (ImageButton)viewRoot.findViewById(R.id.song_last_btn) ;
		song_paly_btn = (ImageButton)viewRoot.findViewById(R.id.song_paly_btn) ;
		song_next_btn = (ImageButton)viewRoot.findViewById(R.id.song_next_btn) ;
		song_down_btn = (ImageButton)viewRoot.findViewById(R.id.song_down_btn) ;
		song_play_type_btn = (ImageButton)viewRoot.findViewById(R.id.song_play_type_btn) ;
		joke_btn = (ImageButton)viewRoot.findViewById(R.id.joke_btn) ;
		
		song_lyc_btn = (Button)viewRoot.findViewById(R.id.song_lyc_btn) ;
		
		// The type and lyric buttons get their listeners in initPopupWindow and initMusicLycWindow
		// instead.
		song_like_btn.setOnClickListener(this);
		song_last_btn.setOnClickListener(this);
		song_paly_btn.setOnClickListener(this);
		song_next_btn.setOnClickListener(this);
		song_down_btn.setOnClickListener(this);
		joke_btn.setOnClickListener(this);
		song_play_type_btn.setOnClickListener(this);

	}
	/**
	 * Shows the icon for the saved play mode, which defaults to sequential when nothing is saved;
	 * an unknown value leaves the icon unchanged.
	 */
	public void setMusicPlayTypeIcon(){
		int play_sx_type = SharedPreferencesUtil.getInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_SX);
		
		switch (play_sx_type) {
		case MUSIC_PLAY_TYPE_SX:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_all_pressed);
			break;
		case MUSIC_PLAY_TYPE_SJ:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_random_pressed);
			break;
		case MUSIC_PLAY_TYPE_XH_ONE:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_single_pressed);
			break;
		case MUSIC_PLAY_TYPE_XH_ALL:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_mode_all_press);
			break;
		default:
			break;
		}
	}

	/**
	 * Music_type_down reads the local downloads table; every other type goes to the remote query,
	 * with music_type_common fetching all songs and any other type filtering on songTypeId. After
	 * a non-empty result, the first song's name and download state are shown, and isClickTypeItem
	 * true also starts playing it.
	 */
	public void getSongsData(String type,boolean isClickTypeItem){
		
		// A fresh empty list replaces the old one before the query runs. Until a non-empty answer
		// fills it, isGetDataSucc is false and the lyric button is hidden, so no button reads it.
		songEntitys = new ArrayList<SongEntity>() ;
		isGetDataSucc = false ;
		song_lyc_btn.setVisibility(View.GONE);
		
		if(!type.equals(music_type_down)){
						
			mCustomProgressDialog.show();
			BmobQuery<SongEntity> query = new BmobQuery<SongEntity>();
			if(!type.equals(music_type_common)){
				query.addWhereEqualTo("songTypeId", type);
			}
			// Only the newest 1000 songs are fetched; createdAt descending puts the latest first.
			query.setLimit(1000);
			query.order("-createdAt");			
			query.findObjects(getActivity(), new FindListener<SongEntity>() {
			    @Override
			    public void onSuccess(List<SongEntity> object) {
			    	if(mCustomProgressDialog!=null)
					  mCustomProgressDialog.dismiss() ;
			    	// An empty result keeps the empty list, and isGetDataSucc stays false.
			    	if(object == null || "".equals(object) || object.size()==0){
			    		BaseUtils.toast(getActivity(), "对不起，暂时没有该类型的歌曲");
						return  ;
			    	}
			    	isGetDataSucc = true ;
			    	songEntitys.clear();
			    	songEntitys.addAll(object);
			    	
					// Only the labels change here; playback starts only on the isClickTypeItem
					// path below.
					song_name_text.setText(songEntitys.get(0).getSongName());
					singer_text.setText(songEntitys.get(0).getSinger());
					// 检测是否已经下载
					if(!BaseUtils.isFileExist("en_eight/music/", songEntitys.get(0).getSongName()+".mp3")){							
						song_down_btn.setBackgroundResource(R.drawable.click_song_down_btn);
						song_down_btn.setEnabled(true);
					}else{
						song_down_btn.setBackgroundResource(R.drawable.ic_play_downloaded);
						song_down_btn.setEnabled(false);
					}	
					// True only from the type menu; the first load passes false, so the screen
					// shows the first song without playing it.
					if(isClickTypeItem){
						if(songEntitys!=null && songEntitys.size()>0)
						 getMusicTypeSuccPlay(songEntitys.get(0)) ;
						else
						 BaseUtils.toast(getActivity(), "对不起，暂时没有该类型的歌曲");
					}
			    }
			    @Override
			    public void onError(int code, String msg) {
			    	if(mCustomProgressDialog!=null)
					  mCustomProgressDialog.dismiss() ;
			    	// A failed query leaves the list empty and the play buttons gated.
			    	isGetDataSucc = false ;
			    	BaseUtils.toast(getActivity(), "获取数据失败");
			    }
			});
		}else{
			// This branch never shows the dialog; the dismiss closes one that is still open.
			if(mCustomProgressDialog!=null)
			  mCustomProgressDialog.dismiss() ;
			// Reads the songs recorded as downloaded.
			T_DownMusicsDao mT_DownMusicsDao = new T_DownMusicsDao(getActivity()) ;
			ArrayList<SongEntity>  entitys = mT_DownMusicsDao.getDownentitys();
			// As in the remote branch, an empty list keeps isGetDataSucc false.
			if(entitys == null || "".equals(entitys) || entitys.size()==0){
				BaseUtils.toast(getActivity(), "对不起，暂时没有该类型的歌曲");
				return  ;
			}
			
			isGetDataSucc = true ;
			songEntitys.clear();
			songEntitys.addAll(entitys) ;
			song_name_text.setText(songEntitys.get(0).getSongName());
			singer_text.setText(songEntitys.get(0).getSinger());
			
			// 检测是否已经下载
			if(!BaseUtils.isFileExist("en_eight/music/", songEntitys.get(0).getSongName()+".mp3")){							
				song_down_btn.setBackgroundResource(R.drawable.click_song_down_btn);
				song_down_btn.setEnabled(true);
			}else{
				song_down_btn.setBackgroundResource(R.drawable.ic_play_downloaded);
				song_down_btn.setEnabled(false);
			}
			
			if(isClickTypeItem){
				if(songEntitys!=null && songEntitys.size()>0)
				 getMusicTypeSuccPlay(songEntitys.get(0)) ;
				else
				 BaseUtils.toast(getActivity(), "对不起，暂时没有该类型的歌曲");
			}
		}
	}
	

	// 获取某类型成功播放
	public void getMusicTypeSuccPlay(SongEntity entity){

		// Resets index, progress and flags so playPauseSong takes its start branch and sends a
		// play command for the first song.
		musicPlayPostion = 0 ;
		skbProgress.setProgress(0);
		isPlay = false ;
		isPause = false ;
		isFirstPlay  = true ;
		mp3_loading_proBar.setVisibility(View.VISIBLE);
		playPauseSong(entity) ;		
	}
	
     /**
      * Builds the full-screen type menu once; the background drawable together with
      * outside-touchable and focusable lets touches outside or the back key close it.
      */
     @SuppressLint("InflateParams")
	private void initPopupWindow() {  
         View view = LayoutInflater.from(getActivity()).inflate(R.layout.song_type_popwindow, null);  
         mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);  
         mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
         mPopupWindow.setOutsideTouchable(true);  
         mPopupWindow.setFocusable(true) ;
         mPopupWindow.setAnimationStyle(R.style.class_popwindow_style) ;
     
         song_type_common_btn = (Button)view.findViewById(R.id.song_type_common_btn) ;
         song_type_like_btn = (Button)view.findViewById(R.id.song_type_like_btn) ;
         song_type_down_btn = (Button)view.findViewById(R.id.song_type_down_btn) ;
         song_type_jingdian_btn = (Button)view.findViewById(R.id.song_type_jingdian_btn) ;
         song_type_liuxing_btn = (Button)view.findViewById(R.id.song_type_liuxing_btn) ;
         song_type_yaogun_btn = (Button)view.findViewById(R.id.song_type_yaogun_btn) ;
         song_type_yingshi_btn = (Button)view.findViewById(R.id.song_type_yingshi_btn) ;
         song_type_fanchang_btn = (Button)view.findViewById(R.id.song_type_fanchang_btn) ;
         popwidow_blank_btn = (Button)view.findViewById(R.id.popwidow_blank_btn) ;
         song_type_learn_btn = (Button)view.findViewById(R.id.song_type_learn_btn) ;

         
         // The "all songs" button starts highlighted, matching musicType's initial value.
         song_type_common_btn.setBackgroundResource(R.drawable.btn_light_n);
	     song_type_common_btn.setTextColor(getResources().getColor(R.color.song_type_select_color));
         
         // Every type button gets its own instance of the same listener; the like button has no
         // case in its switch, so pressing it reloads whatever musicType was set before.
         song_type_common_btn.setOnClickListener(new MusicTypeItemLinstner()); 
         song_type_like_btn.setOnClickListener(new MusicTypeItemLinstner());  
         song_type_down_btn.setOnClickListener(new MusicTypeItemLinstner());   
         song_type_jingdian_btn.setOnClickListener(new MusicTypeItemLinstner());   
         song_type_liuxing_btn.setOnClickListener(new MusicTypeItemLinstner());   
         song_type_yaogun_btn.setOnClickListener(new MusicTypeItemLinstner());    
         song_type_yingshi_btn.setOnClickListener(new MusicTypeItemLinstner());     
         song_type_fanchang_btn.setOnClickListener(new MusicTypeItemLinstner());      
         song_type_learn_btn.setOnClickListener(new MusicTypeItemLinstner());      
    	  
         
         // The type button toggles the menu below itself.
         song_type_btn.setOnClickListener(new OnClickListener() {		
 			@Override
 			public void onClick(View v) {
 	            if (mPopupWindow.isShowing()) {  
 	                mPopupWindow.dismiss();  
 	            } else {  
 	                mPopupWindow.showAsDropDown(song_type_btn);    
 	            }  
 			}
    	 });
         
         // The blank area of the full-screen menu closes it without changing the type.
         popwidow_blank_btn.setOnClickListener(new OnClickListener(){
        	 @Override
 			public void onClick(View v) {
        		  mPopupWindow.dismiss();
 			}
         });
    }
     
     /**
      * Interstitial created in initBaiduBannerAD; the play button shows it at most once per
      * fragment instance.
      */
     InterstitialAd interAd;
     /**
      * Builds the lyric window, whose text song_lyc_text is updated by downMusicLyric and by the
      * DOWN_MP3_SUCCESS case of mHandler.
      */
     public void initMusicLycWindow(){
         View view = LayoutInflater.from(getActivity()).inflate(R.layout.song_lyc_window, null);  
         LinearLayout AdLinearLayout = (LinearLayout) view.findViewById(R.id.AdLinearLayout);
         mMusicLycWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);  
         mMusicLycWindow.setBackgroundDrawable(new BitmapDrawable());  
         mMusicLycWindow.setOutsideTouchable(true);  
         mMusicLycWindow.setFocusable(true) ;
         mMusicLycWindow.setAnimationStyle(R.style.class_songLyc_popwindow_style) ;
         song_lyc_text = (TextView) view.findViewById(R.id.song_lyc_text);
         song_lyc_text.setText("歌词加载中...");
		 // The banner goes into the lyric window only when into_app_number is above 0 and there is
		 // no user or the user's vipType is 0.
		 if(App.app.into_app_number>0  && (App.app.user == null || App.app.user.getVipType()==0))
			AdLinearLayout.addView(adView);
		
         // Opening the window also loads the lyric of the song at musicPlayPostion; closing only
         // dismisses it.
         song_lyc_btn.setOnClickListener(new OnClickListener(){
        	 @Override
        	 public void onClick(View v){
				if (mMusicLycWindow.isShowing()) {
					mMusicLycWindow.dismiss();
				} else {
					mMusicLycWindow.showAsDropDown(song_lyc_btn);
					downMusicLyric(songEntitys.get(musicPlayPostion));
				}
        	 }
     });
   }
   
    /**
     * Lyrics are cached on the SD card under the song name. When the lyric is missing, it is
     * downloaded, and DOWN_MP3_SUCCESS then reloads the text from that file. Until then, and
     * when the download fails, the window says 暂无歌词.
     */
    public void downMusicLyric(SongEntity entity){
		if (BaseUtils.isFileExist(AppDefine.SDCARD_MUSIC_LYRIC_FOLDER,entity.getSongName())) {
			song_lyc_text.setText(BaseUtils.readFileSdcard(AppDefine.SDCARD_MUSIC_LYRIC_FOLDER, entity.getSongName()));		
		} else {
			song_lyc_text.setText("暂无歌词");
			if(entity.getSongLycFile()!=null &&
					entity.getSongLycFile().getFileUrl(getActivity())!=null &&
					!"".equals(entity.getSongLycFile().getFileUrl(getActivity()))){
				// The downloader gets mHandler and DOWN_MP3_SUCCESS, so completion comes back as
				// that message; the handler then reads the lyric of whichever song is current at
				// that moment.
				DownLoadFile downFile = new DownLoadFile(getActivity(), mHandler,DOWN_MP3_SUCCESS, false);
				downFile.downFile(entity.getSongLycFile().getFileUrl(getActivity()), AppDefine.SDCARD_MUSIC_LYRIC_FOLDER,entity.getSongName());
			}
		} 	
   }
      
   /**
    * Static so static views and flags can be changed by code holding no fragment instance; every
    * case uses fields that onActivityCreated and initView fill, so messages must not arrive before
    * then.
    */
   public static Handler mHandler = new Handler(){
	   @Override
	   public void handleMessage(Message msg) {
		switch (msg.what) {
		case REFRESH_PLAY_PROGRESS:
			mp3_loading_proBar.setVisibility(View.GONE) ;
			// msg.obj must be an Integer in seek bar units; the first progress update also hides
			// the loading spinner.
			skbProgress.setProgress((Integer)msg.obj);
			break;
		case REFRESH_MUSIC_BUFFERING_UPDATE:
			// Values of 0 or below are ignored; any positive buffering value updates the secondary
			// bar and hides the spinner.
			int bufferingValue = (Integer) msg.obj ;
            if (bufferingValue > 0) {
            	skbProgress.setSecondaryProgress(bufferingValue);
 				mp3_loading_proBar.setVisibility(View.GONE) ;
            }
			break;
		case MUSIC_PLAY_COMPELTE:
        	  // Shows the song now at musicPlayPostion with a new background, and the spinner
        	  // until that song reports progress.
        	  skbProgress.setProgress(0);
        	  mp3_loading_proBar.setVisibility(View.VISIBLE) ;
        	  changeUIBg(songEntitys.get(musicPlayPostion)) ;
	        break;
		case MUSIC_PLAY_TYPE_SX_NO_NEXT:
			skbProgress.setProgress(0) ;
			// Puts the play icon back and stops the disc, matching the reset flags below.
			song_paly_btn.setBackgroundResource(R.drawable.click_song_play_btn);
			if(panAnimator!=null && panAnimator.isRunning())
				panAnimator.cancel();
			// In sequential mode the end of the list resets playback to the first song without
			// starting it; the next press of play starts it.
			musicPlayPostion = 0 ;
			isPlay = false ;
			isPause = false ;
			break;
		case DOWN_MUSIC_NEXT:
			// 开始下载音乐
			Intent intent = new Intent(activity, DownloadServices.class);
			intent.putExtra(AppDefine.downMusicEntity, App.app.downSongEntitys.get(0));
			activity.startService(intent);
			break;
		case NET_NOCONECT_PROGRESSBAR_GONE:
			// The same reset as at the end of the list, but the spinner is hidden and the index is
			// kept.
			skbProgress.setProgress(0) ;
			if(panAnimator!=null && panAnimator.isRunning())
				panAnimator.cancel();
			song_paly_btn.setBackgroundResource(R.drawable.click_song_play_btn);
 			mp3_loading_proBar.setVisibility(View.GONE) ;
			isPlay = false ;
			isPause = false ;
			break;
		case DOWN_MP3_SUCCESS :
			// Rereads the cached lyric file; if it is still missing, the placeholder text stays.
			if(BaseUtils.isFileExist(AppDefine.SDCARD_MUSIC_LYRIC_FOLDER,songEntitys.get(musicPlayPostion).getSongName())){
				song_lyc_text.setText(BaseUtils.readFileSdcard(AppDefine.SDCARD_MUSIC_LYRIC_FOLDER, songEntitys.get(musicPlayPostion).getSongName()));	
			}else{
				song_lyc_text.setText("暂无歌词");
			}
			break;
		}
	   }
    };
    
    /**
     * Static so mHandler can cancel the disc rotation.
     */
    static ObjectAnimator panAnimator  ;  
    public void panRotate(){     
        // One turn from 360 to 0 degrees every 3 seconds, repeated forever with linear timing so
        // there is no pause between turns; it is only built here, and playPauseSong or the
        // previous/next buttons start it.
        panAnimator = ObjectAnimator.ofFloat(pan_play_img, "rotation", new float[] { 360.0F, 0.0F });
        panAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        panAnimator.setDuration(3000L);
        panAnimator.setInterpolator(new LinearInterpolator()); 
    }
    
    /**
     * Resets every type button, highlights the pressed one, maps its id to musicType, reloads with
     * isClickTypeItem true so the first song of the new list plays, then closes the menu.
     */
    class MusicTypeItemLinstner implements OnClickListener{
		@Override
		public void onClick(View v) {
		
			initMusicTypeView();
			
		    v.setBackgroundResource(R.drawable.btn_light_n);
		    ((TextView) v).setTextColor(getResources().getColor(R.color.song_type_select_color));
		      
			switch (v.getId()) {
	 		case R.id.song_type_common_btn:
				musicType = music_type_common ;
				break ;
			case R.id.song_type_down_btn:
				musicType = music_type_down ;
				break ;
			case R.id.song_type_jingdian_btn:
				musicType = music_type_jingdian;
				break ;
			case R.id.song_type_liuxing_btn:
				musicType = music_type_liuxing;
				break ;
			case R.id.song_type_yaogun_btn:
				musicType = music_type_yaogun;
				break ;
			case R.id.song_type_yingshi_btn:
				musicType = music_type_yingshi;
				break ;
			case R.id.song_type_fanchang_btn:
				musicType = music_type_fanchang;
				break ;
			case R.id.song_type_learn_btn:
				musicType = music_type_learn;
				break ;
			}
			
			getSongsData(musicType,true);
			mPopupWindow.dismiss();
		}	
    }
    
    /**
     * Puts all nine type buttons back to the unselected look before one is highlighted again.
     */
    public void initMusicTypeView(){
    	   
	    song_type_common_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_common_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_like_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_like_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_down_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_down_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_jingdian_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_jingdian_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_liuxing_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_liuxing_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_yaogun_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_yaogun_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_yingshi_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_yingshi_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	     
	    song_type_fanchang_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_fanchang_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	    
	    song_type_learn_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
	    song_type_learn_btn.setTextColor(getResources().getColor(R.color.song_type_common_color)); 
	    	    	
    }
      
      
	  /**
	   * Static so mHandler can call it on completion. It sets MusicPlayService.isonCompletionPlay,
	   * shows the song's labels and download state, and fades in a random background.
	   */
	  public static void changeUIBg(SongEntity entity){
	      MusicPlayService.isonCompletionPlay = true;
		  
		  song_name_text.setText(entity.getSongName());
	      singer_text.setText(entity.getSinger());
	      
	      // 检测是否已经下载
	      if(!BaseUtils.isFileExist("en_eight/music/", entity.getSongName()+".mp3")){							
			 song_down_btn.setBackgroundResource(R.drawable.click_song_down_btn);
			 song_down_btn.setEnabled(true);
	      }else{
			 song_down_btn.setBackgroundResource(R.drawable.ic_play_downloaded);
			 song_down_btn.setEnabled(false);
	      }
	      
	      // nextInt(bg_imgs.length) yields 0..9 for the ten images, so the index is always valid;
	      // the same image can come up twice in a row.
	      Random rand1 = new Random();
	      int bgIndex= rand1.nextInt(bg_imgs.length);
	      music_main_bg_img.setImageBitmap(BaseUtils.readBitMap(activity,bg_imgs[bgIndex])); 
		  ObjectAnimator bgFadeIn = ObjectAnimator.ofFloat(music_main_bg_img, "alpha", new float[] { 0.0F, 1.0F });
		  bgFadeIn.setDuration(1500L);
		  bgFadeIn.setInterpolator(new LinearInterpolator()); 
		  bgFadeIn.start();
	  }
    
     
   /**
    * Keeps the latest bar position as milliseconds and seeks only when the drag ends.
    */
   class  SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
		int progress;
		
	    @Override
	    public void onProgressChanged(SeekBar seekBar, int progress,
	                                  boolean fromUser) {
	        if (MusicPlayService.player != null) {
	            // Maps bar units to player time: with a 200000 ms song, a max of 100 and progress
	            // 25, the result is 200000*25/100 = 50000 ms. Programmatic setProgress calls from
	            // mHandler update it too.
	            this.progress = MusicPlayService.player.getDuration() * progress / seekBar.getMax();
	        }
	    }

	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) {
   
	    }

	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {
	        if (MusicPlayService.player != null) {
	            // Seeking once on release avoids a seek for every step of the drag.
	            MusicPlayService.player.seekTo(progress);
	        }
	    }
    }

   /**
    * Queues a song for download, but only with a network connection; with none it returns
    * silently. Past five counted downloads a registered VIP user is required, and the queue avoids
    * adding the same song twice while a download runs.
    */
   public void downMusicMethod(SongEntity entity){
	   
 	  if(TestNet.isNetworkAvailable(getActivity())){
	      if(entity == null || "".equals(entity)){
	    	  BaseUtils.toast(getActivity(), "下载歌曲失败");
	    	  return ;
	      }
	        
	      int downMusicNum = SharedPreferencesUtil.getInt(getActivity(), "downMusicNumShare", 0);
	      // The second counter lives in a file on the SD card; a missing or empty value counts as
	      // 0.
	      String downMusicNumFromSdStr = BaseUtils.readFileSdcard("en_eight/server", "dmusic_remake") ;
	      int downMusicNumFromSd = 0 ;
	      if(downMusicNumFromSdStr!=null && !"".equals(downMusicNumFromSdStr))
	    	  downMusicNumFromSd = Integer.parseInt(downMusicNumFromSdStr) ;
	      
	      // Either counter above 4 triggers the gate: with preferences at 5 and the file at 3, a
	      // user who is not logged in sees the register dialog and a non-VIP user sees the class
	      // dialog.
	      if(downMusicNum>4 || downMusicNumFromSd>4){
	    	  if(App.app.user == null){
	    		  registerDialog = new RegisterDialog(getActivity());
	    		  registerDialog = registerDialog.createDialog(null, 0);
	    		  registerDialog.show();
	    		  return ;
	    	  }
	    	  if(App.app.user.getVipType()<1){
	    		  BaseUtils.openClassDialog(getActivity()) ;
	    		  return ;
	    	  }
	      }
	     
	      // Both counters go up while either is below 8: preferences at 8 and the file at 7 become
	      // 9 and 8, and once both reach 8 counting stops.
	      if(downMusicNum<8 || downMusicNumFromSd<8){		      	    	
	    	  SharedPreferencesUtil.putInt(getActivity(), "downMusicNumShare",downMusicNum + 1);
	    	  BaseUtils.writeFileSdcard("en_eight/server", "dmusic_remake", String.valueOf(downMusicNumFromSd + 1));
		  }

	      
	      // While a download runs, the song is only appended to the queue, and contains() decides
	      // whether it is a duplicate; otherwise it is queued and the service is started for it
	      // directly.
	      if(App.app.isDownMusicing){
	    	  if(!App.app.downSongEntitys.contains(entity)){
	    		  App.app.downSongEntitys.add(entity) ; 
	    		  BaseUtils.toast(getActivity(), "添加下载成功");
	    	  }else{
	    		  BaseUtils.toast(getActivity(), "该歌曲正在下载列表中");
	    	  }
	      }else{
	    	  BaseUtils.toast(getActivity(), "添加下载成功");
	    	  App.app.downSongEntitys.add(entity) ; 
		      Intent intent = new Intent(getActivity(), DownloadServices.class);
		      intent.putExtra(AppDefine.downMusicEntity, entity);  
		      getActivity().startService(intent);
	      }
	      
         }
   }

   // 检测赠送用户是否可以免费播放
   public  boolean checkPlayCondition(){
	   
       int playMusicNum = SharedPreferencesUtil.getInt(getActivity(), "playMusicNumShare",0);
       int playMusicNumFromSd = Integer.parseInt(BaseUtils.readFileSdcard("en_eight/server", "playmusic_remake")) ;

       if(playMusicNum>30 || playMusicNumFromSd>30){
	    	  if(App.app.user == null){
	    		  registerDialog = new RegisterDialog(getActivity());
	    		  registerDialog = registerDialog.createDialog(null, 0);
	    		  registerDialog.show();
	    		  return false ;
	    	  }
	    	  if(App.app.user.getVipType()<1){
	    		  BaseUtils.openClassDialog(getActivity()) ;
	    		  return false ; 
	    	  }
       }
       if(playMusicNum<40 || playMusicNumFromSd<40){	    	
	       SharedPreferencesUtil.putInt(getActivity(), "playMusicNumShare",playMusicNum + 1);
	       BaseUtils.writeFileSdcard("en_eight/server", "playmusic_remake", String.valueOf(playMusicNumFromSd + 1));
	   }
       
       return true  ;
   }
   
   // 播放 or 暂停该音乐
   public void playPauseSong(SongEntity entity){
	   if(entity!=null && !"".equals(entity)){
		   
		  // The lyric button appears only for songs that carry a lyric file.
		  if(entity.getSongLycFile()!=null)
		     song_lyc_btn.setVisibility(View.VISIBLE);
		  else
			 song_lyc_btn.setVisibility(View.GONE);
	      // The play check runs only before a play command, and the short-circuit skips it on
	      // pause, so only plays are counted toward the limit.
	      if(!isPlay && !checkPlayCondition()){ 
	       mp3_loading_proBar.setVisibility(View.GONE) ;
	       skbProgress.setProgress(0) ;
	    	if(panAnimator!=null && panAnimator.isRunning())
	       		panAnimator.cancel();
			return ;
	      } 
			   
		   Intent intent = new Intent(getActivity(),MusicPlayService.class);
		   if(!isPlay){
			  // 开始播放
			  song_name_text.setText(entity.getSongName()); 
			  singer_text.setText(entity.getSinger()); 
			  
		      if(panAnimator!= null && !panAnimator.isRunning() && !panAnimator.isStarted()){
		    	  panAnimator.start();
		      } 
			  song_paly_btn.setBackgroundResource(R.drawable.click_song_pause_btn);
			  intent.putExtra(music_tag, MUSIC_PLAY_TAG);
		   }else{
			  if(panAnimator!=null && panAnimator.isRunning())
			    panAnimator.cancel();
			  isPause = true ;
			  mp3_loading_proBar.setVisibility(View.GONE);
			  song_paly_btn.setBackgroundResource(R.drawable.click_song_play_btn);
			  intent.putExtra(music_tag, MUSIC_PAUSE_TAG);
		   }
		   // Flipped after the branch, so the next call takes the other branch.
		   isPlay = !isPlay ;
		   intent.putExtra(music_is_pause, isPause);
		   // The music_issd_url flag tells the service whether music_url is a local path or a
		   // remote URL.
		   if(BaseUtils.isFileExist("en_eight/music/", entity.getSongName()+".mp3")){
			   intent.putExtra(music_url, BaseUtils.sdRoot + "/" + AppDefine.SDCARD_MUSIC_FOLDER +
					   "/" + entity.getSongName()+".mp3");
			   intent.putExtra(music_issd_url, true);	
			   getActivity().startService(intent);
		   }else{
			   intent.putExtra(music_url, entity.getSongUrl());
			   intent.putExtra(music_issd_url, false);	
			   getActivity().startService(intent); 
		   }
	      
	   	}else{
	   		BaseUtils.toast(getActivity(), "没有播放内容");
	   	}		
   }
   
   
   /**
    * Set once the interstitial has been shown, so play presses show it at most once per fragment
    * instance.
    */
   boolean isShowBaiduAD = false ;
   @Override
   public void onClick(View v) {
     switch (v.getId()) {
	case R.id.song_like_btn :
		// 收藏
        BaseUtils.toast(getActivity(), "功能开发中");
		break;
	case R.id.song_down_btn:
		// 下载音乐
		if(songEntitys != null && songEntitys.size()>0){
    	  // Downloads the song currently selected by musicPlayPostion.
    	  downMusicMethod(songEntitys.get(musicPlayPostion));	
		}
		break;
	case R.id.joke_btn:
		// Opens FanyiActivity with a page URL and a title to show in it.
		Intent mCIntent = new Intent(getActivity(), FanyiActivity.class);
    	mCIntent.putExtra("fanyiUrl","http://m.pengfu.com/");
    	mCIntent.putExtra("FanyiTitle","开心一下");
        startActivity(mCIntent) ;
		break ;
	case R.id.song_last_btn:
		// No loaded songs means no index to move.
		if(!isGetDataSucc){
			BaseUtils.toast(getActivity(), "对不起，没有音乐内容");
			return ;
		}
		SongEntity entity = null ;
	    int play_sx_type = SharedPreferencesUtil.getInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_SX);
		switch (play_sx_type) {
		case MUSIC_PLAY_TYPE_SX:
			// 下列
			if(musicPlayPostion == 0){
			   BaseUtils.toast(getActivity(), "没有上一首歌了");
			   return ;
			}else{
				entity = songEntitys.get(--musicPlayPostion);	
			}
			break;
		case MUSIC_PLAY_TYPE_SJ:
			// 随机
			Random rand = new Random();  
			// Random "previous" stores the chosen index, as "next" does.
			musicPlayPostion = rand.nextInt(songEntitys.size());
			entity = songEntitys.get(musicPlayPostion);
			break;
		case MUSIC_PLAY_TYPE_XH_ONE:
			// 单曲
			entity = songEntitys.get(musicPlayPostion);
			break;
		case MUSIC_PLAY_TYPE_XH_ALL:
			// 所有循环播放
			if(musicPlayPostion == 0){
				// Loop-all wraps backwards: with 5 songs, index 0 becomes 4.
				musicPlayPostion = songEntitys.size()-1 ;
			    entity = songEntitys.get(musicPlayPostion);
			}else{
				entity = songEntitys.get(--musicPlayPostion);
			}
			break;
		default:
			break;
		}
	    skbProgress.setProgress(0);
    	if(panAnimator!=null && !panAnimator.isRunning() && !panAnimator.isStarted())
       		panAnimator.start();
		// The flags are reset so playPauseSong starts the chosen song instead of pausing.
		isPlay = false ;
		isPause = false ;
		isFirstPlay  = true ;
		mp3_loading_proBar.setVisibility(View.VISIBLE);
		changeUIBg(entity);
		playPauseSong(entity) ;
		break;
	case R.id.song_paly_btn:
		// When the ad is not yet ready, another load is requested for a later press.
		if(!isShowBaiduAD && App.app.into_app_number>0 && (App.app.user == null || App.app.user.getVipType()==0)){
		  // 如果该广告缓存完成，则可以调用showad时机
		  if (interAd.isAdReady()) {
			  interAd.showAd(getActivity());
			  isShowBaiduAD = true ;
		  } else {
			 interAd.loadAd();
		  }
		}
		if(!isGetDataSucc){
			BaseUtils.toast(getActivity(), "对不起，没有音乐内容");
			return ;
		}
		// Only the first press shows the loading spinner here.
		if(!isFirstPlay){
	      mp3_loading_proBar.setVisibility(View.VISIBLE);
		  isFirstPlay = true ;
		}
		// Toggles the current song between play and pause.
		playPauseSong(MusicFmFragment.songEntitys.get(musicPlayPostion)) ;
		break;
	case R.id.song_next_btn:
		if(!isGetDataSucc){
			BaseUtils.toast(getActivity(), "对不起，没有音乐内容");
			return ;
		}
		SongEntity entity2 = null ;
	    int play_sx_type2 = SharedPreferencesUtil.getInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_SX);
		switch (play_sx_type2) {
		case MUSIC_PLAY_TYPE_SX:
			// 下列
			if(musicPlayPostion == songEntitys.size()-1){
			   BaseUtils.toast(getActivity(), "没有下一首歌了");
			   return ;
			}else{
				entity2 = songEntitys.get(++musicPlayPostion);	
			}	
			break;
		case MUSIC_PLAY_TYPE_SJ:
			// 随机
			Random rand1 = new Random(); 
			musicPlayPostion= rand1.nextInt(songEntitys.size());
			entity2 = songEntitys.get(musicPlayPostion);	
			break;
		case MUSIC_PLAY_TYPE_XH_ONE:
			// 单曲
			entity2 = songEntitys.get(musicPlayPostion);
			break;
		case MUSIC_PLAY_TYPE_XH_ALL:
			// 所有循环播放
			if(musicPlayPostion == songEntitys.size()-1){
				musicPlayPostion = 0 ;
			    entity2 = songEntitys.get(musicPlayPostion);	
			}else{
				entity2 = songEntitys.get(++musicPlayPostion);	
			}	
			break;
		default:
			break;
		}
	    if(panAnimator!=null && !panAnimator.isRunning() && !panAnimator.isStarted())
       		panAnimator.start(); 
        skbProgress.setProgress(0);
		// The same reset as for previous, so the new song starts playing.
		isPlay = false ;
		isPause = false ;
		isFirstPlay  = true ;
		mp3_loading_proBar.setVisibility(View.VISIBLE);
		changeUIBg(entity2);
		playPauseSong(entity2) ;
	    break;
	case R.id.song_play_type_btn:
		// Cycles sequential, random, single loop, loop all, then back to sequential, saving the
		// new mode and its icon; an unknown saved value changes nothing.
		int play_sx_type3 = SharedPreferencesUtil.getInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_SX);

	    switch (play_sx_type3) {
		case MUSIC_PLAY_TYPE_SX:
			SharedPreferencesUtil.putInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_SJ);
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_random_pressed);
			BaseUtils.toast(getActivity(), "随机播放");
			break;
		case MUSIC_PLAY_TYPE_SJ:
			// 随机
			SharedPreferencesUtil.putInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_XH_ONE);
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_single_pressed);
			BaseUtils.toast(getActivity(), "单曲循环");
			break;
		case MUSIC_PLAY_TYPE_XH_ONE:
			// 单曲
			SharedPreferencesUtil.putInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_XH_ALL);
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_mode_all_press);
			BaseUtils.toast(getActivity(), "所有循环播放");
			break;
		case MUSIC_PLAY_TYPE_XH_ALL:
			SharedPreferencesUtil.putInt(getActivity(), music_play_sx_type, MUSIC_PLAY_TYPE_SX);
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_all_pressed);
			BaseUtils.toast(getActivity(), "顺序播放");
			break;
		}
	    break;
	}
  }
}
