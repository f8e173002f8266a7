/*
 * Stand-in for the game's Activity that hosts the box's purchase page (the aggregator's
 * OCNActivity does the same): hands the page's result to BillingManager.handlePageResult.
 * Not part of the app.
 */
package standin;

import android.app.Activity;
import android.content.Intent;

import com.dradavik.billing.BillingManager;

public class BillingHostActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingManager.handlePageResult(requestCode, resultCode, data);
    }
}
