/*
 * One bookable date with its weekday and open-hour count; its total hides BaseModel.total.
 */
package net.cybetor.zxtstudent.model;

public class BookDate extends BaseModel {

	/**
	 * 可预约的日期
	 */
	public String date;
	/**
	 * 可预约的日期星期几
	 */
	public int week;

	/**
	 * 可预约的日期教练开放总共时间数
	 */
	public int total;

}
