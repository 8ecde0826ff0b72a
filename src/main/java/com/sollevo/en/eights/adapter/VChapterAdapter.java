/*
 * Binds video chapter entities to list rows showing a cover image, title, description, type,
 * episode count and play count. The cover comes from a local image folder when a file by that name
 * is there. Otherwise Volley's ImageLoader fetches it through an in-memory BitmapCache, while a
 * DownLoadFile request stores it in that folder. Each row keeps its views and its pending cover
 * request in a holder set as the view's tag, so a recycled row can cancel the request left from
 * its earlier chapter before starting a new one.
 */
package com.sollevo.en.eights.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sollevo.en.eights.R;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.DownLoadFile;

import java.util.ArrayList;

/**
 * 视频章节列表
 * 
 */
public class VChapterAdapter extends BaseAdapter {

	private Context con;
	private LayoutInflater inflater;
	private ArrayList<VChapterEntity> chapters;
	private ChapterHolder chapterHolder;
	// 联网获取视频封面
	private ImageLoader mImageLoader;
	/**
	 * Created on the thread that builds the adapter and handed to every DownLoadFile started in
	 * getView.
	 */
	Handler handler = new Handler();

	public VChapterAdapter(Context con, ArrayList<VChapterEntity> chapters) {
		this.con = con;
		this.chapters = chapters;
		inflater = LayoutInflater.from(con);
		// One request queue and one image loader serve all rows for the adapter's lifetime, so a
		// cover already held in the cache is returned without another network request.
		RequestQueue mQueue = Volley.newRequestQueue(con);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		if (chapters != null && chapters.size() > 0) {
			return chapters.size();
		} else {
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
			convertView = inflater.inflate(R.layout.vchapter_item, null);
			chapterHolder.vchapter_img = (ImageView) convertView.findViewById(R.id.vchapter_img);
			chapterHolder.vchapter_title_text = (TextView) convertView.findViewById(R.id.vchapter_title_text);
			chapterHolder.vchapter_dec_text = (TextView) convertView.findViewById(R.id.vchapter_dec_text);
			chapterHolder.vchapter_type_text = (TextView) convertView.findViewById(R.id.vchapter_type_text);
			chapterHolder.vchapter_num_text = (TextView) convertView.findViewById(R.id.vchapter_num_text);
			chapterHolder.vchapter_playNum_text = (TextView) convertView.findViewById(R.id.vchapter_playNum_text);
			convertView.setTag(chapterHolder);
		} else {
			chapterHolder = (ChapterHolder) convertView.getTag();
		}
		chapterHolder.vchapter_title_text.setText(chapters.get(position).getvChapterTitle());
		chapterHolder.vchapter_dec_text.setText(chapters.get(position).getvChapterDec());
		// The type, the episode count and the play count are each shown after a fixed label.
		chapterHolder.vchapter_type_text.setText("类型：" + chapters.get(position).getvType());
		chapterHolder.vchapter_num_text.setText("集数：" + String.valueOf(chapters.get(position).getvChapterNum()));
		chapterHolder.vchapter_playNum_text.setText("播放：" + String.valueOf(chapters.get(position).getvPlayNum()));
		// The cover is read from the local folder when a file with that name exists; otherwise it
		// is fetched over the network and also saved to that folder for later rows. A recycled
		// row first drops the request for its earlier chapter's cover.
		if (chapterHolder.coverRequest != null) {
			chapterHolder.coverRequest.cancelRequest();
		}
		if (BaseUtils.isFileExist(AppDefine.SDCARD_IMG_FOLDER, chapters.get(position).getvChapterpic().getFilename())) {
			Bitmap bm = BaseUtils.readBitMapFromSd(AppDefine.SDCARD_IMG_FOLDER, chapters.get(position).getvChapterpic().getFilename());
			chapterHolder.vchapter_img.setImageBitmap(bm);
		} else {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(chapterHolder.vchapter_img, android.R.drawable.ic_menu_rotate,
					android.R.drawable.ic_delete);
			// Keeping the returned container lets the next bind of this view cancel it. The
			// listener shows a rotate icon while the image loads and a delete icon if the request
			// fails.
			chapterHolder.coverRequest = mImageLoader.get(chapters.get(position).getvChapterpic().getFileUrl(con), listener);
			DownLoadFile downFile = new DownLoadFile(con, handler, 0, false);
			// Both requests use the same URL: the loader fills the view now, while this call
			// writes the file that the existence check above looks for on later binds.
			downFile.downFile(chapters.get(position).getvChapterpic().getFileUrl(con), AppDefine.SDCARD_IMG_FOLDER, chapters.get(position).getvChapterpic().getFilename());
		}
		return convertView;
	}

	class ChapterHolder {
		ImageView vchapter_img;
		TextView vchapter_title_text;
		TextView vchapter_dec_text;
		TextView vchapter_type_text;
		TextView vchapter_num_text;
		TextView vchapter_playNum_text;
		ImageLoader.ImageContainer coverRequest;
	}

	/**
	 * 图片下载显示
	 */
	public class BitmapCache implements ImageLoader.ImageCache {

		/**
		 * Keyed by the string ImageLoader passes in, holding decoded bitmaps up to a byte budget.
		 */
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// The budget is 10 MiB, which is 10485760 bytes, and sizeOf counts bytes. A 100 by 100
			// bitmap with 400 bytes per row weighs 40000, so about 262 such covers fit before the
			// least recently used one is evicted.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {

				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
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
}
