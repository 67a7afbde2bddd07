/*
 * One booking appraisal: the date, coach, car, two star ratings, the student's message and the
 * reply, plus the cid, coach and car ids and the coach photo.
 */
package net.cybetor.zxtstudent.model;

/**
 * 
 * 预约评价
 */
public class BookAppraise extends BaseModel {
	/**
	 * 预约日期
	 */
	public String start_date;
	/**
	 * 教练姓名
	 */
	public String coach_name;
	/**
	 * 车牌号码
	 */
	public String car_no;
	/**
	 * 服务态度
	 */
	public int star;
	/**
	 * 教学水平
	 */
	public int star2;
	/**
	 * 留言
	 */
	public String content;
	/**
	 * 回复内容
	 */
	public String appraise;

	public int cid;
	/**
	 * 教练ID
	 */
	public int coach_id;
	/**
	 * 车辆ID
	 */
	public int car_id;
	/**
	 * 教练照片
	 */
	public String coach_picture;
}
