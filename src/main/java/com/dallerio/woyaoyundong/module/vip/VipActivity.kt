/*
 * Shows the VIP membership screen: the signed-in user's avatar, name and membership state, a
 * horizontal strip of venues, and entry points to buy VIP, see more venues or read an explanation
 * dialog. The user is fetched from the server into SessionManager, and the header is redrawn from
 * the session, both in initView and on every resume, so returning from the buy page picks up the
 * new state. Venues arrive from VipPresenter through showStadiums, which stores the list that item
 * clicks later index into. Buying is started for a result, and a successful result only shows a
 * toast.
 */
package com.dallerio.woyaoyundong.module.vip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.selbemex.library.util.transform.CircleTransformation
import com.dallerio.loglibrary.Logger
import com.dallerio.woyaoyundong.R
import com.dallerio.woyaoyundong.activity.StadiumInfoActivity
import com.dallerio.woyaoyundong.activity.StadiumTicketActivity
import com.dallerio.woyaoyundong.activity.VenueListActivity
import com.dallerio.woyaoyundong.adapter.VipVenueAdapter
import com.dallerio.woyaoyundong.adapter.base.ListRecyclerAdapter
import com.dallerio.woyaoyundong.api.UserApi
import com.dallerio.woyaoyundong.base.BaseActivity
import com.dallerio.woyaoyundong.helper.LoadingDialogFactory
import com.dallerio.woyaoyundong.model.bean.User
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity
import com.dallerio.woyaoyundong.model.session.SessionManager
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO
import com.dallerio.woyaoyundong.model.vo.enums.EnterStadiumInfoWay
import com.dallerio.woyaoyundong.module.vipBuy.VipBuyActivity
import com.dallerio.woyaoyundong.v3.net.ApiClient
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer
import com.dallerio.woyaoyundong.view.dialog.VipExplainDialog
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber
import com.selbemex.library.rx.subscriber.RetryTransforms
import kotlinx.android.synthetic.main.activity_vip.*

class VipActivity:BaseActivity<VipPresenter, StadiumListView>(),StadiumListView {
    // Holds the last list given to showStadiums. Item clicks read from it by adapter position, so
    // it must be set before the first click.
    private lateinit var mDataList:MutableList<StadiumItemEntity>
    private lateinit var mAdapter:VipVenueAdapter

