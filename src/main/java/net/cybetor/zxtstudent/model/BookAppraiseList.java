/*
 * Wraps a list of BookAppraise entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

/**
 * 
 * 预约评价列表
 */
public class BookAppraiseList extends BaseModel {
	public List<BookAppraise> list;
}
