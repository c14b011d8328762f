/*
 * Holds one task's name and status byte; both are set only by the constructor and read through
 * getters.
 */
package com.symelio.fet.appinter.bean;

/**
 * 单个任务的名称和状态
 */
public class TaskBean {
	private String taskName;
	private byte status;
	public TaskBean(String taskName, byte status) {
		super();
		this.taskName = taskName;
		this.status = status;
	}
	public String getTaskName() {
		return taskName;
	}
	public byte getStatus() {
		return status;
	}

}
