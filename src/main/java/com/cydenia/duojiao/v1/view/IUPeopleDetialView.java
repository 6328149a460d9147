/*
 * Receives a person page's loads, each through its own callback: the user, the tag, weibo,
 * service, hill and played-games lists as ListData, a single hill model, and one shared error
 * message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.model.ModelFindHill;

public interface IUPeopleDetialView
{

	/**
	 * @param msg
	 * @category 显示错误
	 */
	void loadInfoError(String msg);

	void loadPeopleInfoComplete(ModelUser model);

	void loadTagInfoComplete(ListData modelListData);

	void loadWeiBoInfoComplete(ListData modelListData);

	void loadServiceInfoComplete(ListData modelListData);

	void loadHillInfoComplete(ListData modelListData);
    void loadPalyGamesInfoComplete(ListData modelListData);
	void loadHiHillInfoComplete(ModelFindHill modelFindHill);
}
