/*
 * Shows one course's chapter list and lets the user switch to another course from a popup menu.
 * onActivityCreated reads three values from the host activity's intent: the xml name, the section
 * count and the lesson text name. It then prepares the ads, builds the views and popup, and calls
 * getData. getData loads chapters from the database, and if none are stored it parses the bundled
 * xml asset first and queries again. The result is copied into shared lists on App.app, which the
 * list adapter and the item click handler both read. Picking a course in the popup overwrites
 * those three fields and runs getData again.
 */
package com.sollevo.en.eights.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.sollevo.en.eights.ContentActivity;
import com.sollevo.en.eights.FanyiActivity;
import com.sollevo.en.eights.R;
import com.sollevo.en.eights.SettMoreActivity;
import com.sollevo.en.eights.adapter.ChapterAdapter;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.dao.T_AppChaptersDao;
import com.sollevo.en.eights.entity.AppChapterEntity;
import com.sollevo.en.eights.entity.ClassBtnEntity;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.XmlPullUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Covers the two inflate calls that pass a null parent: the root view in onCreateView and the
 * popup content in initPopupWindow.
 */
@SuppressLint("InflateParams")
public class ChapterFragment extends Fragment implements OnClickListener {
	 public final String LOG_TAG="ChapterActivity";
	 
	 private ListView main_chapter_listview;
	 
	 /**
	  * This is the asset file name without the ".xml" suffix, and it is also the key for the
	  * database lookup in getData. The value "fcmp3_chapter_list" selects the songs lists instead
	  * of the lesson lists in initView, the item click handler and getData.
	  */
	 private String chapter_xml_name;
	 
	 /**
	  * Paired with chapter_xml_name and handed to the xml parser. It comes from the intent first
	  * and from a ClassBtnEntity after a course switch.
	  */
	 private int arrLength;
	 //将要加载的内容资源文件应用的txt;
	 private String lesson_txt_name;
	 
	 /**
	  * Both this line view and other_class_btn are hidden when the songs list is shown.
	  */
	 private View title_line_view;
	 private Button other_class_btn;
	 /**
	  * Its visibility is recomputed every time the popup opens, so it follows the current user's
	  * VIP type.
	  */
	 Button voice_vip_btn;
	 private Button song_class_btn,class_lycreazy_soundmark_btn,class_frequency1000_word_btn
	 ,class_word4_btn,class_mp3_word6_btn,class_900_btn,class_eight_btn,class_365_btn,class_gous_btn
	 ,class_grammar_basis_btn,class_grammar_creazy_btn,class_write_firstbook_btn,class_write_4ji_btn,class_write_6ji_btn
	 ,class_write_model_btn,class_brand_new01_btn,class_brand_new02_btn,class_brand_new03_btn,class_brand_new04_btn
	 ,add_class_btn,learn_tools_btn,leart_net_btn,popwidow_blank_btn;
	 
	 private TextView class_title_text;
	 
	 private ChapterAdapter chapterAdapter;
	 
	 private AppChapterEntity appChapterEntity;
	 
	 //声明弹出菜单
	 private PopupWindow mPopupWindow; 
	 
	 private T_AppChaptersDao t_AppChaptersDao;
	 public SharedPreferences settingPreferences;
	 
	 private RelativeLayout all_class_layout;
	 
	 View viewRoot;
	 
	 //百度广告栏  
	 AdView adView;  
	 //百度插屏广告
	 InterstitialAd  interAd;  
	    
	 /**
	  * Holds one entry per course button, filled by initClassBtn. onClick uses it to map a clicked
	  * view id to that course's xml name, count and lesson name, and onSetBtnBg uses it to reset
	  * every button.
	  */
	 List<ClassBtnEntity> classBtns=new ArrayList<ClassBtnEntity>();
	 
