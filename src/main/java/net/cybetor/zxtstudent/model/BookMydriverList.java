/*
 * Wraps a list of BookMydriver entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

/**
 * 
 * 预约记录
 */
public class BookMydriverList extends BaseModel {
	public List<BookMydriver> list;
}
