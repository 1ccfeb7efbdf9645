/*
 * Holds one report, news or review item with its id, millisecond time and content. Equality is
 * defined by id and type alone.
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

/**
 * 报告、快讯、点评；同类型同id即为同一条
 */
public class ReportNewsReviewBean implements Serializable {
	private static final long serialVersionUID = -3349027155096870431L;

	private int id;
	private long time;
	private String content;
	private String type;	//"report", "news", "review"

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument fails instanceof and gives false.
		if (!(o instanceof ReportNewsReviewBean)) {
			return false;
		}
		ReportNewsReviewBean other = (ReportNewsReviewBean) o;
		// Time and content play no part, so a refetched item whose text changed still equals the
		// stored one.
		return id == other.id && (type == null ? other.type == null : type.equals(other.type));
	}

	@Override
	public int hashCode() {
		// Combines the id with the type's hash, using 0 for a null type, so beans that are equal
		// hash alike, as sets and maps require.
		return 31 * id + (type == null ? 0 : type.hashCode());
	}
}
