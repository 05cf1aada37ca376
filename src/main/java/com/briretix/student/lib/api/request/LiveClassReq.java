/*
 * Paged live-class query from startTime; the constructor seeds taskType with the single value 1,
 * and pageSize defaults to 20.
 */
package com.briretix.student.lib.api.request;

import java.util.ArrayList;
import java.util.List;

public class LiveClassReq extends BasicReq{
	List<Integer> taskType = new ArrayList<Integer>();
	public long startTime;
	public int pageStart;

	public int pageSize = 20;

	public LiveClassReq(long startTime, int pageStart) {
		this.taskType.add(1);
		this.startTime = startTime;
		this.pageStart = pageStart;
	}
}
