/*
 * Wraps a list of BookCoach entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

/**
 * 
 * 预约教练
 */
public class BookCoachList extends BaseModel {
	public List<BookCoach> list;
}
