package net.cybetor.zxtstudent.model;

/**
 * 
 * 预约教练
 */
public class BookCoach extends BaseModel {
	/**
	 * 教练ID
	 */
	public int coach_id;
	/**
	 * 当天教练总共的预约时间
	 */
	public int total;
	/**
	 * 当天该教练已约时间
	 */
	public int over;
	/**
	 * 教练姓名
	 */
	public String coach_name;
	/**
	 * 教练照片
	 */
	public String coach_photo;
	/**
	 * 教练车辆ID
	 */
	public int car_id;
	/**
	 * 教练车辆号码
	 */
	public String car_no;
}