    // The explain dialog that is currently shown, if any, kept so that a new tap can cancel the
    // old one first.
    private var mDialog:VipExplainDialog? = null

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.color_171a22)
    }

    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply carrying the buy page's request code counts as a payment.
        // openStatus is read from the user already held in the session, because Android calls this
        // before onResume, and onResume's loadUserInfo fetches the updated user afterwards. So 1
        // here gives the renewal message and any other value gives the first-opening one.
        if (requestCode==PAY_REQUEST_CODE&&resultCode==Activity.RESULT_OK){
            Logger.log("支付成功")
            val userInfo = SessionManager.getInstance().userInfo
            if (userInfo.user.openStatus==1){
               showToast("恭喜您已成功续费VIP！快去订场吧")
            }else{
                showToast("恭喜您已成功开通VIP！快去订场吧")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
    }

    // Takes a View so that it matches the signature a layout onClick handler needs; it only closes
    // the screen.
    fun finish(view:View){
        finish()
    }

    private fun loadUserInfo(){
        val session = SessionManager.getInstance()
        // With no signed-in user, no request is made and the header keeps whatever it already
        // showed.
        if (!session.hasUser()) return

        val api = ApiClient.create(UserApi::class.java)
        api.appUser
                .map(ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout())
                .subscribe(object:ErrorHandlingSubscriber<User>(false){
                    override fun onSuccess(t: User?) {
                        // The fetched user replaces the session's user before the header is
                        // redrawn, because refreshUserView reads only from the session.
                        SessionManager.getInstance().setUser(t)
                        refreshUserView()
                    }
                })
    }


    @SuppressLint("SetTextI18n")
    private fun refreshUserView(){
        val userInfo = SessionManager.getInstance().userInfo
        val user = userInfo.user
        // Skips every header update when the session holds no user object.
        if (user==null) return
        vip_username_tv.text = user.name
        // request a 100x100 thumbnail of the avatar
        val url = user.avatar+"?imageView2/0/w/100/h/100"
        Glide.with(this).load(url).transform(CircleTransformation(this)).placeholder(R.drawable.defaulthead).error(R.drawable.defaulthead).into(vip_head_iv)
        // Only openStatus 1 counts as opened. Any other value shows the not-opened texts and hides
        // the flag icon, expiry and placeholder.
        if (user.openStatus==1){
            vip_open_statu_tv.text = "已开通"
            vip_right_now_open_tv.text = "立即续费 ¥9.9/月"
            vip_right_now_open_tvs.text = "立即续费 ¥9.9/月"
            vip_flags_iv.visibility = View.VISIBLE
            vip_cardvalid_time_tv.visibility = View.VISIBLE
            vip_cardvalid_time_tv.text = "${user.valEndTime} 到期"
            vip_placeholder_tv.visibility = View.INVISIBLE
        }else{
            vip_open_statu_tv.text = "未开通"
            vip_right_now_open_tv.text = "立即开通 ¥9.9/月"
            vip_right_now_open_tvs.text = "立即开通 ¥9.9/月"
            vip_flags_iv.visibility = View.GONE
            vip_cardvalid_time_tv.visibility = View.GONE
            vip_placeholder_tv.visibility = View.GONE
        }
    }

    override fun initView() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        // The adapter receives the screen width in pixels.
        mAdapter = VipVenueAdapter(applicationContext,outMetrics.widthPixels)
        vip_NestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        vip_venue_rcly.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
        vip_venue_rcly.adapter = mAdapter
        loadUserInfo()
        vip_rights_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vip_venue_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vip_refund_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vip_cunpon_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vip_more_right_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vip_right_now_open_tv.paint.isFakeBoldText = true
        vip_right_now_open_tvs.paint.isFakeBoldText = true
        vip_limit_tv.paint.isFakeBoldText = true
        vip_limit_tvs.paint.isFakeBoldText = true
        vip_go_buy_llyt.setOnClickListener {
            openBuyPage()
        }

        vip_go_buy_llyts.setOnClickListener {
            openBuyPage()
        }

        mAdapter.setOnItemClickListener(object:ListRecyclerAdapter.ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                val stadiumItem = mDataList[position]
                // bookMode 2 opens the ticket page, and every other value opens the stadium info
                // page. Both pages get the DEFAULT entry way and the item converted by
                // StadiumInfoVO.getVO.
                val intent = Intent(this@VipActivity, if (stadiumItem.bookMode == 2) StadiumTicketActivity::class.java else StadiumInfoActivity::class.java)
                intent.putExtra("enter_stadium_info_way", EnterStadiumInfoWay.DEFAULT.value)
                intent.putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(stadiumItem))
                startActivity(intent)
            }
        })

        vip_look_venue_more_rlyt.setOnClickListener {
            val intent = Intent(this,VenueListActivity::class.java)
            // Tags the venue list with "vip_bundle" as the screen it was opened from.
            intent.putExtra("intent_from","vip_bundle")
            startActivity(intent)
        }


        vip_explain_llyt.setOnClickListener {
            // Cancels and drops any earlier dialog before building a fresh one, so repeated taps
            // leave only one dialog on screen.
            if (mDialog!=null){
                mDialog?.cancel()
                mDialog = null
            }
            mDialog = LoadingDialogFactory.with(this).createVipExplainDialog()
            mDialog?.show()
        }

    }

    private fun openBuyPage(){
        val intent = Intent(this,VipBuyActivity::class.java)
        // Both buy buttons come here, and the request code is what onActivityResult checks for.
        startActivityForResult(intent, PAY_REQUEST_CODE)
    }

    // Venue loading is handed to the presenter, whose result comes back through showStadiums.
    override fun loadVenues() {
        presenter.getVenueList()
    }

    override fun getPresenterClass(): Class<VipPresenter> {
        return VipPresenter::class.java
    }

    override fun getViewClass(): Class<StadiumListView> {
        return StadiumListView::class.java
    }

    override fun showStadiums(list: List<StadiumItemEntity>?) {
        // With 0 items the whole venue section is gone. With 1 or 2 items the section shows but
        // the "more" link is hidden. With 3 or more items both are shown. The adapter receives the
        // list in every case.
        mDataList = list as MutableList<StadiumItemEntity>
        if (mDataList.size>0){
            vip_venue_rlyt.visibility = View.VISIBLE
            if (mDataList.size>2){
                vip_look_venue_more_rlyt.visibility = View.VISIBLE
            }else{
                vip_look_venue_more_rlyt.visibility = View.GONE
            }
        }else{
            vip_venue_rlyt.visibility = View.GONE
        }
        mAdapter.setItems(mDataList)
    }

    companion object {
        /**
         * The request code that onActivityResult matches to recognise a reply from the buy page.
         */
        private const val PAY_REQUEST_CODE = 114
    }
}
