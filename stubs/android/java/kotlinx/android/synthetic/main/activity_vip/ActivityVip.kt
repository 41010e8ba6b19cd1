// Stands in for the kotlin-android-extensions synthetic properties of layout activity_vip (that
// compiler plugin cannot run in this build): one findViewById property per id VipActivity uses.
package kotlinx.android.synthetic.main.activity_vip

import android.app.Activity
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dallerio.woyaoyundong.R

/**
 * Each getter calls findViewById on every access and throws a NullPointerException at once when
 * the id is missing from the shown layout. The plugin's properties instead cache found views per
 * Activity and hand back null.
 */
val Activity.vip_NestedScrollView: NestedScrollView get() = findViewById(R.id.vip_NestedScrollView)!!
val Activity.vip_cardvalid_time_tv: TextView get() = findViewById(R.id.vip_cardvalid_time_tv)!!
val Activity.vip_cunpon_tv: TextView get() = findViewById(R.id.vip_cunpon_tv)!!
val Activity.vip_explain_llyt: LinearLayout get() = findViewById(R.id.vip_explain_llyt)!!
val Activity.vip_flags_iv: ImageView get() = findViewById(R.id.vip_flags_iv)!!
val Activity.vip_go_buy_llyt: LinearLayout get() = findViewById(R.id.vip_go_buy_llyt)!!
val Activity.vip_go_buy_llyts: LinearLayout get() = findViewById(R.id.vip_go_buy_llyts)!!
val Activity.vip_head_iv: ImageView get() = findViewById(R.id.vip_head_iv)!!
val Activity.vip_limit_tv: TextView get() = findViewById(R.id.vip_limit_tv)!!
val Activity.vip_limit_tvs: TextView get() = findViewById(R.id.vip_limit_tvs)!!
val Activity.vip_look_venue_more_rlyt: RelativeLayout get() = findViewById(R.id.vip_look_venue_more_rlyt)!!
val Activity.vip_more_right_tv: TextView get() = findViewById(R.id.vip_more_right_tv)!!
val Activity.vip_open_statu_tv: TextView get() = findViewById(R.id.vip_open_statu_tv)!!
val Activity.vip_placeholder_tv: TextView get() = findViewById(R.id.vip_placeholder_tv)!!
val Activity.vip_refund_tv: TextView get() = findViewById(R.id.vip_refund_tv)!!
val Activity.vip_right_now_open_tv: TextView get() = findViewById(R.id.vip_right_now_open_tv)!!
val Activity.vip_right_now_open_tvs: TextView get() = findViewById(R.id.vip_right_now_open_tvs)!!
val Activity.vip_rights_tv: TextView get() = findViewById(R.id.vip_rights_tv)!!
val Activity.vip_username_tv: TextView get() = findViewById(R.id.vip_username_tv)!!
val Activity.vip_venue_rcly: RecyclerView get() = findViewById(R.id.vip_venue_rcly)!!
val Activity.vip_venue_rlyt: RelativeLayout get() = findViewById(R.id.vip_venue_rlyt)!!
val Activity.vip_venue_tv: TextView get() = findViewById(R.id.vip_venue_tv)!!
