package pay.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the WeChat payment SDK (not served by any registry), whose pay screen hands its
 * answer to the caller's onActivityResult in the extra "resultCode" ("success" when paid). No
 * payment service is reached: the screen closes at once and answers "unpaid".
 */
public class WeixinPayActivity extends Activity {

    public static final int REQUEST_PAY = 0x5750;

    public static void pay(Activity activity, String tokenId) {
        Intent intent = new Intent(activity, WeixinPayActivity.class);
        intent.putExtra("token_id", tokenId);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", "unpaid");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
