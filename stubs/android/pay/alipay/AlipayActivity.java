// Stand-in for Alipay payment (a billing service that can't be had here): it always answers unpaid,
// in the protocol its callers read: result code 1 with noticeType "cancelPay".
package pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AlipayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1, new Intent().putExtra("noticeType", "cancelPay"));
        finish();
    }
}
