/*
 * Loads video chapter records and chapter categories from a Bmob backend, lists the chapters, and
 * lets the user filter them by favourites, by a category picked in a popup grid, or show them all.
 * vChapters keeps the full query result, while vChapterClass is the list the adapter draws; every
 * filter clears and refills vChapterClass in place and then notifies the adapter. The first time
 * the fragment becomes visible, setUserVisibleHint starts the chapter query, fetches the sales
 * banner and builds the popup, which in turn loads the categories. The static mhandler lets other
 * screens ask for the favourites view or count to be redrawn, and onResume re-evaluates the
 * banner.
 */
package com.sollevo.en.eights.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.VLChapterActivity;
import com.sollevo.en.eights.adapter.VChapterAdapter;
import com.sollevo.en.eights.adapter.VClassAdapter;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.eights.entity.VClass;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;
import com.sollevo.en.eights.view.CustomProgressDialog;
import com.sollevo.en.eights.view.MarqueeTextView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Query callbacks write into the fields below, so UI state depends on which replies have arrived
 * and in what order.
 */
public class VChapterFragment extends Fragment implements View.OnClickListener {

    private View viewRoot;
    private ListView main_vchapter_listview;
    private VChapterAdapter vChapterAdapter;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Full chapter result of the latest successful getData, in query order; the filters read from
     * it and never change it.
     */
    private ArrayList<VChapterEntity> vChapters;
    /**
     * List handed to VChapterAdapter and indexed by list clicks; stays null until getData first
     * runs, which is what setUserVisibleHint uses to decide whether to load.
     */
    private ArrayList<VChapterEntity> vChapterClass;
    private RelativeLayout sales_layout;
    private MarqueeTextView salesContent_text;
    private ImageButton sales_cancel_btn;
    private PopupWindow mPopupWindow;
    private Button other_vedio_btn;
    private Button refresh_btn;
    private TextView class_title_text;
    /**
     * Set only when a fetched banner is open and a user is logged in; passed to the chapter screen
     * and the VIP dialog, and may still be null.
     */
    private SalesEntity salesEntity = null;
    /**
     * 收藏更新
     */
    public static final int REFRESH_SHOUCANG = 1;
    /**
     * 更新收藏数量
     */
    public static final int REFRESH_SHOUCANG_NUM = 2;
    /**
     * Static, so other screens can post to it; each onActivityCreated replaces it with a handler
     * bound to the new fragment instance.
     */
    public static Handler mhandler;
    /**
     * True only after the favourites button was chosen; any category click or other popup button
     * resets it.
     */
    public static boolean isSCSelect = false;//是否是我的收藏按钮选中
    Button btn_shoucang;
    Button open_vedio_vip_btn;
    Button btn_all;
    GridView gridview_vclass;
    VClassAdapter mVClassAdapter;
    ArrayList<VClass> mVClasses;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout parameters on the XML root are not applied; the view is kept
        // so onActivityCreated can wire it.
        viewRoot = inflater.inflate(R.layout.activity_vchapter, null);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView(viewRoot);
        PushAgent.getInstance(getActivity()).onAppStart();
        // Favourite chapter ids are loaded from shared preferences before any handler message can
        // filter by them.
        App.app.scVedioList = SharedPreferencesUtil.getArrayList(getActivity(), AppDefine.sharePer_shoucang);
        mhandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Rebuilds the view list as the favourites subset, in vChapters order; an id
                    // listed twice in scVedioList adds that chapter twice. Does nothing before the
                    // first chapter query has built the adapter.
                    case REFRESH_SHOUCANG:
                        if (vChapterAdapter != null) {
                            vChapterClass.clear();
                            for (VChapterEntity entity : vChapters) {
                                for (String str : App.app.scVedioList) {
                                    if (str.equals(entity.getObjectId())) {
                                        vChapterClass.add(entity);
                                    }
                                }
                            }
                            vChapterAdapter.notifyDataSetChanged();
                        }
                        break;
                    case REFRESH_SHOUCANG_NUM:
                        // Relies on createPopupWindow having assigned btn_shoucang before this
                        // message is sent.
                        btn_shoucang.setText("我的收藏(" + App.app.scVedioList.size() + ")");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        super.onActivityCreated(savedInstanceState);
    }

    public void initView(View view) {
        mCustomProgressDialog = CustomProgressDialog.createProDialog(getActivity());
        sales_layout = (RelativeLayout) view.findViewById(R.id.sales_layout);
        salesContent_text = (MarqueeTextView) view.findViewById(R.id.salesContent_text);
        sales_cancel_btn = (ImageButton) view.findViewById(R.id.sales_cancel_btn);
        class_title_text = (TextView) view.findViewById(R.id.class_title_text);

        other_vedio_btn = (Button) view.findViewById(R.id.other_vedio_btn);
        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        main_vchapter_listview = (ListView) view.findViewById(R.id.main_vchapter_listview);
        main_vchapter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), VLChapterActivity.class);
                // Position indexes vChapterClass, so it always matches the currently filtered
                // list, not the full one.
                intent.putExtra("VChapterEntity", vChapterClass.get(position));
                intent.putExtra("salesEntity", salesEntity);
                startActivity(intent);
            }
        });
        refresh_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getData replaces both lists and builds a new adapter when its query succeeds;
                // until then the old adapter shows its emptied list.
                vChapters.clear();
                vChapterClass.clear();
                if (vChapterAdapter != null) {
                    vChapterAdapter.notifyDataSetChanged();
                }
                getData();
                getSalesContent();
                getVClass();
            }
        });
        // Hides the banner only until the next refreshSalesEntity or getSalesContent decides to
        // show it again.
        sales_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sales_layout.setVisibility(View.GONE);
            }
        });
        other_vedio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the fragment has first been visible the popup does not exist, so the
                // click does nothing.
                if (mPopupWindow != null) {
                    if (App.app.user != null) {
                        if (App.app.user.getVipType() < 2) {
                            // Only reveals the VIP button; it is hidden only in createPopupWindow,
                            // according to the user at that moment.
                            open_vedio_vip_btn.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!mPopupWindow.isShowing()) {
                        mPopupWindow.showAsDropDown(other_vedio_btn);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            //显示时执行 vChapterClass数据不为空，就不进行刷新了
            if (vChapterClass == null) {
                getData();
                getSalesContent();
                createPopupWindow();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    public void getData() {
        // Fresh lists are made before the query, so the filters and the handler work on empty
        // lists until the reply arrives.
        vChapters = new ArrayList<VChapterEntity>();
        vChapterClass = new ArrayList<VChapterEntity>();
        mCustomProgressDialog.show();
        BmobQuery<VChapterEntity> query = new BmobQuery<VChapterEntity>();
        // At most 100 chapters are requested; rows beyond that are not shown.
        query.setLimit(100);
        query.findObjects(getActivity(), new FindListener<VChapterEntity>() {
            @Override
            public void onSuccess(List<VChapterEntity> list) {
                mCustomProgressDialog.dismiss();
                vChapters.addAll(list);
                vChapterClass.addAll(list);
                // Example: 37 rows give the label 所有课程(37). btn_all is assigned in
                // createPopupWindow, which setUserVisibleHint calls right after this method,
                // before the reply is handled.
                btn_all.setText("所有课程(" + list.size() + ")");
                // The adapter keeps a reference to vChapterClass, so later clear-and-fill filters
                // show after notifyDataSetChanged without creating a new adapter.
                vChapterAdapter = new VChapterAdapter(getActivity(), vChapterClass);
                main_vchapter_listview.setAdapter(vChapterAdapter);
            }

            @Override
            public void onError(int code, String msg) {
                mCustomProgressDialog.dismiss();
                // On failure both lists stay empty and no adapter is set, so the filter buttons
                // stay inert until a refresh succeeds.
                BaseUtils.toast(getActivity(), "查询数据失败");
            }
        });
    }

    public void getSalesContent() {


        BmobQuery<SalesEntity> query = new BmobQuery<SalesEntity>();
        // One of two fixed object ids is fetched: a logged-in user with VIP type below 2 gets the
        // second, while everyone else, including no user, gets the first.
        String objectId = "1mYLOOOa";
        if (App.app.user != null) {
            if (App.app.user.getVipType() < 2) {
                objectId = "3NCd6660";
            }
        }
        query.getObject(getActivity(), objectId, new GetListener<SalesEntity>() {
            @Override
            public void onSuccess(SalesEntity object) {
                if (object != null && !"".equals(object)) {
                    // The banner shows only when the record is open and a user is logged in, and
                    // only then is salesEntity kept; every other case hides it.
                    if (object.isOpen()) {
                        if (App.app.user != null) {
                            sales_layout.setVisibility(View.VISIBLE);
                            salesContent_text.setText(object.getSalesContent());
                            salesEntity = object;
                        } else {
                            sales_layout.setVisibility(View.GONE);
                        }
                    } else {
                        sales_layout.setVisibility(View.GONE);
                    }
                } else {
                    sales_layout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(int arg0, String arg1) {
                sales_layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 刷新销售信息
     */
    public void refreshSalesEntity() {
        // With nothing cached the banner is hidden, and only a logged-in user with VIP type below
        // 2 triggers a new fetch, whose callback may show it again.
        if (salesEntity == null || "".equals(salesEntity)) {
            sales_layout.setVisibility(View.GONE);
            if (App.app.user != null) {
                if (App.app.user.getVipType() < 2) {
                    getSalesContent();
                }
            }
            return;
        }
        // Example: an open banner with a user of VIP type 3 is hidden; with VIP type 1 it shows
        // the cached text without any new query.
        if (salesEntity.isOpen()) {
            if (App.app.user != null) {
                if (App.app.user.getVipType() < 2) {
                    sales_layout.setVisibility(View.VISIBLE);
                    salesContent_text.setText(salesEntity.getSalesContent());
                } else {
                    sales_layout.setVisibility(View.GONE);
                }
            } else {
                sales_layout.setVisibility(View.GONE);
            }
        } else {
            sales_layout.setVisibility(View.GONE);
        }
    }


    /**
     * 创建Popupwindow
     */

    private void createPopupWindow() {

        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_vclass, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//设置空背景
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // 设置动画效果
        mPopupWindow.setAnimationStyle(R.style.class_popwindow_style);


        btn_shoucang = (Button) contentView.findViewById(R.id.btn_shoucang);
        btn_shoucang.setText("我的收藏(" + App.app.scVedioList.size() + ")");
        open_vedio_vip_btn = (Button) contentView.findViewById(R.id.open_vedio_vip_btn);
        btn_all = (Button) contentView.findViewById(R.id.btn_all);
        // The "all" entry starts highlighted, matching the unfiltered list that getData first
        // shows.
        btn_all.setBackgroundResource(R.drawable.menu_item_down2);
        btn_shoucang.setOnClickListener(this);
        btn_all.setOnClickListener(this);

        // Sets the initial VIP button visibility; a null user or a VIP type of 2 or more hides it.
        if (App.app.user != null) {
            if (App.app.user.getVipType() < 2) {
                open_vedio_vip_btn.setVisibility(View.VISIBLE);
            } else {
                open_vedio_vip_btn.setVisibility(View.GONE);
            }
        } else {
            open_vedio_vip_btn.setVisibility(View.GONE);
        }

        open_vedio_vip_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开Vip课程
                BaseUtils.openVedioClassDialog(getActivity(), salesEntity);
            }
        });

        gridview_vclass = (GridView) contentView.findViewById(R.id.gridview_vclass);
        gridview_vclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category clears the favourites flag and un-highlights both fixed
                // buttons, so only the chosen cell is marked selected.
                isSCSelect = false;
                btn_shoucang.setBackgroundResource(R.drawable.click_menu_item2);
                btn_all.setBackgroundResource(R.drawable.click_menu_item2);
                for (int i = 0; i < mVClasses.size(); i++) {
                    if (i == position) {
                        mVClasses.get(i).setSelect(true);
                        class_title_text.setText(mVClasses.get(i).getvClass());
                    } else {
                        mVClasses.get(i).setSelect(false);
                    }
                }
                mVClassAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
                //修改界面
                vChapterClass.clear();
                for (VChapterEntity entity : vChapters) {
                    // A chapter matches when its category value equals the chosen category's
                    // objectId; chapters with no category never match.
                    if (entity.getvClass() != null && entity.getvClass().equals(mVClasses.get(position).getObjectId())) {
                        vChapterClass.add(entity);
                    }
                }
                // The list shows the match, and an empty match also shows a toast.
                vChapterAdapter.notifyDataSetChanged();
                if (vChapterClass.size() == 0) {
                    Toast.makeText(getActivity(), "该分类课程正在玩命添加中...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Called last because its callback sets the adapter on gridview_vclass, which must already
        // be assigned.
        getVClass();
    }

    /**
     * 获取章节分类
     */
    public void getVClass() {
        mCustomProgressDialog.show();
        BmobQuery<VClass> query = new BmobQuery<VClass>();
        // At most 100 categories are requested, as with chapters.
        query.setLimit(100);
        query.findObjects(getActivity(), new FindListener<VClass>() {
            @Override
            public void onSuccess(List<VClass> list) {
                mVClasses = new ArrayList<VClass>();
                mCustomProgressDialog.dismiss();
                mVClasses.addAll(list);
                // The category adapter receives the vChapters reference held at this moment,
                // alongside the categories.
                mVClassAdapter = new VClassAdapter(getActivity(), mVClasses, vChapters);
                gridview_vclass.setAdapter(mVClassAdapter);

            }

            @Override
            public void onError(int code, String msg) {
                mCustomProgressDialog.dismiss();
                // On failure mVClasses keeps its previous value, and stays null if no fetch has
                // ever succeeded, which clickBtns checks for.
                BaseUtils.toast(getActivity(), "查询数据失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 注意popupwindow退出消失
        clickBtns();
        isSCSelect = false;
        switch (v.getId()) {
            case R.id.btn_shoucang:// 我的收藏
                // Both branches need the adapter, which exists only after a successful chapter
                // query; until then a click just closes the popup.
                if (vChapterAdapter != null) {
                    isSCSelect = true;
                    class_title_text.setText("我的收藏");
                    btn_shoucang.setBackgroundResource(R.drawable.menu_item_down2);
                    btn_all.setBackgroundResource(R.drawable.click_menu_item2);
                    vChapterClass.clear();
                    for (VChapterEntity entity : vChapters) {
                        for (String str : App.app.scVedioList) {
                            if (str.equals(entity.getObjectId())) {
                                vChapterClass.add(entity);
                            }
                        }
                    }
                    vChapterAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_all:// 所有课程
                if (vChapterAdapter != null) {
                    class_title_text.setText("所有课程");
                    btn_all.setBackgroundResource(R.drawable.menu_item_down2);
                    btn_shoucang.setBackgroundResource(R.drawable.click_menu_item2);
                    vChapterClass.clear();
                    // Restores the full list in query order into the same list object the adapter
                    // holds.
                    vChapterClass.addAll(vChapters);
                    vChapterAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 关闭弹窗并取消所有分类的选中状态
     */
    private void clickBtns() {
        // Needs the popup to exist; this is reached only from its own buttons, so it always does.
        mPopupWindow.dismiss();
        if (mVClasses == null || mVClasses.size() == 0) {
            return;
        }
        for (int i = 0; i < mVClasses.size(); i++) {
            mVClasses.get(i).setSelect(false);
        }
        mVClassAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Re-evaluates the banner on every resume, so a login or VIP change made on another screen
        // changes its visibility.
        refreshSalesEntity();
        super.onResume();
    }
}
