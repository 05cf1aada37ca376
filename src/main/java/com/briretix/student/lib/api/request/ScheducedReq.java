/*
 * Query for a time window from startTime to endTime; the constructor seeds taskType with 1, and
 * pageStart stays 0 unless set.
 */
package com.briretix.student.lib.api.request;

import java.util.ArrayList;
import java.util.List;

public class ScheducedReq extends BasicReq{
	public List<Integer> taskType = new ArrayList<Integer>();
	public long startTime;
	public long endTime;
	public int pageStart;

	public ScheducedReq(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
        this.taskType.add(1);
	}
}
