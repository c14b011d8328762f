/*
 * Carries task counts (total, running and stopped) with a list of per-task entries. The counts are
 * stored as given and are never checked against each other or against the list size, so the caller
 * must keep them consistent.
 */
package com.symelio.fet.appinter.bean;

import java.util.List;

public class FetTaskStatusBean {

	/** 总任务数 */
	private int totalTaskNum;

	/** 运行中任务数 */
	private int activeTaskNum;

	/** 己停止任务数 */
	private int stoppedTaskNum;

	/** 任务详情 */
	private List<TaskBean>  taskStatuses;

	public FetTaskStatusBean() {
		super();
	}

	public int getTotalTaskNum() {
		return totalTaskNum;
	}

	public void setTotalTaskNum(int totalTaskNum) {
		this.totalTaskNum = totalTaskNum;
	}

	public int getActiveTaskNum() {
		return activeTaskNum;
	}

	public void setActiveTaskNum(int activeTaskNum) {
		this.activeTaskNum = activeTaskNum;
	}

	public int getStoppedTaskNum() {
		return stoppedTaskNum;
	}

	public void setStoppedTaskNum(int stoppedTaskNum) {
		this.stoppedTaskNum = stoppedTaskNum;
	}

	public List<TaskBean> getTaskStatuses() {
		return taskStatuses;
	}

	/**
	 * The list is stored by reference, so later changes to it by the caller show through this
	 * bean.
	 */
	public void setTaskStatuses(List<TaskBean>  taskStatuses) {
		this.taskStatuses = taskStatuses;
	}

	/**
	 * The three ints come in the order total, active, stopped; swapping two of them still
	 * compiles.
	 */
	public FetTaskStatusBean(int totalTaskNum, int activeTaskNum,
			int stoppedTaskNum,  List<TaskBean>  taskStatuses) {
		super();
		this.totalTaskNum = totalTaskNum;
		this.activeTaskNum = activeTaskNum;
		this.stoppedTaskNum = stoppedTaskNum;
		this.taskStatuses = taskStatuses;
	}

	
	
}
