/*
 * Result fields that every response type inherits; until they are filled, an instance reports
 * failure with the network-error message.
 */
package net.cybetor.zxtstudent.model;

/**
 * 返回结果基础信息
 */
public class BaseModel {
	public static String NET_ERROR = "网络异常,请重试";

	/**
	 * 总记录数
	 */
	public int total = 0;

	/**
	 * 操作是否成功
	 */
	public Boolean success = false;

	/**
	 * 操作说明
	 */
	public String message = NET_ERROR;

	/**
	 * 记录ID
	 */
	public int id = 0;
}
