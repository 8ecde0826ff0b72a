/*
 * Shows one lesson's text and plays its audio, with previous/next navigation, playback and reading
 * settings, and a banner ad. onCreate reads the lesson index and names from the intent and builds
 * the views and player. getData then loads the lesson list on a worker thread and posts
 * SET_CONTENT_TEXT or SET_CONTENT_TEXT_ERROR to handler, which fills in the text and may start
 * playback. Playback goes through downMp3, which picks a local file, streaming or download by the
 * saved play model; handler also receives download completion, progress updates and the
 * end-of-track message 3. Moving between lessons starts a new ContentActivity at the neighbouring
 * index and finishes this one, while a phone-state listener pauses for incoming calls.
 */
package com.sollevo.en.eights;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.dao.T_AppContentsDao;
import com.sollevo.en.eights.entity.AppContentsEntity;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.source.ContentSource;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.ContentSeekBarChangeEvent;
import com.sollevo.en.eights.utils.ContentSettingMethod;
import com.sollevo.en.eights.utils.DownLoadFile;
import com.sollevo.en.eights.utils.MyPayResultListener;
import com.sollevo.en.eights.utils.PlayMp3;
import com.sollevo.en.eights.utils.TestNet;
import com.sollevo.en.eights.view.CustomProgressDialog;
import com.sollevo.en.eights.view.RegisterDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.wanpu.pay.PayConnect;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ContentActivity extends Activity implements View.OnClickListener {
	private T_AppContentsDao t_AppContentsDao;
	private AppContentsEntity appContentsEntity;
	/**
	 * Assigned in onCreate before initView, which reads the saved background and font size from
	 * it; every later read in this class relies on that order.
	 */
	public static SharedPreferences settingPreferences;
	/**
	 * Ten background drawables indexed by the saved SETTING_CONTENT_BG value (default 0), so a
	 * stored index must lie in 0..9.
	 */
	public static int[] bg_imgs = null;
	private RelativeLayout content_bg_rlayout;
	private Button content_lession_last_btn;
	private Button content_lession_start_pause_btn;
	private Button content_lession_next_btn;
	private Button content_setting_btn;
	private SeekBar skbProgress;
	private PlayMp3 player;
	private TextView contents_text, content_title_text;
	private String lesson_txt_name, lessonName, titleText, mp3Str;
	private ProgressBar mp3_loading_proBar;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Message codes for handler: 1 is handed to DownLoadFile by startDownMP3, 2 carries a progress
	 * value as a String in msg.obj, and 11 and 12 are posted by getData. The completion listener
	 * uses the literal 3, which must stay distinct from these.
	 */
	public final int DOWN_MP3_SUCCESS = 1;
	public final static int SET_PROGRESS_ING = 2;
	public final int SET_CONTENT_TEXT = 11;
	public final int SET_CONTENT_TEXT_ERROR = 12;
	private ContentEntity contentEntity;
	/**
	 * Index of this lesson both in App.app.contentEntitys and in the first chapter's title array;
	 * taken from the intent extra.
	 */
	private int cId = 0;
	/**
	 * True while the start/pause button shows the pause image; onClick uses it to choose between
	 * starting and pausing.
	 */
	private boolean isPlay = false;
	/**
	 * Counts pauses made through the button; once it is above zero, downMp3 resumes with
	 * player.play() instead of loading the source again.
	 */
	private int playCount = 0;
	private RegisterDialog registerDialog;
	/**
	 * Set only when the ringing state paused active playback, so the idle state resumes that
	 * playback and not one the user paused.
	 */
	private boolean isCallPause = false;

	private LinearLayout AdLinearLayout;
	/**
	 * Static copy of handler published by onCreate through setmHandler, reachable by other classes
	 * through getmHandler.
	 */
	private static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		initBaiduBannerAD();

		bg_imgs = new int[] { R.drawable.content_bg1_re,
				R.drawable.content_bg2_re, R.drawable.content_bg3_re,
				R.drawable.content_bg4_re, R.drawable.content_bg5_re,
				R.drawable.content_bg6_re, R.drawable.content_bg7_re,
				R.drawable.content_bg8_re, R.drawable.content_bg9_re,
				R.drawable.content_bg10_re };

		settingPreferences = getSharedPreferences(AppDefine.SETTING_PARAM_NAME, MODE_PRIVATE);
		// The extras cId, titleText, lessonName and the lesson text name choose the lesson; the
		// previous and next handlers below pass the first three.
		cId = getIntent().getExtras().getInt("cId");
		titleText = getIntent().getExtras().getString("titleText");
		lessonName = getIntent().getExtras().getString("lessonName");
		lesson_txt_name = getIntent().getExtras().getString(AppDefine.LESSON_TXT_NAME);
		contentEntity = new ContentEntity();

		// Must run before getData, because handler's SET_CONTENT_TEXT case uses the text view,
		// player and ad container created here.
		initView();

		// The loading dialog stays up until handler receives SET_CONTENT_TEXT or
		// SET_CONTENT_TEXT_ERROR.
		mCustomProgressDialog = CustomProgressDialog
				.createProDialog(ContentActivity.this);
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.show();
		}
		getData();

		// Registered here and removed again in onDestroy with LISTEN_NONE.
		createPhoneListener();

		// A later ContentActivity replaces this static reference when its own onCreate reaches
		// this line.
		setmHandler(handler);
	}

	/**
	 * Built in initBaiduBannerAD but added to AdLinearLayout only by handler, once the content has
	 * loaded and into_app_number is at least 1.
	 */
	AdView adView;

	public void initBaiduBannerAD() {
		AdSettings.setKey(new String[] { "baidu", "中 国 " });

		// 创建banner广告
		String adPlaceId = "YOUR_AD_PLACE_ID";
		adView = new AdView(this, adPlaceId);
		// The listener only logs ad events; none of them changes the activity's state.
		adView.setListener(new AdViewListener() {
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			};

			public void onAdShow(JSONObject info) {
				Log.w("", "onAdShow " + info.toString());
			}

			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);

			}

			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
			}

			public void onAdClick(JSONObject info) {
				Log.w("", "onAdClick " + info.toString());
			}
		});
	}

	/**
	 * Starts or resumes audio for contentEntity. If BaseUtils reports the lesson's mp3 under
	 * en_eight/server/, it plays the local mp3Str. Otherwise, with a network, lessons from index 6
	 * on are gated once into_app_number is at least 1: with no user a register dialog opens, and
	 * with both counts under 250 and no VIP type openClassDialog opens. Every other networked case
	 * streams (play model 0) or downloads through startDownMP3 (model 1). With neither a file nor
	 * a network, nothing happens.
	 */
	public void downMp3() {
		int playModel = settingPreferences.getInt(AppDefine.SETTING_PLAY_MODEL, 0);
		if (!BaseUtils
				.isFileExist("en_eight/server/", contentEntity.getcLesson()
						+ ".mp3")) {
			// 没有找到MP3文件的情况下
			if (TestNet.isNetworkAvailable(ContentActivity.this)) {
				// 有网络的情况下
				if (cId >= 6 && App.app.into_app_number >= 1) {
					// Lessons with cId 5 or below always skip this gate; for example, cId 6 with
					// into_app_number 1 and no user shows the register dialog and plays nothing.
					if (App.app.user == null) {
						registerDialog = new RegisterDialog(
								ContentActivity.this);
						registerDialog = registerDialog.createDialog(null, 0);
						registerDialog.show();
					} else if (Integer
							.parseInt(BaseUtils.readFileSdcard(
									"en_eight/server", "eight_service.txt")) < 250
							&& settingPreferences.getInt("pay_xuexi_jinbi", 0) < 250
							&& App.app.user.getVipType() <= 0) {
						// 如果金币小于250，且vip类型等于0，或小于0，则提示需要开启vip会员类型
						BaseUtils.openClassDialog(ContentActivity.this);
					} else {
						// A positive playCount means this screen already loaded the source and was
						// then paused, so play() resumes it instead of streaming again.
						if (playModel == 0) {
							if (playCount > 0) {
								player.play();
								isPlay = true;
								content_lession_start_pause_btn
										.setBackgroundResource(R.drawable.pausebtn_s);
							} else {
								mp3_loading_proBar.setVisibility(View.VISIBLE);
								// playUrl runs off the main thread; the loading bar stays visible
								// until a SET_PROGRESS_ING message hides it.
								new Thread() {
									public void run() {
										player.playUrl(contentEntity
												.getcMp3());
									};
								}.start();
								// The button switches to pause at once, before streaming has
								// actually begun.
								isPlay = true;
								content_lession_start_pause_btn
										.setBackgroundResource(R.drawable.pausebtn_s);
							}
						} else {
							startDownMP3();
						}
					}
				} else {
					// The same stream-or-download choice as above, for lessons that pass without
					// the gate.
					if (playModel == 0) {
						if (playCount > 0) {
							player.play();
							isPlay = true;
							content_lession_start_pause_btn
									.setBackgroundResource(R.drawable.pausebtn_s);
						} else {
							mp3_loading_proBar.setVisibility(View.VISIBLE);
							new Thread() {
								public void run() {

									player.playUrl(contentEntity.getcMp3());
								};
							}.start();
							isPlay = true;
							content_lession_start_pause_btn
									.setBackgroundResource(R.drawable.pausebtn_s);
						}
					} else {
						startDownMP3();
					}
				}

			}
		} else {
			// 找到MP3文件的情况下
			isPlay = true;
			// With the local file present, the button flips to pause first, then playback resumes
			// or starts from mp3Str.
			content_lession_start_pause_btn
					.setBackgroundResource(R.drawable.pausebtn_s);
			if (playCount > 0) {
				player.play();
			} else {
				player.playUrl(mp3Str);
			}

		}
	}

	/**
	 * Binds the views, applies the saved background and font size (default 16), and creates the
	 * player tied to skbProgress. The completion listener posts message 3 instead of acting
	 * directly, so end-of-track handling sits in handler beside the other playback messages.
	 */
	public void initView() {
		mp3_loading_proBar = (ProgressBar) findViewById(R.id.mp3_loading_proBar);

		AdLinearLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);

		content_bg_rlayout = (RelativeLayout) findViewById(R.id.content_bg_rlayout);
		content_bg_rlayout
				.setBackgroundResource(bg_imgs[settingPreferences.getInt(
						AppDefine.SETTING_CONTENT_BG, 0)]);

		contents_text = (TextView) findViewById(R.id.contents_text);
		contents_text.setTextSize(settingPreferences.getInt(AppDefine.SETTING_CONTENT_FONT_SIZE, 16));

		content_title_text = (TextView) findViewById(R.id.content_title_text);
		content_title_text.setText(titleText);

		content_lession_last_btn = (Button) findViewById(R.id.content_lession_last_btn);
		content_lession_start_pause_btn = (Button) findViewById(R.id.content_lession_start_pause_btn);
		content_lession_next_btn = (Button) findViewById(R.id.content_lession_next_btn);
		content_setting_btn = (Button) findViewById(R.id.content_setting_btn);
		content_lession_last_btn.setOnClickListener(this);
		content_lession_start_pause_btn.setOnClickListener(this);
		content_lession_next_btn.setOnClickListener(this);
		content_setting_btn.setOnClickListener(this);

		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		player = new PlayMp3(skbProgress);
		player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				handler.sendEmptyMessage(3);
			}
		});

	}

	/**
	 * Does the database work on a worker thread. It reuses App.app.contentEntitys when that list
	 * is already filled; otherwise it queries the DAO by lessonName and, on a miss, builds the
	 * entries from ContentSource, writes them and queries again. Every branch ends by posting
	 * SET_CONTENT_TEXT after taking entry cId into contentEntity, or by posting
	 * SET_CONTENT_TEXT_ERROR.
	 */
	public void getData() {

		new Thread() {
			public void run() {
				t_AppContentsDao = new T_AppContentsDao(ContentActivity.this);
				// The list lives on App.app and outlasts this activity, so moving to a
				// neighbouring lesson skips the database entirely.
				if (App.app.contentEntitys == null
						|| App.app.contentEntitys.size() <= 0) {
					appContentsEntity = t_AppContentsDao
							.getappContents(lessonName);
					if (appContentsEntity != null) {
						App.app.contentEntitys = appContentsEntity
								.getContentEntitys();
						contentEntity = App.app.contentEntitys.get(cId);
						handler.sendEmptyMessage(SET_CONTENT_TEXT);
						Log.i("查询数据库状态：", "查询数据库成功！");
					} else {
						Log.i("查询数据库状态：", "查询失败，需初始化内容！");
						if (appContentsEntity == null) {
							ArrayList<ContentEntity> contentEntitys = ContentSource
									.getMp3s_Lessons(ContentActivity.this, "",
											lesson_txt_name, lessonName);
							// Writing first and then re-reading through the DAO lets the second
							// query see the freshly stored entries.
							ContentSource.writeObjects(ContentActivity.this,
									contentEntitys, lessonName);

							appContentsEntity = t_AppContentsDao
									.getappContents(lessonName);
							if (appContentsEntity != null) {
								App.app.contentEntitys = appContentsEntity
										.getContentEntitys();

								if (App.app.contentEntitys != null
										&& App.app.contentEntitys.size() > 0) {
									contentEntity = App.app.contentEntitys
											.get(cId);
									handler.sendEmptyMessage(SET_CONTENT_TEXT);
								} else {
									handler.sendEmptyMessage(SET_CONTENT_TEXT_ERROR);
								}
								Log.i("查询数据库状态：", "初始化内容后，查询数据库成功！");
							} else {
								handler.sendEmptyMessage(SET_CONTENT_TEXT_ERROR);
							}
						}
					}
				} else {
					contentEntity = App.app.contentEntitys.get(cId);
					handler.sendEmptyMessage(SET_CONTENT_TEXT);
				}
			}
		}.start();
	}

	/**
	 * Created as a field while the activity is constructed, so it is bound to the main thread's
	 * looper and may update views in response to messages posted from worker threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_MP3_SUCCESS:
				player.playUrl(mp3Str);
				isPlay = true;
				content_lession_start_pause_btn
						.setBackgroundResource(R.drawable.pausebtn_s);
				break;
			case SET_PROGRESS_ING:
				if (skbProgress != null) {
					mp3_loading_proBar.setVisibility(View.GONE);
					// msg.obj must be a String holding an integer; the first progress update also
					// hides the loading bar shown while streaming starts.
					skbProgress.setProgress(Integer.parseInt((String) msg.obj));
				}
				break;
			// Play type 1 replays this lesson through downMp3, 2 moves to the next one, and any
			// other value stops after one play; with type 2 on the last lesson, gotoNextLesson
			// shows its failure toast.
			case 3:
				// 播放完成，按播放设置继续
				isPlay = false;
				content_lession_start_pause_btn
						.setBackgroundResource(R.drawable.playbtn_s);
				switch (settingPreferences.getInt(AppDefine.SETTING_PLAY_TYPE, 0)) {
				case 1:
					downMp3();
					break;
				case 2:
					gotoNextLesson();
					break;
				default:
					break;
				}
				break;
			case SET_CONTENT_TEXT: {
				// Built from BaseUtils.sdRoot, the service folder and the lesson's cLesson; for
				// example, cLesson L3 gives sdRoot/SDCARD_SERVICE_FOLDER/L3.mp3.
				mp3Str = BaseUtils.sdRoot + "/" + AppDefine.SDCARD_SERVICE_FOLDER + "/"
						+ contentEntity.getcLesson() + ".mp3";
				contents_text.setText(contentEntity.getcLessonContents());
				// Playback starts on its own when the screen opens only for play types 1 and 2.
				if (settingPreferences.getInt(AppDefine.SETTING_PLAY_TYPE, 0) == 1
						|| settingPreferences.getInt(AppDefine.SETTING_PLAY_TYPE, 0) == 2)
					downMp3();

				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}

				// The outer and inner checks admit the same values, so the banner is added
				// whenever into_app_number is at least 1.
				if (App.app.into_app_number > 0) {
					if (App.app.into_app_number >= 1)
						AdLinearLayout.addView(adView);
				}

			}
				break;
			case SET_CONTENT_TEXT_ERROR:
				if (mCustomProgressDialog != null
						&& mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.dismiss();
				}
				BaseUtils.toast(ContentActivity.this, "没有找到该课程");
				break;
			}
			super.handleMessage(msg);
		}

		;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stops playback and reopens this activity at cId - 1, taking the title from the first
		// chapter's title array; for example, cId 4 opens index 3 with title entry 3. At cId 0
		// only a toast appears.
		case R.id.content_lession_last_btn:
			if (cId > 0) {
				player.stop();
				Intent i = new Intent(ContentActivity.this,
						ContentActivity.class);
				i.putExtra("cId", cId - 1);
				i.putExtra("titleText", App.app.chapterEntitys.get(0)
						.getChapter_title()[cId - 1]);
				i.putExtra("lessonName", App.app.chapterEntitys.get(0)
						.getcLessonName());
				startActivity(i);
				finish();
			} else {
				BaseUtils.toast(ContentActivity.this, "没有上一课了");
			}
			break;
		case R.id.content_lession_start_pause_btn:
			// Pausing increments playCount, so the next start resumes instead of reloading.
			if (!isPlay) {// 没有播放
				downMp3();
			} else {// 已经播放
				player.pause();
				isPlay = false;
				playCount++;
				content_lession_start_pause_btn
						.setBackgroundResource(R.drawable.playbtn_s);
			}
			break;
		case R.id.content_lession_next_btn:
			// Next is allowed only below length - 1; with 10 titles, cId 8 can advance to 9, but
			// cId 9 only gets a toast.
			if (cId < App.app.chapterEntitys.get(0).getChapter_title().length - 1) {
				gotoNextLesson();
			} else {
				BaseUtils.toast(ContentActivity.this, "没有下一课了");
			}
			break;
		case R.id.content_setting_btn:
			// items2 adds entries at positions 3 and 4. showSetting handles position 4 and lets 3
			// fall to its default case, so position 4 exists only when into_app_number is at least
			// 1.
			String[] items = { "缓冲与下载", "播放设置", "阅读设置" };
			String[] items2 = { "缓冲与下载", "播放设置", "阅读设置", "学霸英语", "开启终生Vip音频会员" };
			if (App.app.into_app_number >= 1) {
				// 出现开启终生Vip音频会员选项
				showSetting(items2);
			} else {
				showSetting(items);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the next button and auto-advance after completion, so it checks the chapter list
	 * and the index bound itself; the completion path never passes through onClick's check. On
	 * success it pauses and stops the player, starts a fresh ContentActivity at cId + 1, and
	 * finishes this one.
	 */
	public void gotoNextLesson() {
		// 生成新的课程ID
		if (App.app.chapterEntitys != null
				&& App.app.chapterEntitys.size() > 0
				&& App.app.chapterEntitys.get(0).getChapter_title() != null
				&& cId + 1 < App.app.chapterEntitys.get(0).getChapter_title().length) {
			player.pause();
			player.stop();
			Intent i = new Intent(ContentActivity.this, ContentActivity.class);
			i.putExtra("cId", cId + 1);
			i.putExtra("titleText",
					App.app.chapterEntitys.get(0).getChapter_title()[cId + 1]);
			i.putExtra("lessonName", App.app.chapterEntitys.get(0)
					.getcLessonName());
			startActivity(i);
			finish();
		} else {
			Toast.makeText(ContentActivity.this, "操作失败", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Hands the lesson's remote mp3 to DownLoadFile, to be saved as cLesson.mp3 in the service
	 * folder. handler and DOWN_MP3_SUCCESS are passed along, and that case in handler plays
	 * mp3Str.
	 */
	public void startDownMP3() {
		DownLoadFile mDownLoadFile = new DownLoadFile(ContentActivity.this,
				handler, DOWN_MP3_SUCCESS, true);
		mDownLoadFile.downFile(contentEntity.getcMp3(), AppDefine.SDCARD_SERVICE_FOLDER,
				contentEntity.getcLesson() + ".mp3");
	}

	@SuppressLint("InflateParams")
	private void showSetting(String[] items) {
		new AlertDialog.Builder(this)
				.setTitle("设置")
				.setIcon(R.drawable.baricon_helper)
				.setItems(items, new DialogInterface.OnClickListener() {

					@SuppressLint("InflateParams")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Read once when the dialog opens; the toggle writes the opposite
							// value, turning 0 into 1 and any other value into 0.
							final int play_model = settingPreferences.getInt(
									AppDefine.SETTING_PLAY_MODEL, 0);
							String play_model_str = "缓冲播放模式";
							if (play_model == 1) {
								play_model_str = "下载播放模式";
							}

							new AlertDialog.Builder(ContentActivity.this)
									.setTitle("温馨提示")
									.setMessage(
											"1、默认播放模式为：缓冲播放，不会下载MP3和保存；\n\n2、下载播放模式为：下载播放，第一次将MP3资源下载保存到SD卡，再次播放无需网络直接可以播放。\n\n当前模式为："
													+ play_model_str)
									.setPositiveButton("切换模式",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													String modelStr = "缓冲播放模式";
													SharedPreferences.Editor mEditor = settingPreferences
															.edit();
													if (play_model == 0) {
														mEditor.putInt(
																AppDefine.SETTING_PLAY_MODEL, 1);
														modelStr = "下载播放模式";
													} else {
														mEditor.putInt(
																AppDefine.SETTING_PLAY_MODEL, 0);
													}
													mEditor.commit();
													dialog.dismiss();
													Toast.makeText(
															ContentActivity.this,
															"切换【" + modelStr
																	+ "】成功",
															Toast.LENGTH_LONG)
															.show();
												}
											}).setNegativeButton("取消", null)
									.show();
							break;
						case 1:
							String[] playTypes = { "单课程播放", "单课程自动循环播放",
									"所有课程自动顺序播放" };
							// Receives the three labels, the current type and the preferences;
							// message 3 in handler later reads the stored type back by index.
							BaseUtils.setPlayType(ContentActivity.this,
									playTypes,
									settingPreferences.getInt(AppDefine.SETTING_PLAY_TYPE, 0),
									settingPreferences);
							break;
						case 2:
							View view = LayoutInflater.from(
									ContentActivity.this).inflate(
									R.layout.content_yuedu_setting, null);
							new AlertDialog.Builder(ContentActivity.this)
									.setTitle("阅读设置")
									.setView(view)
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int arg1) {
													// Only confirming writes the background index, font
													// size and brightness, which are taken from static
													// fields of ContentSettingMethod and
													// ContentSeekBarChangeEvent.
													SharedPreferences.Editor editor = settingPreferences
															.edit();
													editor.putInt(
															AppDefine.SETTING_CONTENT_BG,
															ContentSettingMethod.setBgImg_index);
													editor.putInt(
															AppDefine.SETTING_CONTENT_FONT_SIZE,
															ContentSeekBarChangeEvent.font_size);
													editor.putInt(
															AppDefine.SETTING_CONTENT_BG_LIGHT,
															ContentSeekBarChangeEvent.app_bg_light);
													editor.commit();
													dialog.dismiss();
												}
											}).show();

							// Looked up after show(), which works because the view was inflated
							// above and its children already exist.
							GridView content_setting_bg_gridview = (GridView) view
									.findViewById(R.id.content_setting_bg_gridview);
							SeekBar content_setting_textsize_seekbar = (SeekBar) view
									.findViewById(R.id.content_setting_textsize_seekbar);
							SeekBar content_setting_bglight_seekbar = (SeekBar) view
									.findViewById(R.id.content_setting_bglight_seekbar);
							ContentSettingMethod.setContentBg(
									ContentActivity.this,
									content_setting_bg_gridview,
									content_bg_rlayout);

							// This listener is attached before setProgress, so it can receive the
							// stored font size; the brightness listener is attached only after its
							// setProgress, so the stored value never reaches it.
							content_setting_textsize_seekbar
									.setOnSeekBarChangeListener(new ContentSeekBarChangeEvent(
											contents_text, 1));

							// 设定默认的字体大小
							content_setting_textsize_seekbar
									.setProgress(settingPreferences.getInt(
											AppDefine.SETTING_CONTENT_FONT_SIZE, 16));
							// Brightness defaults to 140 when nothing has been saved.
							content_setting_bglight_seekbar
									.setProgress(settingPreferences.getInt(
											AppDefine.SETTING_CONTENT_BG_LIGHT, 140));
							content_setting_bglight_seekbar
									.setOnSeekBarChangeListener(new ContentSeekBarChangeEvent(
											ContentActivity.this, 2));
							break;
						case 4:// 开启终生Vip
							 // Requests a payment of 15.9 with a message id from BaseUtils and the
							 // device id; the result goes to a new MyPayResultListener.
							 PayConnect.getInstance(ContentActivity.this).pay(ContentActivity.this,
									 BaseUtils.getMsgId(),
									 PayConnect.getInstance(ContentActivity.this)
									 .getDeviceId(ContentActivity.this),
									 15.9f, "开启终生Vip音频会员",
									 "开启终生Vip音频会员", null,
									 new MyPayResultListener());
							break;
						default:
							break;
						}

					}
				}).setNegativeButton("取消", null).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops the player with stop2 before finishing; super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (player != null)
				player.stop2();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregistering with LISTEN_NONE keeps call-state callbacks from reaching the player of a
		// destroyed activity.
		if (player != null)
			player.stop();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Converts the bar position to milliseconds and seeks only when the touch ends, so dragging
	 * does not seek on every step. For example, a duration of 300000 ms, progress 25 and max 100
	 * give 300000 * 25 / 100 = 75000.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (player != null && player.mediaPlayer != null) {
				this.progress = player.mediaPlayer.getDuration() * progress
						/ seekBar.getMax();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (player != null && player.mediaPlayer != null) {
				player.mediaPlayer.seekTo(progress);
			}
		}
	}

	@Override
	public void onResume() {
		// Analytics session calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	PhoneListener phoneListener;

	public void createPhoneListener() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneListener = new PhoneListener();
		telephony.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	class PhoneListener extends PhoneStateListener {
		// 来电状态改变时
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing pauses only audio that is actually playing, and idle resumes only audio that
			// ringing paused.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (player.mediaPlayer != null
						&& player.mediaPlayer.isPlaying()) {
					player.pause();
					isCallPause = true;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (player.mediaPlayer != null && isCallPause) {
					player.play();
					isCallPause = false;
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Finishes without stopping the player first; onDestroy stops it afterwards.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Returns the handler of whichever ContentActivity last ran onCreate, even after that activity
	 * has finished.
	 */
	public static Handler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(Handler mHandler) {
		ContentActivity.mHandler = mHandler;
	}

}
