/*
 * Builds a course's lesson list and stores it in the database. getMp3s_Lessons makes one
 * ContentEntity per chapter title of the first app chapter entity, picks its audio URL by matching
 * the course's xml name, and reads its text from an asset file. writeObjects serializes the list
 * with the course name and hands the bytes to the DAO. Results and working objects live in static
 * fields, shared by every caller.
 */
package com.sollevo.en.eights.source;

import android.content.Context;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.dao.T_AppContentsDao;
import com.sollevo.en.eights.entity.AppContentsEntity;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.eights.utils.TxtReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ContentSource {
	//正文内容
	public static InputStream inputStream=null;
	public static ArrayList<ContentEntity> contentEntitys;
	
	private static T_AppContentsDao t_AppContentsDao;
	private static AppContentsEntity appContentsEntity;
	private static ByteArrayOutputStream bos;
    private static ObjectOutputStream out;
	
	public static ArrayList<ContentEntity> getMp3s_Lessons(Context con,
			//mp3数组						lrc数组							课程名称
			String mp3Strs,String lessonStrs,String lessonName){
		//tdyxyy课程云端mp3文件名
		String[] lessonMp3={"1_006","2_482","3_444","4_802","5_236","6_331","7_490","8_955","9_721","10_883","11_616","12_732","13_012","14_992","15_739","16_164","17_165","19_216","20_657","21_062","22_343","23_746","24_602","25_448","26_580","","28_764","29_152","30_762","31_998","32_219","33_975","34_922","35_734","36_201","37_288"};
		contentEntitys=new ArrayList<ContentEntity>();
		// i runs from 1 to the title count, so 36 titles give ids 1 to 36 and names lessonStrs+"1"
		// to lessonStrs+"36".
		for (int i = 1; i < App.app.chapterEntitys.get(0).getChapter_title().length+1; i++) {
			ContentEntity contentEntity=new ContentEntity();
			contentEntity.setcId(i);
			contentEntity.setcLesson(lessonStrs+i);
			
			if (lessonName.equals(AppDefine.xml_eight_name)) {
				// Numbers under 10 are padded to two digits, so lesson 5 uses file 05 and lesson
				// 12 uses 12.
				if (i<10) {
					contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/536/0"+i+".MP3");
				} else {
					contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/536/"+i+".MP3");
				}
			}else if (lessonName.equals(AppDefine.xml_day365_name)) {
				contentEntity.setcMp3("http://down010702.tingclass.net/lesson/shi0529/0001/1242/"+i+".mp3");
			}else if (lessonName.equals(AppDefine.xml_gous_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/27/"+i+".mp3");
			}else if (lessonName.equals(AppDefine.xml_pword4_name)) {
				// From lesson 8 on, the file number is one higher, so lesson 8 fetches file 9 and
				// file 8 is never requested.
				if (i>=8) {
					contentEntity.setcMp3("http://download.putclub.com/newupdate/listening/bzyjpdanci/putclub_bzyjpdc"+(i+1)+".mp3");
				} else {
					contentEntity.setcMp3("http://download.putclub.com/newupdate/listening/bzyjpdanci/putclub_bzyjpdc"+i+".mp3");
				}
			}else if (lessonName.equals(AppDefine.xml_new02_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/26/"+i+".mp3");
			}else if (lessonName.equals(AppDefine.xml_lyfy_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/968/"+i+".mp3");
			}else if (lessonName.equals(AppDefine.xml_tdyxyy_name)) {
				// The table is zero-based and holds 36 entries, so lesson 1 uses its first entry,
				// and more than 36 titles would throw ArrayIndexOutOfBoundsException.
				contentEntity.setcMp3("http://down010702.tingclass.net/lesson/shi0529/0007/7799/"+lessonMp3[i-1]+".mp3");
			}else if (lessonName.equals(AppDefine.xml_bsww01_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/454/"+i+".mp3");
			} else {
				// The fallback indexes SongsSource.songs; a lesson past its 80 entries gets no audio.
				if (i <= SongsSource.songs.length) {
					contentEntity.setcMp3(SongsSource.songs[i-1]);
				}
			}
			
			// A missing asset is printed and skipped, so that lesson is still added, with no text
			// set.
			try {
				inputStream=con.getResources().getAssets().open(lessonStrs+i+".txt");
				contentEntity.setcLessonContents(TxtReader.getString(inputStream));
			} catch (IOException e) {
				e.printStackTrace();
			}
			contentEntitys.add(contentEntity);
		}
		
		return contentEntitys;
	}
	
	public static void writeObjects(Context con,ArrayList<ContentEntity> contentEntitys,String lessonName) {
		t_AppContentsDao=new T_AppContentsDao(con);
		appContentsEntity=new AppContentsEntity();
		appContentsEntity.setContentEntitys(contentEntitys);
		appContentsEntity.setLessonName(lessonName);
        try {
            bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
	        out.writeObject(appContentsEntity);
		
	        // The bytes are read after both closes. Closing the object stream flushes its buffered
	        // data, and closing a ByteArrayOutputStream has no effect, so the full serialized form
	        // remains.
	        bos.close();
	        out.close();
	        t_AppContentsDao.addappContents(bos.toByteArray(),lessonName);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
