/*
 * Holds the image path and click-through link for the exit popup as a plain mutable bean with no
 * checks; either field stays null until set.
 */
package com.talroto.sdk.gamesdk.model.exit;

/**
 * 退出弹框内容
 * imgPath: 弹框图片地址, imgUrl: 点击图片打开的链接
 */
public class ExitBean {

    private String imgPath;
    private String imgUrl;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
