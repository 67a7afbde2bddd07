/*
 * Student profile that login returns, holding the session string that the other service calls take
 * as a parameter. The int ids default to 0, and text fields stay null when no value is supplied.
 */
package net.cybetor.zxtstudent.model;

public class Student extends BaseModel {

	/**
	 * 登录会话
	 */
	public String session;

	/**
	 * 密码
	 */
	public String password;

	/**
	 * 照片
	 */
	public String stu_photo;

	/**
	 * 身份证号
	 */
	public String stu_idcard_no;

	/**
	 * 卡号
	 */
	public String card_no;

	/**
	 * 姓名
	 */
	public String stu_name;

	/**
	 * 状态
	 */
	public String stu_status;

	/**
	 * 车型
	 */
	public String stu_cartype;

	/**
	 * 性别
	 */
	public String stu_sex;

	/**
	 * 学校
	 */
	public String stu_school_name;

	/**
	 * 班级
	 */
	public String stu_group_name;

	/**
	 * 学号
	 */
	public String stu_no;

	/**
	 * 学校ID
	 */
	public int stu_school_id;

	/**
	 * 班级ID
	 */
	public int stu_group_id;

	/**
	 * 报名时间
	 */
	public String stu_register;
}
