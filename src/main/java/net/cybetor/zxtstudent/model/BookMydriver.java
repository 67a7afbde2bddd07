/*
 * One booking record as three display strings plus ord; its own total field hides the inherited
 * BaseModel.total.
 */
package net.cybetor.zxtstudent.model;

/**
 * 
 * 预约记录
 */
public class BookMydriver extends BaseModel {
	/**
	 * 日期-时点
	 */
	public String detail_time;

	/**
	 * 项目-教练-车
	 */
	public String detail_item;

	/**
	 * 详细
	 */
	public String detail_memo;

	public String ord;

	/**
	 * 总共记录
	 */
	public int total;
}
