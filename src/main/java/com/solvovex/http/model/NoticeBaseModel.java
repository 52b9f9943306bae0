package com.solvovex.http.model;

/**
 * 通知公告的基本模型
 */
public class NoticeBaseModel extends BaseObject {

}
