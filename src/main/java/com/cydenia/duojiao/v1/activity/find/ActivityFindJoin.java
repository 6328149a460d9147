/*
 * Shows the conditions for joining a hill: a minimum order amount from the intent, a list of the
 * hill's games and a list of the user's orders. onCreate starts both loads, the games by "mid" and
 * the orders by "uid", and this activity receives the results through the two view interfaces. One
 * loading dialog is shared and closes only after both loads have reported, whether they succeeded
 * or failed. It also listens on DownloadEventBus and uses a game-id-to-row map to refresh the
 * progress of a single game row.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.adapter.AdapterFindJoin;
import com.cydenia.duojiao.v1.component.ListViewForScrollView;
import com.cydenia.duojiao.v1.downloader.DownLoadUtil;
import com.cydenia.duojiao.v1.downloader.DownloadEvent;
import com.cydenia.duojiao.v1.downloader.DownloadEventBus;
import com.cydenia.duojiao.v1.downloader.DownloadItemModel;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHillGamesView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/***
 * 加入 申请
 * */
public class ActivityFindJoin extends ThinksnsAbscractActivity implements IUserServiceOrderView, IUHillGamesView {
    private TextView join_describe; // 说明
    private TextView join_order_text; // 订单
    private ListViewForScrollView list_game;  // 游戏列表
    private ListViewForScrollView list_order;  // 订单列表
    private TextView game_nothing; // 没有游戏数据
    private TextView service_nothing; // 没有订单数据

    private AdapterFindJoin adapterFindJoinService;
    private AdapterFindJoin adapterFindJoinGames;

    /**
     * Read as a string from the intent and shown only in the order requirement text.
     */
    private String min_order_amount; // 最小金额
    private String uid;
    private String mid;

