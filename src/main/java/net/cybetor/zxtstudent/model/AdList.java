/*
 * Wraps a list of Ad entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

/**
 * 系统公告信息
 */
public class AdList extends BaseModel {
	public List<Ad> list;
}