	 /**
	  * Becomes true after the interstitial has been shown once and is never reset here. The ad
	  * therefore appears at most once per fragment instance.
	  */
	 boolean isShowBaiduAD=false;
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	            Bundle savedInstanceState) {  
	        // The view is only inflated here. Lookups and data loading wait for onActivityCreated,
	        // where the activity's intent is available.
	        viewRoot = inflater.inflate(R.layout.chapter, null); 
	        return viewRoot;  
	    }  
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	// The order of these steps matters. getIntents must run before initView and getData,
	    	// because both read chapter_xml_name. initBaiduBannerAD must run before initView,
	    	// because the list click handler calls interAd.
	    	settingPreferences = getActivity().getSharedPreferences(AppDefine.SETTING_PARAM_NAME,
					Activity.MODE_PRIVATE);
	    	 //获取intent内容
	        getIntents();
	        //百度广告模块
	        initBaiduBannerAD();
	        //初始化界面
	        initView(viewRoot);
	        
	        //加载章节数据
	        getData();
	        
	   	    //友盟推送
	   	    PushAgent mPushAgent = PushAgent.getInstance(getActivity());
	   	    // Push is enabled first, then the app start is reported on a fresh getInstance lookup
	   	    // for the same activity.
	   	    mPushAgent.enable();
			PushAgent.getInstance(getActivity()).onAppStart();
			//友盟更新
			UmengUpdateAgent.update(getActivity());
	    	// The superclass call comes after all setup.
	    	super.onActivityCreated(savedInstanceState);
	    }
	 
	 /**
	  * Builds a banner ad view whose listener only logs events, then creates the interstitial and
	  * starts loading it at once. The list click handler can only show the interstitial once
	  * isAdReady reports true.
	  */
	 public void initBaiduBannerAD(){
		// 1.设置广告关键字
       AdSettings.setKey(new String[]{ "baidu", "中 国 " });

       // 2. 设置广告请求的listener，如果广告拉取成功或者失败则会发起对应的回调
   		String  mgAdPlaceId = "YOUR_BANNER_AD_PLACE_ID";
   		// Created with the activity context and an ad place id.
   		adView = new AdView(getActivity(), mgAdPlaceId);
   		 // Every callback only writes a log line; none of them changes fragment state.
   		 adView.setListener(new AdViewListener() {
        public void onAdSwitch() {
            Log.w("", "onAdSwitch");
        }

        public void onAdShow(JSONObject info) {
            Log.w("", "onAdShow " + info.toString());
        }

        public void onAdReady(com.baidu.mobads.AdView adView) {
            Log.w("", "onAdReady " + adView);
        }

        public void onAdFailed(String reason) {
            Log.w("", "onAdFailed " + reason);
        }

        public void onAdClick(JSONObject info) {
            Log.w("", "onAdClick " + info.toString());
        }
    });
   		/************************以下插屏广告********************************************/
   		 String  mgAdPlaceIdchap = "YOUR_INTERSTITIAL_AD_PLACE_ID";
   		// A separate interstitial instance that the chapter list click handler shows when it is
   		// ready.
   		interAd=new InterstitialAd(getActivity(),mgAdPlaceIdchap);
   		interAd.setListener(new InterstitialAdListener() {
         @Override
         public void onAdReady() {
        	 Log.i("InterstitialAd", "onAdReady");
         }
         @Override
         public void onAdPresent() {
        	 Log.i("InterstitialAd", "onAdPresent");
         }
         @Override
         public void onAdFailed(String arg0) {
        	 Log.i("InterstitialAd", "onAdFailed");
         }
         @Override
         public void onAdDismissed() {
        	 Log.i("InterstitialAd", "onAdDismissed");
        	 // Starts the next load as soon as the ad is closed, so a ready ad is available again
        	 // later.
        	 interAd.loadAd();
         }
         @Override
         public void onAdClick(InterstitialAd arg0) {
        	 Log.i("InterstitialAd", "onAdClick");
         }
     });
     // 载入广告资源
   		interAd.loadAd();
		/*************************插屏广告结束*******************************************/
	 }
	 
	 /**
	  * 获取Intent 内容
	  */
	 public void getIntents(){
	        // Expects the host activity's intent to carry extras under all three AppDefine keys.
	        chapter_xml_name = getActivity().getIntent().getExtras()
					.getString(AppDefine.CHAPTER_XML_NAME);
		//arrLength--xml 标签结束提供数据解析结束提供的参考条件
		arrLength=getActivity().getIntent().getExtras().getInt(AppDefine.ARRLENGTH);
		
		// Later passed unchanged to ContentActivity under the same key.
		lesson_txt_name=getActivity().getIntent().getExtras().getString(AppDefine.LESSON_TXT_NAME);
	 }
	 
	 /**
	  * 初始化视图组件
	  */
	 public void initView(View view){
		 	// Looks up the title views and the list first, because the songs check below and the
		 	// click handler use them.
		 	title_line_view=view.findViewById(R.id.title_line_view);
		 	class_title_text=(TextView)view.findViewById(R.id.class_title_text);
	        other_class_btn=(Button)view.findViewById(R.id.other_class_btn);
	        main_chapter_listview=(ListView)view.findViewById(R.id.main_chapter_listview);
	        
	        // Both views start visible and are hidden only for the songs list, so returning to a
	        // normal course keeps them shown.
	        other_class_btn.setVisibility(View.VISIBLE);
	        title_line_view.setVisibility(View.VISIBLE);
	        
	        if("fcmp3_chapter_list".equals(chapter_xml_name)){
	        	class_title_text.setText("好听歌曲");
	        	other_class_btn.setVisibility(View.GONE);
	        	//好听歌曲隐藏分类按钮和标题线
	        	title_line_view.setVisibility(View.GONE);
	        }
	       
	        //绑定动作
	        main_chapter_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						// The interstitial is skipped in three cases: it was already shown,
						// into_app_number is below 1, or there is a user with a non-zero VIP type.
						// Otherwise it is shown if ready, or a load is started. For example, if
						// the first tap finds no ready ad, it only calls loadAd. A later tap after
						// loading shows the ad and sets the flag.
						if(isShowBaiduAD|| App.app.into_app_number<1 || (App.app.user!=null && App.app.user.getVipType()!=0)){
							
						}else{
							if(interAd.isAdReady()){
								interAd.showAd(getActivity());
								isShowBaiduAD=true;
							}else{
								interAd.loadAd();
							}
						}
				// Navigation to the content screen happens on every tap, whether or not an ad was
				// shown.
				Intent i = new Intent(getActivity(),
								ContentActivity.class);
					
				  // The list position doubles as the chapter index for ContentActivity.
				  i.putExtra("cId",position);
						if ("fcmp3_chapter_list".equals(chapter_xml_name)) {
							// The title is taken from the first songs entity's title array,
							// indexed by list position. getData must already have filled
							// chapterEntitys_songs, or get(0) has nothing to return.
							i.putExtra("titleText", App.app.chapterEntitys_songs.get(0).getChapter_title()[position]);
							i.putExtra("lessonName", App.app.chapterEntitys_songs.get(0).getcLessonName());
						} else {
							// Same lookup on the lesson list for every course except songs.
							i.putExtra("titleText", App.app.chapterEntitys_lesson.get(0).getChapter_title()[position]);
							i.putExtra("lessonName", App.app.chapterEntitys_lesson.get(0).getcLessonName());
						}
						i.putExtra(AppDefine.LESSON_TXT_NAME, lesson_txt_name);
						startActivity(i);
				}
		       });
	        // This must run after other_class_btn is found above, because the popup setup attaches
	        // its toggle listener to that button.
	        initPopupWindow();
	        
	        all_class_layout=(RelativeLayout) viewRoot.findViewById(R.id.all_class_layout);
	        
			// The all-courses area appears only when into_app_number is above 0. The same counter
			// also gates the interstitial.
			if(App.app.into_app_number>0){
				all_class_layout.setVisibility(View.VISIBLE);
			}else{
				all_class_layout.setVisibility(View.GONE);
			}
	    }
	 
	 /**
	  * 加载数据
	  */
	 public void getData(){
		 // Database first, xml second: a course already parsed into the database is read directly,
		 // and a new one is parsed from assets once.
		 try {
	 		//加载数据库数据
	 		t_AppChaptersDao=new T_AppChaptersDao(getActivity());
	 		appChapterEntity = t_AppChaptersDao.getAppChapters(chapter_xml_name);
	 		
	 		// When nothing is stored, the parser is run on the bundled asset, and the database is
	 		// queried again on the assumption that the parser wrote the rows.
	 		if(appChapterEntity==null){//1.1:如果数据库无数据、则解析代码xml代码内容
	 			Log.i(LOG_TAG, "查询数据库:chapter列表无数据，解析xml，初始化内容");
	 			//1.2:解析xml文件数据内容
	 			XmlPullUtils.parseChapterXml(getActivity(), getResources().getAssets()
	    					.open(chapter_xml_name+".xml"),
	    					arrLength,chapter_xml_name);
	 			//数据库中应该有值，去数据查询数据
	 			appChapterEntity = t_AppChaptersDao
	 					.getAppChapters(chapter_xml_name);
	 			// The second query found data, so it is copied into the course-specific list and
	 			// the shared list, exactly as in the branch that finds data at once.
	 			if(appChapterEntity!=null){//有内容的数据的时候
	 				Log.i(LOG_TAG, "查询数据库:chapter初始化内容后，查询数据库成功");
	 				if ("fcmp3_chapter_list".equals(chapter_xml_name)) {
	 					App.app.chapterEntitys_songs.clear();
	 					App.app.chapterEntitys_songs.addAll(appChapterEntity.getChapterEntitys());
					} else {
						App.app.chapterEntitys_lesson.clear();
						App.app.chapterEntitys_lesson.addAll(appChapterEntity.getChapterEntitys());
					}
	 				// chapterEntitys is cleared before adding, so it holds only the current
	 				// course. Both the adapter and the next course switch depend on that.
	 				App.app.chapterEntitys.clear();
		 				App.app.chapterEntitys.addAll(appChapterEntity
		 							.getChapterEntitys());
	 			}else{
	 				// The second query still returned nothing. The user gets a short message, and
	 				// the shared lists keep their previous contents.
	 				Toast.makeText(getActivity(), "解析xml数据内容失败", Toast.LENGTH_SHORT)
	 						.show();
	 			}
	 		}else{
	 			Log.i(LOG_TAG, "查询数据库:chapter列表读取数据库内容成功");
	 			if ("fcmp3_chapter_list".equals(chapter_xml_name)) {
 					App.app.chapterEntitys_songs.clear();
 					App.app.chapterEntitys_songs.addAll(appChapterEntity.getChapterEntitys());
 				} else {
 					App.app.chapterEntitys_lesson.clear();
 					App.app.chapterEntitys_lesson.addAll(appChapterEntity.getChapterEntitys());
 				}
 				App.app.chapterEntitys.clear();
	 				App.app.chapterEntitys.addAll(appChapterEntity
	 							.getChapterEntitys());
	 		}
	 		
	 		// Each row fades in over 100 ms. A delay factor of 1 means each row starts one full
	 		// duration after the previous one: row 0 at 0 ms, row 1 at 100 ms, row 2 at 200 ms.
	 		AnimationSet set = new AnimationSet(false);  
			Animation animation = new AlphaAnimation(0, 1);  
			animation.setDuration(100);  
			set.addAnimation(animation);  
			LayoutAnimationController controller = new LayoutAnimationController( set, 1);  
			main_chapter_listview.setLayoutAnimation(controller);  
			
		 	
	 		// A new adapter is built on every call, so a course switch redraws the list and
	 		// replays the fade-in.
	 		chapterAdapter=new ChapterAdapter(getActivity(), App.app.chapterEntitys);
	 		main_chapter_listview.setAdapter(chapterAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 
	/**
	 * 初始化分类菜单
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		// 初始化PopupWindow
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.class_popwindow, null);
		// The popup fills the screen. Its blank area is popwidow_blank_btn, which dismisses it.
		mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);

		// 设置PopupWindow的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		mPopupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否获得焦点，获得焦点的PopupWindow才能处理keyDown事件
		mPopupWindow.setFocusable(true);

		mPopupWindow.setAnimationStyle(R.style.class_popwindow_style);

		// The menu button toggles the popup. Before showing it, the VIP button's visibility is
		// refreshed from the current user.
		other_class_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					// The VIP button shows only for a signed-in user with VIP type 0, the reverse
					// of the user condition that suppresses the interstitial.
					if(App.app.user!=null && App.app.user.getVipType()==0) {
						voice_vip_btn.setVisibility(View.VISIBLE);
					} else {
						voice_vip_btn.setVisibility(View.INVISIBLE);
					}
					mPopupWindow.showAsDropDown(other_class_btn);
				}
			}
		});
		
		// The toggle listener above reads this field only when clicked, so assigning it after the
		// listener is attached still works.
		voice_vip_btn = (Button) view.findViewById(R.id.voice_vip_btn);
		if(App.app.user!=null && App.app.user.getVipType()==0) {
			voice_vip_btn.setVisibility(View.VISIBLE);
		}
		// 绑定按钮
		class_lycreazy_soundmark_btn = (Button) view
				.findViewById(R.id.class_lycreazy_soundmark_btn);
		class_frequency1000_word_btn = (Button) view
				.findViewById(R.id.class_frequency1000_word_btn);
		class_word4_btn = (Button) view.findViewById(R.id.class_word4_btn);
		class_mp3_word6_btn = (Button) view
				.findViewById(R.id.class_mp3_word6_btn);
		class_900_btn = (Button) view.findViewById(R.id.class_900_btn);
		class_eight_btn = (Button) view.findViewById(R.id.class_eight_btn);
		class_365_btn = (Button) view.findViewById(R.id.class_365_btn);
		class_gous_btn = (Button) view.findViewById(R.id.class_gous_btn);
		class_grammar_basis_btn = (Button) view
				.findViewById(R.id.class_grammar_basis_btn);
		class_grammar_creazy_btn = (Button) view
				.findViewById(R.id.class_grammar_creazy_btn);
		class_write_firstbook_btn = (Button) view
				.findViewById(R.id.class_write_firstbook_btn);
		class_write_4ji_btn = (Button) view
				.findViewById(R.id.class_write_4ji_btn);
		class_write_6ji_btn = (Button) view
				.findViewById(R.id.class_write_6ji_btn);
		class_write_model_btn = (Button) view
				.findViewById(R.id.class_write_model_btn);
		class_brand_new01_btn = (Button) view
				.findViewById(R.id.class_brand_new01_btn);
		class_brand_new02_btn = (Button) view
				.findViewById(R.id.class_brand_new02_btn);
		class_brand_new03_btn = (Button) view
				.findViewById(R.id.class_brand_new03_btn);
		class_brand_new04_btn = (Button) view
				.findViewById(R.id.class_brand_new04_btn);
		popwidow_blank_btn = (Button) view.findViewById(R.id.popwidow_blank_btn);

		leart_net_btn = (Button) view.findViewById(R.id.leart_net_btn);
		add_class_btn = (Button) view.findViewById(R.id.add_class_btn);
		learn_tools_btn = (Button) view.findViewById(R.id.learn_tools_btn);
		
		song_class_btn = (Button) view.findViewById(R.id.song_class_btn);
		// Opens the class dialog through the VoiceVipBtn inner class.
		voice_vip_btn.setOnClickListener(new VoiceVipBtn());
		

		//初始化绑定当前章节
		class_eight_btn.setBackgroundResource(R.drawable.menu_item_down2);

		// 空白按钮事件绑定
		popwidow_blank_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1.隐藏窗口
				mPopupWindow.dismiss();
			}
		});

		// Opens the in-app web screen with a fixed address and title passed as extras.
		leart_net_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent fanyiIntent = new Intent(getActivity(),
						FanyiActivity.class);
				fanyiIntent.putExtra("fanyiUrl", "http://m.tingroom.com/");
				fanyiIntent.putExtra("FanyiTitle", "学霸英语网");
				startActivity(fanyiIntent);
			}
		});

		// This button is a placeholder and only shows a toast.
		add_class_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseUtils.toast(getActivity(), "更多课程持续添加中..");
			}
		});

		learn_tools_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), SettMoreActivity.class));
			}
		});

		// This must come after every course button above is found, because initClassBtn stores
		// those references in classBtns.
		initClassBtn();
		
	}
	 
    @Override
    public void onResume() {
        // Forwards the fragment's resume to the analytics session, paired with the pause call
        // below.
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }
     
    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause(); 
    }

	/**
	 * 设置按钮按下属性
	 */

	@Override
	public void onClick(View v) {

		// Every course button is reset to its unselected look first, so only the matched button
		// ends up highlighted.
		onSetBtnBg();
		// Cached content from the previous course is dropped so the content screen does not reuse
		// it after a switch.
		if(App.app.contentEntitys!=null&&App.app.contentEntitys.size()>0){
			App.app.contentEntitys.clear();
		}
		for (int i = 0; i < classBtns.size(); i++) {
			// Matches by view id. A click from a view not in classBtns still resets all
			// backgrounds but loads nothing and leaves the popup open.
			if (classBtns.get(i).getmButton().getId() == v.getId()) {
				Button btn=classBtns.get(i).getmButton();
				class_title_text.setText(btn.getText());
				btn.setBackgroundResource(R.drawable.menu_item_down2);
				
				//分类初始化
				//xml 文件名
				chapter_xml_name=classBtns.get(i).getChapter_xml_name();
				//arrLength--xml 标签结束提供数据解析结束提供的参考条件
				arrLength=classBtns.get(i).getArrLength();
				
				//将要加载的内容资源文件应用的txt;
				lesson_txt_name=classBtns.get(i).getLesson_txt_name();
				// Reloads with the fields just overwritten, replacing the shared chapter lists and
				// the adapter.
				getData();
				mPopupWindow.dismiss();
			}
		}
	}
	
	/**
	 * 施加菜单按钮背景
	 */
	private void onSetBtnBg(){
		// Applies the unselected background and grey text to every entry. onClick then restores
		// only the selected button's background, not its text color.
		for (int i = 0; i < classBtns.size(); i++) {
			
			classBtns.get(i).getmButton().setBackgroundResource(R.drawable.click_menu_item2);
			classBtns.get(i).getmButton()
					.setTextColor(Color.parseColor("#848484"));
		}
	}
	
	/**
	 * 初始化课程按钮动作
	 */
	private void initClassBtn(){
		
		//音标
		ClassBtnEntity lycreazy_soundmark=new ClassBtnEntity();
		// Each entry ties a popup button to three values: an xml asset and database key, a lesson
		// text prefix, and the count passed to the parser. Some values come from AppDefine and
		// others are literal. Literal names must match the bundled asset names, or getData fails
		// and only prints the error.
		lycreazy_soundmark.setmButton(class_lycreazy_soundmark_btn);
		lycreazy_soundmark.setChapter_xml_name(AppDefine.xml_lyfy_name);
 		lycreazy_soundmark.setLesson_txt_name(AppDefine.lesson_lyfy_name);
 		lycreazy_soundmark.setArrLength(AppDefine.chapter_lyfy_num);
 		classBtns.add(lycreazy_soundmark);
 		
 		//1000词汇
		ClassBtnEntity frequency1000_word=new ClassBtnEntity();
		frequency1000_word.setmButton(class_frequency1000_word_btn);
		// The xml name and lesson name are the same string for this course, while for several
		// other courses they differ.
		frequency1000_word.setChapter_xml_name("en_English_1000_Vocabulary");
 		frequency1000_word.setLesson_txt_name("en_English_1000_Vocabulary");
 		frequency1000_word.setArrLength(180);
 		classBtns.add(frequency1000_word);
 		
 		//四级单词跟读
 		ClassBtnEntity class_word4=new ClassBtnEntity();
 		class_word4.setmButton(class_word4_btn);
 		class_word4.setChapter_xml_name(AppDefine.xml_pword4_name);
 		class_word4.setLesson_txt_name(AppDefine.lesson_pword4_name);
 		class_word4.setArrLength(AppDefine.chapter_pword4_num);
 		classBtns.add(class_word4);
 		
 		//六级单词跟读
 		ClassBtnEntity class_mp3_word6=new ClassBtnEntity();
 		class_mp3_word6.setmButton(class_mp3_word6_btn);
 		class_mp3_word6.setChapter_xml_name("b6ji_chapter_list");
 		class_mp3_word6.setLesson_txt_name("b6ji_lesson");
 		class_mp3_word6.setArrLength(30);
 		classBtns.add(class_mp3_word6);
 		
 		//900经典内容
		ClassBtnEntity class_900=new ClassBtnEntity();
		class_900.setmButton(class_900_btn);
		class_900.setChapter_xml_name("en_xindongfang_900");
		class_900.setLesson_txt_name("en_xindongfang_900_");
		class_900.setArrLength(60);
		classBtns.add(class_900);
		
		//365天每天一个学霸英语
		ClassBtnEntity class_365=new ClassBtnEntity();
		class_365.setmButton(class_365_btn);
		class_365.setChapter_xml_name(AppDefine.xml_day365_name);
		class_365.setLesson_txt_name(AppDefine.lesson_day365_name);
		class_365.setArrLength(AppDefine.chapter_day365_num);
		classBtns.add(class_365);
		
		//中考片段
		ClassBtnEntity class_gous=new ClassBtnEntity();
		class_gous.setmButton(class_gous_btn);
		class_gous.setChapter_xml_name(AppDefine.xml_gous_name);
		class_gous.setLesson_txt_name(AppDefine.lesson_gous_name);
		class_gous.setArrLength(AppDefine.chapter_gous_num);
		classBtns.add(class_gous);
		
		//八下
		ClassBtnEntity class_eight=new ClassBtnEntity();
		class_eight.setmButton(class_eight_btn);
		class_eight.setChapter_xml_name(AppDefine.xml_eight_name);
		class_eight.setLesson_txt_name(AppDefine.lesson_eight_name);
		class_eight.setArrLength(AppDefine.chapter_eight_num);
		classBtns.add(class_eight);
		
		//初级语法
		ClassBtnEntity class_grammar_basis=new ClassBtnEntity();
		class_grammar_basis.setmButton(class_grammar_basis_btn);
		class_grammar_basis.setChapter_xml_name("en_jichuyufa");
		class_grammar_basis.setLesson_txt_name("en_jichuyufa");
		class_grammar_basis.setArrLength(67);
		classBtns.add(class_grammar_basis);
		
		//无敌英语
		ClassBtnEntity class_grammar_creazy=new ClassBtnEntity();
		class_grammar_creazy.setmButton(class_grammar_creazy_btn);
		class_grammar_creazy.setChapter_xml_name("en_crazy_english");
		class_grammar_creazy.setLesson_txt_name("en_crazy_english");
		class_grammar_creazy.setArrLength(6);
		classBtns.add(class_grammar_creazy);
		
		//一本书写字
		ClassBtnEntity class_write_firstbook=new ClassBtnEntity();
		class_write_firstbook.setmButton(class_write_firstbook_btn);
		class_write_firstbook.setChapter_xml_name("zw_firstbook");
		class_write_firstbook.setLesson_txt_name("wz_firstbook_");
		class_write_firstbook.setArrLength(30);
		classBtns.add(class_write_firstbook);
		
		//四级单词写字
		ClassBtnEntity class_write_4ji=new ClassBtnEntity();
		class_write_4ji.setmButton(class_write_4ji_btn);
		class_write_4ji.setChapter_xml_name("en_English_word");
		class_write_4ji.setLesson_txt_name("en_English_word");
		class_write_4ji.setArrLength(18);
		classBtns.add(class_write_4ji);
		
		//六级单词写字
		ClassBtnEntity class_write_6ji=new ClassBtnEntity();
		class_write_6ji.setmButton(class_write_6ji_btn);
		class_write_6ji.setChapter_xml_name("en_English_6_word");
		class_write_6ji.setLesson_txt_name("en_English_6_word");
		class_write_6ji.setArrLength(19);
		classBtns.add(class_write_6ji);
		
		//写作范文
		ClassBtnEntity class_write_model=new ClassBtnEntity();
		class_write_model.setmButton(class_write_model_btn);
		class_write_model.setChapter_xml_name("en_chendu_jinghua");
		class_write_model.setLesson_txt_name("en_chendu_jinghua");
		class_write_model.setArrLength(56);
		classBtns.add(class_write_model);
		
		
		
		//一起学英语
		ClassBtnEntity class_brand_new01=new ClassBtnEntity();
		class_brand_new01.setmButton(class_brand_new01_btn);
		class_brand_new01.setChapter_xml_name("en_new01");
		class_brand_new01.setLesson_txt_name("new01_lesson");
		class_brand_new01.setArrLength(72);
		classBtns.add(class_brand_new01);
		
		//一起学英语二
		ClassBtnEntity class_brand_new02=new ClassBtnEntity();
		class_brand_new02.setmButton(class_brand_new02_btn);
		class_brand_new02.setChapter_xml_name(AppDefine.xml_new02_name);
		class_brand_new02.setLesson_txt_name(AppDefine.lesson_new02_name);
		class_brand_new02.setArrLength(AppDefine.chapter_new02_num);
		classBtns.add(class_brand_new02);
		
		//英语听说读写
		ClassBtnEntity class_brand_new03=new ClassBtnEntity();
		class_brand_new03.setmButton(class_brand_new03_btn);
		class_brand_new03.setChapter_xml_name("en_new03");
		class_brand_new03.setLesson_txt_name("new03_");
		class_brand_new03.setArrLength(60);
		classBtns.add(class_brand_new03);
		
		//英语轻松学
		ClassBtnEntity class_brand_new04=new ClassBtnEntity();
		class_brand_new04.setmButton(class_brand_new04_btn);
		class_brand_new04.setChapter_xml_name("en_new04");
		class_brand_new04.setLesson_txt_name("new04_");
		class_brand_new04.setArrLength(48);
		classBtns.add(class_brand_new04);
		
		//好听的歌曲
				ClassBtnEntity class_song=new ClassBtnEntity();
				class_song.setmButton(song_class_btn);
				class_song.setChapter_xml_name("fcmp3_chapter_list");
				class_song.setLesson_txt_name("fcmp3_lesson_");
				class_song.setArrLength(80);
				classBtns.add(class_song);
		// Every course button is routed to this fragment's onClick, which identifies the course by
		// view id.
		for (int i = 0; i < classBtns.size(); i++) {
			classBtns.get(i).getmButton().setOnClickListener(this);
		}
	}
	
	/**
	 * Listener for the VIP button; it opens the class dialog with the hosting activity.
	 */
	class VoiceVipBtn implements OnClickListener{
		@Override
		public void onClick(View v) {
			BaseUtils.openClassDialog(getActivity());
		}
	}
	
}