    private SmallDialog smallDialog;
    /**
     * Each flag turns true when its load reports success or error; closeSmallDialog needs both.
     */
    private ListData listDataSerVice;
    private ListData listDataGame;
    private boolean serviceLodingFinish = false;
    private boolean gameLodingFinish = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        DownloadEventBus.getInstance().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_find_join;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "申请山头攻略");
        // getInitData must run before initView, which builds its text from min_order_amount; if
        // that extra is absent, the string concatenation prints "null".
        getInitData();
        initView();
        getDataGame();
        getDataService();
        // From here, DownloadEvent posts reach onEventAsync until onDestroy unregisters this
        // activity.
        DownloadEventBus.getInstance().register(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }


    /**
     * 初始化intent数据
     */
    public void getInitData() {
        if (getIntent().hasExtra("mid")) {// mid
            mid = getIntent().getStringExtra("mid");
        }
        if (getIntent().hasExtra("min_order_amount")) {// 金额
            min_order_amount = getIntent().getStringExtra("min_order_amount");
        }
        if (getIntent().hasExtra("uid")) {// uid
            uid = getIntent().getStringExtra("uid");
        }
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, "加载中");
        smallDialog.setCancelable(true);
        join_describe = (TextView) findViewById(R.id.join_describe);
        join_describe.setText("大王创建山头时对于加入的人提出以下要求，满足了一下条件中的一项你就可以加入到山头中与大王一起玩耍了。");
        join_order_text = (TextView) findViewById(R.id.join_order_text);
        join_order_text.setText("1.订单消费满" + min_order_amount + "元");
        list_order = (ListViewForScrollView) findViewById(R.id.list_order);
        list_game = (ListViewForScrollView) findViewById(R.id.list_game);
        game_nothing = (TextView) findViewById(R.id.game_nothing);
        game_nothing.setVisibility(View.GONE);
        service_nothing = (TextView) findViewById(R.id.service_nothing);
        service_nothing.setVisibility(View.GONE);
    }

    /**
     * 获取游戏数据
     */
    public void getDataGame() {
        // With an empty mid, only a toast is shown: the dialog never opens and gameLodingFinish
        // stays false.
        if (TextUtils.isEmpty(mid)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, "mid 为空", null);
        } else {
            try {
                smallDialog.show();
                // Results come back through this activity's loadInfoComplete or loadInfoError.
                Thinksns.getApplication().getHillData().getMountainGame(mid, this);
            } catch (ApiException e) {
                e.printStackTrace();
                // A thrown ApiException goes through the normal error path, so the game side still
                // counts as finished.
                loadInfoError(e.getMessage());
            }
        }
    }

    /**
     * 获取订单信息
     */
    public void getDataService() {
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, "uid 为空", null);
            // The dialog is closed directly here because no order callback will arrive, so
            // serviceLodingFinish stays false and closeSmallDialog would never close it.
            if(smallDialog != null && smallDialog.isShowing()){
                smallDialog.dismiss();
            }
        } else {
            // Results come back through loadUserInfoComplete or loadUserInfoError.
            Thinksns.getApplication().getSerViceData().getServiceUserService(uid, "", this);
        }
    }

    /**
     * 游戏回调
     *
     * @param list
     */
    @Override
    public void loadInfoComplete(ListData list) {
        gameLodingFinish = true;
        closeSmallDialog();

        listDataGame = list;
        if (listDataGame != null && listDataGame.size() > 0) {
            // The id-to-row map is rebuilt before the adapter exists, so download events can find
            // their row.
            map = setMap(map, listDataGame);
            adapterFindJoinGames = new AdapterFindJoin(this, "game", this);
            adapterFindJoinGames.setMid(mid);
            adapterFindJoinGames.setGames(listDataGame);
            list_game.setAdapter(adapterFindJoinGames);
        } else {
            // A null or empty list shows the "no games" placeholder instead of an adapter.
            game_nothing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadInfoError(String msg) {
        gameLodingFinish = true;
        closeSmallDialog();
        game_nothing.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    @Override
    public void downGameComplete(int status, String data) {
        // The dialog is still closed only if both load flags are already set.
        closeSmallDialog();
        if (!TextUtils.isEmpty(data)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, data, null);
        }
    }

    /**
     * 添加订单
     *
     * @param status 信息
     */
    @Override
    public void submitOrder(int status, String data, String info) {

    }

    /**
     * 支付订单
     *
     * @param status 信息
     */
    @Override
    public void payOrder(int status, String data, String info) {

    }

    /**
     * 订单回调
     *
     * @param list
     */
    @Override
    public void loadUserInfoComplete(ListData list) {
        serviceLodingFinish = true;
        closeSmallDialog();
        listDataSerVice = list;

        if (listDataSerVice != null && listDataSerVice.size() > 0) {
            adapterFindJoinService = new AdapterFindJoin(this, "service", this);
            adapterFindJoinService.setSerVices(listDataSerVice);
            list_order.setAdapter(adapterFindJoinService);
        } else {
            service_nothing.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void loadUserInfoError(int status, String msg) {
        serviceLodingFinish = true;
        closeSmallDialog();
        service_nothing.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }

    }

    /**
     * 关闭加载窗口
     */
    private void closeSmallDialog() {
        // Example: games have reported but orders are pending, so the dialog stays; the later
        // order callback sets its flag and the dialog closes then.
        if (serviceLodingFinish && gameLodingFinish) {
            if (smallDialog != null && smallDialog.isShowing()) {
                smallDialog.dismiss();
            }
        }
    }


    /**
     * 显示下载进度
     *
     * @param
     */
    @Subscribe
    public void onEventAsync(DownloadEvent eventdata) {
        // Events that arrive before the games adapter exists are ignored.
        if (adapterFindJoinGames == null){
            return;
        }
        DownloadItemModel downloadItemModel = eventdata.getDownloadItemModel();
        int position = -1; // 当前更新的视图
        if (map != null && map.size() > 0){
            // A game id not in the map leaves position at -1, so the event changes nothing.
            if (map.containsKey(downloadItemModel.getGameid())){
                position = map.get(downloadItemModel.getGameid());
            }
        }
        if (position != -1){ // 刷新
            adapterFindJoinGames.updateView(eventdata, list_game,position );
            // After the row is updated, the stored download state is read again through
            // DownLoadUtil and given to the adapter.
            Map<String, DownloadItemModel> downloadMap = DownLoadUtil.selectDownLoad(ActivityFindJoin.this);
            adapterFindJoinGames.setDownloadMap(downloadMap);
        }
    }

    /**
     * Maps each game's gid to its row in list_game; it starts empty and setMap rebuilds it.
     */
    private Map<String,Integer>map = new HashMap<>();

    /**
     * 设置map集合
     * @param map
     */
    public Map<String, Integer> setMap(Map<String, Integer> map,ListData list) {
        // Reuses the given map after clearing it, and creates one only when null. Example: games
        // with gids "7", "9" and "12" give {"7":0, "9":1, "12":2}.
        if (map == null){
            map = new HashMap<>();
        }else{
            map.clear();
        }

        if (list == null){
            // A null list yields a null map, which onEventAsync checks before using it.
            map = null;
        }else{
            for (int i = 0; i < list.size();i++){ // 赋值
                ModelGame game = (ModelGame) list.get(i);
                String gid = game.getGid();
                // When two games share a gid, the later row index overwrites the earlier one.
                map.put(gid,i);
            }
        }
        return map;
    }
}
