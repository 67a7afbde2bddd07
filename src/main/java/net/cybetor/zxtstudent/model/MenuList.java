/*
 * Wraps a list of Menu entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

/**
 * 
 * 首页菜单
 */
public class MenuList extends BaseModel {
	public List<Menu> list;
}
