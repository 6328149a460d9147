/*
 * Event pairing a game model with whether it is now followed, both set at construction.
 */
package com.cydenia.duojiao.v1.event;

import com.cydenia.duojiao.v1.model.ModelGame;

public class GameEvent {
    public ModelGame modelGame;
    public boolean isFollow;
    public GameEvent(ModelGame modelGame,boolean isFollow){
        this.modelGame=modelGame;
        this.isFollow=isFollow;
    }
}
