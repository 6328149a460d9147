/*
 * Wraps one recommended entry that holds either a ModelAq or a ModelWeibo, plus an id, a type
 * string and a recommend flag. Nothing links the fields: setting one content object does not clear
 * the other, so callers decide which one to read.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import java.io.Serializable;

/**
 * Because the class implements Serializable, serializing an instance also serializes modelAq and
 * modelWeibo, so their classes must be serializable too, or the write fails with
 * NotSerializableException.
 */
public class ModelRecommend extends SociaxItem implements Serializable {

    public int getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    /**
     * An int that defaults to 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int recommend_id;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    /*0:不推荐，1:推荐*/
    private  int  is_recommend;

    /**技能接单,需求雇单,只是Aq的信息  */
    private ModelAq modelAq;

    /**
     * May be null when the entry carries a ModelWeibo instead; callers should check for null
     * before use.
     */
    public ModelAq getModelAq() {
        return modelAq;
    }

    public void setModelAq(ModelAq modelAq) {
        this.modelAq = modelAq;
    }

    public ModelWeibo getModelWeibo() {
        return modelWeibo;
    }

    public void setModelWeibo(ModelWeibo modelWeibo) {
        this.modelWeibo = modelWeibo;
    }

    private  ModelWeibo modelWeibo;

    /**
     * Always returns false, so validity checks through SociaxItem fail for every recommended
     * entry.
     */
    @Override
    public boolean checkValid() {
        return false;
    }
    /**
     * Always returns null; no field here is returned through this override.
     */
    @Override
    public String getUserface() {
        return null;
    }


}
