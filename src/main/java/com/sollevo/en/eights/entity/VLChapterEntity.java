/*
 * A Bmob cloud object carrying one video's URL and title strings, plus a reference to its chapter.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;

/**
 * 视频章节下的单个视频，通过vChapterEntityId关联所属章节
 *
 */
public class VLChapterEntity extends BmobObject{
    private static final long serialVersionUID = -8567543413122765877L;
    /**
     * A plain string rather than a Bmob pointer, so the link is only as good as the id stored
     * here.
     */
    private String vChapterEntityId;
    private String vlUrl;
    private String vlChapterTile;
    public String getvChapterEntityId() {
        return vChapterEntityId;
    }
    public void setvChapterEntityId(String vChapterEntityId) {
        this.vChapterEntityId = vChapterEntityId;
    }
    public String getVlUrl() {
        return vlUrl;
    }
    public void setVlUrl(String vlUrl) {
        this.vlUrl = vlUrl;
    }
    public String getVlChapterTile() {
        return vlChapterTile;
    }
    public void setVlChapterTile(String vlChapterTile) {
        this.vlChapterTile = vlChapterTile;
    }
}
