/*
 * Shows one video chapter whose header fields, cover and favorite state come from the
 * VChapterEntity passed in the intent, while getData fetches its episode list through BmobQuery.
 * onCreate runs getIntents, initView and getData in that order, since both later steps read the
 * chapter and getData closes the progress dialog that initView opens. Tapping an episode bumps the
 * chapter's remote play count and plays it through VedioPlayActivity, subject to a per-chapter
 * free-play counter. The favorite button toggles the chapter id in the shared App list, persists
 * it and signals VChapterFragment.
 */
package com.sollevo.en.eights;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sollevo.en.eights.adapter.VLChapterAdapter;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.eights.entity.VLChapterEntity;
import com.sollevo.en.eights.fragment.VChapterFragment;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;
import com.sollevo.en.eights.view.CustomProgressDialog;
import com.sollevo.en.eights.view.RegisterDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class VLChapterActivity extends Activity implements View.OnClickListener {
	private VChapterEntity vChapterEntity;
	private SalesEntity salesEntity;
	private ImageView vchapter_img;
	private TextView vchapter_title_text, vchapter_dec_text,
			vchapter_type_text, vchapter_num_text, vchapter_playNum_text,
			class_title_text;
	private Button btn_shoucang;

	private ListView vlchapter_listview;
	private VLChapterAdapter vLChapterAdapter;
	/**
	 * Null until the episode query succeeds; item clicks index into it by list position.
	 */
	private ArrayList<VLChapterEntity> chapters;

	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vlchapter);

		getIntents();
		initView();
		getData();

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	/**
	 * Reads the chapter and its sales entity from the intent extras; salesEntity is only used when
	 * a non-VIP user reaches the free-play limit.
	 */
	public void getIntents() {
		vChapterEntity = (VChapterEntity) this.getIntent().getExtras()
				.getSerializable("VChapterEntity");
		salesEntity = (SalesEntity) this.getIntent().getExtras()
				.getSerializable("salesEntity");
		if (null == vChapterEntity) {
			BaseUtils.toast(VLChapterActivity.this, "查询数据失败");
		}
	}

	public void initView() {

		// Stays up until either getData callback dismisses it, so it covers the episode query.
		mCustomProgressDialog = CustomProgressDialog
				.createProDialog(VLChapterActivity.this);
		mCustomProgressDialog.show();

		vchapter_img = (ImageView) findViewById(R.id.vchapter_img);
		vchapter_title_text = (TextView) findViewById(R.id.vchapter_title_text);
		vchapter_dec_text = (TextView) findViewById(R.id.vchapter_dec_text);
		vchapter_type_text = (TextView) findViewById(R.id.vchapter_type_text);
		vchapter_num_text = (TextView) findViewById(R.id.vchapter_num_text);
		vchapter_playNum_text = (TextView) findViewById(R.id.vchapter_playNum_text);
		class_title_text = (TextView) findViewById(R.id.class_title_text);

		btn_shoucang = (Button) findViewById(R.id.btn_shoucang);
		btn_shoucang.setOnClickListener(this);

		vchapter_title_text.setText(vChapterEntity.getvChapterTitle());
		vchapter_dec_text.setText(vChapterEntity.getvChapterDec());
		vchapter_type_text.setText("类型：" + vChapterEntity.getvType());
		vchapter_num_text.setText("集数：" + vChapterEntity.getvChapterNum());
		vchapter_playNum_text.setText("播放：" + vChapterEntity.getvPlayNum());
		class_title_text.setText(vChapterEntity.getvChapterTitle());
		// Favorite state is whether this chapter's objectId is in the app-wide scVedioList, which
		// onClick keeps in sync with shared preferences.
		if (App.app.scVedioList.contains(vChapterEntity.getObjectId())) {
			btn_shoucang.setText("已收藏");
		} else {
			btn_shoucang.setText("收藏");
		}

		vlchapter_listview = (ListView) findViewById(R.id.vlchapter_listview);

		vlchapter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Re-reads the chapter by objectId and writes back its play count plus one (57
				// becomes 58) together with the current chapter count. The update passes no
				// listener and lookup failures are ignored, so the playback logic below runs
				// without waiting on it.
				BmobQuery<VChapterEntity> query = new BmobQuery<VChapterEntity>();
				// 此用法是根据objectId来查询
				query.getObject(VLChapterActivity.this,
						vChapterEntity.getObjectId(),
						new GetListener<VChapterEntity>() {
							@Override
							public void onSuccess(VChapterEntity object) {
								final VChapterEntity vChapterEntity = new VChapterEntity();
								vChapterEntity.setvPlayNum(object.getvPlayNum() + 1);
								vChapterEntity.setvChapterNum(object.getvChapterNum());
								vChapterEntity.update(
										VLChapterActivity.this,
										object.getObjectId(),
										null);
							}

							@Override
							public void onFailure(int code, String msg) {

							}
						});

				// The free-play count is kept per chapter, keyed by objectId, both in shared
				// preferences and in a file under en_eight/server; a missing or empty file counts
				// as 0.
				int num = SharedPreferencesUtil.getInt(
						VLChapterActivity.this, vChapterEntity.getObjectId(), 0);
				int sdNum = 0;
				String sdNumStr = BaseUtils.readFileSdcard(
						"en_eight/server", vChapterEntity.getObjectId());
				if (sdNumStr!=null&&!"".equals(sdNumStr)) {
					sdNum = Integer.parseInt(sdNumStr);
				}
				// Either count above 3 gates playback, except for one chapter id that is never
				// gated. Starting from 0, taps one to four play and raise the stored count to 4,
				// and the fifth tap is gated. A file count of 4 still gates after the preference
				// count has been reset.
				if (((num > 3) && (!"AkwUcccm".equals(vChapterEntity
						.getObjectId()))) || ((sdNum > 3)&& (!"AkwUcccm".equals(vChapterEntity.getObjectId())))) {
					// When gated, a missing user gets the registration dialog, VIP type 2 plays
					// without further counting, and any other user gets
					// BaseUtils.openVedioClassDialog with salesEntity.
					if (null == App.app.user) {
						registerDialog = new RegisterDialog(
								VLChapterActivity.this);
						registerDialog = registerDialog.createDialog(null, 0);
						registerDialog.show();

					} else if (2 == App.app.user.getVipType()) {
						Intent intent = new Intent(VLChapterActivity.this,
								VedioPlayActivity.class);
						intent.putExtra("vedioUrl", chapters.get(position)
								.getVlUrl());
						startActivity(intent);
					} else {
						BaseUtils.openVedioClassDialog(VLChapterActivity.this,
								salesEntity);
					}
				} else {
					// Both stores receive the preference count plus one, so the file copy is
					// overwritten from the preference value rather than incremented separately.
					SharedPreferencesUtil.putInt(VLChapterActivity.this,
							vChapterEntity.getObjectId(), num + 1);
					BaseUtils.writeFileSdcard("en_eight/server",
							vChapterEntity.getObjectId(), (num + 1) + "");

					Intent intent = new Intent(VLChapterActivity.this,
							VedioPlayActivity.class);
					intent.putExtra("vedioUrl", chapters.get(position)
							.getVlUrl());
					startActivity(intent);
				}
			}
		});

		// A cover already saved under SDCARD_IMG_FOLDER is decoded locally; otherwise Volley
		// fetches it from the file's URL, showing a rotate icon while loading and a delete icon on
		// error.
		if (BaseUtils.isFileExist(AppDefine.SDCARD_IMG_FOLDER, vChapterEntity.getvChapterpic()
				.getFilename())) {
			Bitmap bm = BaseUtils.readBitMapFromSd(AppDefine.SDCARD_IMG_FOLDER, vChapterEntity
					.getvChapterpic().getFilename());
			vchapter_img.setImageBitmap(bm);
		} else {
			// The request queue exists only on this branch, which is why onDestroy checks it for
			// null.
			mQueue = Volley.newRequestQueue(this);
			mImageLoader = new ImageLoader(mQueue, new BitmapCache());
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(vchapter_img,
					android.R.drawable.ic_menu_rotate,
					android.R.drawable.ic_delete);
			mImageLoader.get(
					vChapterEntity.getvChapterpic().getFileUrl(VLChapterActivity.this),
					listener);
		}

	}

	public void getData() {
		// Selects at most 200 episode records whose vChapterEntityId equals this chapter's
		// objectId.
		BmobQuery<VLChapterEntity> query = new BmobQuery<VLChapterEntity>();
		query.addWhereEqualTo("vChapterEntityId", vChapterEntity.getObjectId());
		query.setLimit(200);
		query.findObjects(this, new FindListener<VLChapterEntity>() {
			@Override
			public void onSuccess(List<VLChapterEntity> object) {

				mCustomProgressDialog.dismiss();

				chapters = new ArrayList<VLChapterEntity>();
				chapters.addAll(object);
				vLChapterAdapter = new VLChapterAdapter(VLChapterActivity.this,
						chapters);
				vlchapter_listview.setAdapter(vLChapterAdapter);

			}

			@Override
			public void onError(int code, String msg) {
				mCustomProgressDialog.dismiss();
				BaseUtils.toast(VLChapterActivity.this, "获取数据失败");
			}
		});
	}

	ImageLoader mImageLoader;
	RequestQueue mQueue;

	@Override
	protected void onDestroy() {
		// 关闭封面请求队列的线程
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	public class BitmapCache implements ImageLoader.ImageCache {

		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Weighs each entry by bytes against the 10,485,760 limit, so a 200x100
					// ARGB_8888 bitmap (800 row bytes) counts as 80,000; least recently used
					// entries are evicted once the total exceeds the limit.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}

	private RegisterDialog registerDialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shoucang:
			// Toggles membership and saves the whole list under sharePer_shoucang on every click,
			// so the stored list matches App.app.scVedioList afterwards.
			if (App.app.scVedioList.contains(vChapterEntity.getObjectId())) {
				App.app.scVedioList.remove(vChapterEntity.getObjectId());
				SharedPreferencesUtil.putArrayList(this, AppDefine.sharePer_shoucang,
						App.app.scVedioList);
				btn_shoucang.setText("收藏");
				Toast.makeText(this, "取消收藏成功", Toast.LENGTH_LONG).show();
			} else {
				App.app.scVedioList.add(vChapterEntity.getObjectId());
				SharedPreferencesUtil.putArrayList(this, AppDefine.sharePer_shoucang,
						App.app.scVedioList);
				btn_shoucang.setText("已收藏");
				Toast.makeText(this, "添加收藏成功", Toast.LENGTH_LONG).show();
			}
			// REFRESH_SHOUCANG is sent only while VChapterFragment.isSCSelect is true, whereas
			// REFRESH_SHOUCANG_NUM goes out on every toggle through the same static handler.
			if (VChapterFragment.isSCSelect) {
				VChapterFragment.mhandler.sendEmptyMessage(VChapterFragment.REFRESH_SHOUCANG);
			}
			VChapterFragment.mhandler.sendEmptyMessage(VChapterFragment.REFRESH_SHOUCANG_NUM);
			break;

		default:
			break;
		}
	}

	public void back(View v) {
		this.finish();
	}
}
