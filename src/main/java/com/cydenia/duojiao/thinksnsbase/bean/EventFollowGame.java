package com.cydenia.duojiao.thinksnsbase.bean;

/**
 * 要去关注游戏时发出，游戏页切到全部游戏
 */
public class EventFollowGame {
}
