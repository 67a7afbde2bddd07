/*
 * Holds the list of BookTime slots from a server answer and finds a slot by its number.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

/**
 * 
 * 预约时点
 */
public class BookTimeList extends BaseModel {
	public List<BookTime> list;

	public BookTime getByNo(int no) {
		// A linear scan: the first slot with that number wins, no match gives null, and a null
		// list throws.
		for (BookTime time : list) {
			if (time.no == no)
				return time;
		}
		return null;
	}
}
