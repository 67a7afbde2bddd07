/*
 * One home menu entry: a target class, a login flag, a title, an int icon and detail text.
 */
package net.cybetor.zxtstudent.model;

/**
 * 
 * 首页菜单
 */
public class Menu extends BaseModel {
	public Class<?> go;
	public Boolean needLogin;
	public String title;
	public int icon;
	public String detail;
}
