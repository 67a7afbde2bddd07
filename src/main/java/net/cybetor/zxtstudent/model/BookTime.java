/*
 * One booking time slot with an optional student; stu_id stays 0 unless a value is supplied.
 */
package net.cybetor.zxtstudent.model;

/**
 * 
 * 预约时点
 */
public class BookTime extends BaseModel {
	public int no;
	public String time;
	public int stu_id = 0;
	public String stu_name;
	public String stu_photo;

}
