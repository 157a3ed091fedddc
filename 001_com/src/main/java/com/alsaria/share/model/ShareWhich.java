package com.alsaria.share.model;

/**
 * Declaration order sets each constant's ordinal; reordering changes those values.
 */
public enum ShareWhich {
	ShareWeibo,            //新浪微博分享
	ShareWeixin,           //微信好友分享
	ShareWeixinTimeLine,   //微信朋友圈分享
	ShareWeixinFavourite,  //微信添加收藏
	ShareQQ,               //手机QQ好友
	ShareMessage,       //短信
	ShareLink              //复制链接地址
}
