/*
 * Builds an account screen that shows either a logged-out panel with register and login buttons or
 * the user's name, membership level and feature icons, plus a dismissible promotion banner fetched
 * from a Bmob backend. The shared App.app.user decides the layout: both setViewData and
 * getSalesContent read it, and the Handler reruns both after the register or login dialog posts
 * its success code. initView must run before either method, because they write to the views it
 * looks up. Clicks route through onClick to dialogs, sharing and logout.
 */
package com.sollevo.en.eights.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.GetListener;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.view.LoginDialog;
import com.sollevo.en.eights.view.MarqueeTextView;
import com.sollevo.en.eights.view.RegisterDialog;
import com.umeng.message.PushAgent;

public class MySpceFragment extends Fragment implements View.OnClickListener{
	
	private View viewRoot;
	private RelativeLayout sales_layout;
	private MarqueeTextView salesContent_text;
	private ImageButton sales_cancel_btn;
	/**
	 * Last promotion that was shown. refreshSalesEntity reuses it, and the video purchase dialog
	 * receives it; it stays null until a visible promotion has been fetched.
	 */
	private SalesEntity salesEntity = null;
	
	RelativeLayout user_nologin_layout;
	LinearLayout user_logined_layout;
	TextView username_textview,vip_type_textview;
	LinearLayout get_vip_layout;
	Button get_vip_mp3_btn,get_vip_vedio_btn;
	ImageView noad_vip_icon,mp3_vip_icon,vedio_vip_icon;
	Button register_btn,login_btn,logout_btn;
	Button feedback_btn,about_us_btn,share_btn;
    /**
     * 注册Handler的标识
     */
    public final static int REGISTER_SUCCESS = 1;
    /**
     * Code given to the login dialog; it is handled exactly like REGISTER_SUCCESS, since either
     * one means the account views and promotion must be rebuilt.
     */
    public final static int LOGIN_SUCCESS = 2;
	/**
	 * Handler更新UI
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Both codes arrive from the dialogs created in onClick, which are handed this handler
			// together with the code to post.
			switch (msg.what) {
			case REGISTER_SUCCESS:
				setViewData();
	    		getSalesContent();
				break;
			case LOGIN_SUCCESS:
				setViewData();
	    		getSalesContent();
				break;
			}
		}
	};
	/**
	 * Static copy of handler, set in onActivityCreated, so code without a reference to this
	 * fragment can post the same codes. It holds the handler of whichever fragment instance was
	 * created most recently.
	 */
	public static Handler mhandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewRoot = inflater.inflate(R.layout.activity_my_spce, null);
		return viewRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mhandler = handler;
		// The view lookups must come before setViewData and getSalesContent, which use those
		// fields without null checks.
		initView();
    	setViewData();
    	getSalesContent();
    	PushAgent.getInstance(getActivity()).onAppStart();
		super.onActivityCreated(savedInstanceState);
	}
	public void initView(){
		sales_layout = (RelativeLayout) viewRoot.findViewById(R.id.sales_layout);
		salesContent_text = (MarqueeTextView) viewRoot.findViewById(R.id.salesContent_text);
		sales_cancel_btn = (ImageButton) viewRoot.findViewById(R.id.sales_cancel_btn);
        user_nologin_layout = (RelativeLayout) viewRoot.findViewById(R.id.user_nologin_layout);
        user_logined_layout = (LinearLayout) viewRoot.findViewById(R.id.user_logined_layout);
        get_vip_layout = (LinearLayout) viewRoot.findViewById(R.id.get_vip_layout);
        username_textview = (TextView) viewRoot.findViewById(R.id.username_textview);
        vip_type_textview = (TextView) viewRoot.findViewById(R.id.vip_type_textview);
        noad_vip_icon = (ImageView) viewRoot.findViewById(R.id.noad_vip_icon);
        mp3_vip_icon = (ImageView) viewRoot.findViewById(R.id.mp3_vip_icon);
        vedio_vip_icon = (ImageView) viewRoot.findViewById(R.id.vedio_vip_icon);
        register_btn = (Button) viewRoot.findViewById(R.id.register_btn);
        login_btn = (Button) viewRoot.findViewById(R.id.login_btn);
        get_vip_mp3_btn = (Button) viewRoot.findViewById(R.id.get_vip_mp3_btn);
        get_vip_vedio_btn = (Button) viewRoot.findViewById(R.id.get_vip_vedio_btn);
        logout_btn = (Button) viewRoot.findViewById(R.id.logout_btn);
        feedback_btn = (Button) viewRoot.findViewById(R.id.feedback_btn);
        about_us_btn = (Button) viewRoot.findViewById(R.id.about_us_btn);
        share_btn = (Button) viewRoot.findViewById(R.id.share_btn);
        register_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        get_vip_mp3_btn.setOnClickListener(this);
        get_vip_vedio_btn.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        about_us_btn.setOnClickListener(this);
        sales_cancel_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
	}
	
	public void setViewData(){
		// A null user is the logged-out state: only the register/login panel shows, and the
		// membership area and logout button are removed from the layout.
		if (App.app.user == null) {
			user_nologin_layout.setVisibility(View.VISIBLE);
			user_logined_layout.setVisibility(View.GONE);
			get_vip_layout.setVisibility(View.GONE);
			logout_btn.setVisibility(View.GONE);
		} else {
			logout_btn.setVisibility(View.VISIBLE);
			get_vip_layout.setVisibility(View.VISIBLE);
			user_nologin_layout.setVisibility(View.GONE);
			user_logined_layout.setVisibility(View.VISIBLE);
			username_textview.setText(App.app.user.getUsername());
			// Level 0 offers both upgrades with all icons gray. Level 1 hides the audio offer and
			// colors the no-ad and audio icons. Level 2 hides both offers and colors all three
			// icons. Any other value leaves these views as they were.
			switch (App.app.user.getVipType()) {
			case 0:
				vip_type_textview.setText("普通会员");
				get_vip_mp3_btn.setVisibility(View.VISIBLE);
				get_vip_vedio_btn.setVisibility(View.VISIBLE);
				noad_vip_icon.setBackgroundResource(R.drawable.vip_noad_gray_icon);
				mp3_vip_icon.setBackgroundResource(R.drawable.vip_mp3_gray_icon);
				vedio_vip_icon.setBackgroundResource(R.drawable.vip_vedio_gray_icon);
				break;
			case 1:
				vip_type_textview.setText("终生Vip音频会员");
				get_vip_mp3_btn.setVisibility(View.GONE);
				get_vip_vedio_btn.setVisibility(View.VISIBLE);
				noad_vip_icon.setBackgroundResource(R.drawable.vip_noad_icon);
				mp3_vip_icon.setBackgroundResource(R.drawable.vip_mp3_icon);
				vedio_vip_icon.setBackgroundResource(R.drawable.vip_vedio_gray_icon);
				break;
			case 2:
				vip_type_textview.setText("终生Vip视频会员");
				get_vip_mp3_btn.setVisibility(View.GONE);
				get_vip_vedio_btn.setVisibility(View.GONE);
				noad_vip_icon.setBackgroundResource(R.drawable.vip_noad_icon);
				mp3_vip_icon.setBackgroundResource(R.drawable.vip_mp3_icon);
				vedio_vip_icon.setBackgroundResource(R.drawable.vip_vedio_icon);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 检测是否有活动优惠信息
	 */
	public void getSalesContent(){
		String objectId = "1mYLOOOa";
		// Logged-in users at level 0 or 1 query a different promotion record than logged-out or
		// level-2 users.
		if (App.app.user != null && App.app.user.getVipType() < 2){
			objectId = "3NCd6660";
		}
		BmobQuery<SalesEntity> query = new BmobQuery<>();
		query.getObject(getActivity(), objectId, new GetListener<SalesEntity>(){
			@Override
			public void onSuccess(SalesEntity object) {
				if (object == null || "".equals(object)){
					sales_layout.setVisibility(View.GONE);
				} else {
					// The user is read again when the response arrives. The banner appears only if
					// the record is open and the user is then logged in below level 2; otherwise
					// it is hidden.
					if (object.isOpen() && App.app.user != null
							&& App.app.user.getVipType() < 2){
						sales_layout.setVisibility(View.VISIBLE);
						salesContent_text.setText(object.getSalesContent());
						salesEntity = object;
					} else {
						sales_layout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int code, String message) {
				// Any query failure just hides the banner, with no retry.
				sales_layout.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onResume() {
		// Only the account views are refreshed on resume; the banner keeps whatever state it last
		// had.
		setViewData();		
		super.onResume();
	}
	
	/**
	 * Re-displays the cached promotion without a network call when one exists. With no cache, it
	 * hides the banner and fetches only for users who are logged in below level 2, and that fetch
	 * may then show it.
	 */
	public void refreshSalesEntity(){
		if (salesEntity == null || "".equals(salesEntity)){
			sales_layout.setVisibility(View.GONE);
			if (App.app.user != null && App.app.user.getVipType() < 2){
				getSalesContent();
			}
		} else {
			if (salesEntity.isOpen() && App.app.user != null
					&& App.app.user.getVipType() < 2){
				sales_layout.setVisibility(View.VISIBLE);
				salesContent_text.setText(salesEntity.getSalesContent());
			} else {
				sales_layout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			RegisterDialog registerDialog = new RegisterDialog(getActivity());
			registerDialog.createDialog(handler,REGISTER_SUCCESS).show();
			break;
		case R.id.login_btn:
			LoginDialog loginDialog = new LoginDialog(getActivity());
			loginDialog.createDialog(handler, LOGIN_SUCCESS).show();
			break;
		case R.id.sales_cancel_btn:
			// Hides the banner for now only. salesEntity stays cached, so refreshSalesEntity or a
			// later login can show it again.
			sales_layout.setVisibility(View.GONE);
			break;
		case R.id.get_vip_mp3_btn:
			BaseUtils.openClassDialog(getActivity());
			break;
		case R.id.get_vip_vedio_btn:
			// salesEntity is null here if no promotion has been shown to this fragment.
			BaseUtils.openVedioClassDialog(getActivity(),salesEntity);
			break;
		case R.id.share_btn:
			// Sends plain text through the system chooser, so the user picks the target app.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "【英语口语8000句】海量音频、视频课程，您英语学习的良师益友！App下载地址：http://app.mi.com/detail/31530?ref=search");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "分享到"));
			break;
		case R.id.feedback_btn:
			BaseUtils.show_dialog(getActivity(), "意见反馈", "　　请联系客服QQ:10000001，为您解决所有问题，我们竭诚为您服务。");
			break;
		case R.id.about_us_btn:
			BaseUtils.show_dialog(getActivity(), "关于我们","应用名称："+BaseUtils.getCurrentAppName(getActivity())+
					"\n\n版本："+"V"+BaseUtils.getCurrentVersionName(getActivity())+"\nQQ　客服：10000001"
					+"\nQQ学习交流群：20000002(满)\n30000003(群二)\n\n©2014 示例工作室\nAll Rights Reserved.");
			break;
		case R.id.logout_btn:
			// After logging out, the user is reread from the SDK rather than set to null, and
			// setViewData picks the layout from whatever that returns. The banner is hidden
			// regardless of the result.
			BmobUser.logOut(getActivity());
			App.app.user = BmobUser.getCurrentUser(getActivity(), UserEntity.class);
			setViewData();
			sales_layout.setVisibility(View.GONE);
			BaseUtils.toast(getActivity(),"退出登录成功！");
			break;
		}
	}
	
}
