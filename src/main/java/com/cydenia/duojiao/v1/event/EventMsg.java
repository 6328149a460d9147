package com.cydenia.duojiao.v1.event;

//eventBus 消息实体
public class EventMsg {
}
