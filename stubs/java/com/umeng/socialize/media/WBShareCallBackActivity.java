// Stand-in for Umeng's Weibo share callback screen (not served by any registry). Nothing comes back
// from Weibo here, so it is a plain Activity.

package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
