/*
 * One announcement entry as received: link, title, photo and publication time text.
 */
package net.cybetor.zxtstudent.model;

/**
 * 系统公告信息
 */
public class Ad extends BaseModel {
	public String link;
	public String title;
	public String photo;
	public String pubtime;
}
