/*
 * Holds one game grade with its name, game and price as strings. gradeId and gameId have setters,
 * so an item can be built by hand, and it is valid once gradeId is non-null.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 游戏段位
 */
public class ModelGrade extends SociaxItem {

	private String gradeId;
	private String gradeName;
	private String gameId;
	/**
	 * price is text; parse it before any arithmetic or numeric comparison.
	 */
	private String price;

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public boolean checkValid() {
		return gradeId != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
