package com.bravavik.android.mine

import com.ys.module.mine.R
import com.ys.module.mine.model.MinelistEntity
import configs.Constants
import entity.UserInfoEntity

/**
 * Turns a UserInfoEntity into ordered profile rows: avatar, user name, invite code, phone and
 * WeChat. Each row is a fresh MinelistEntity. Global Constants flags pick the default avatar and
 * decide whether the invite row appears, so one user can yield four or five rows.
 */
fun userMineItems(userInfoEntity:UserInfoEntity):ArrayList<MinelistEntity>{
    var items = ArrayList<MinelistEntity>()
    var minelistEntity=MinelistEntity()
    var minelistEntity2=MinelistEntity()
    var minelistEntity3=MinelistEntity()
    var minelistEntity4=MinelistEntity()
    var minelistEntity5=MinelistEntity()
    // A non-empty head_img string is shown. Otherwise a placeholder is chosen from Constants.SEX
    // rather than from the user entity.
    if((userInfoEntity.head_img!=null)&&(userInfoEntity.head_img!!.length!=0)){
        minelistEntity.rightImg= userInfoEntity.head_img!!
    }else{
        minelistEntity.rightImgResId= if(Constants.SEX==1) R.drawable.icon_head_man else R.drawable.icon_head_woman//性别为1是男的
    }
    minelistEntity.title="头像"
    minelistEntity.showImgArrow=false
    items.add(minelistEntity)

    minelistEntity2.title="用户名"
    minelistEntity2.rightText=userInfoEntity.user_name
    minelistEntity2.showImgArrow=false
    items.add(minelistEntity2)

    minelistEntity3.title="我的邀请码"
    // The invite code is read before the review check, and a null inviteCode leaves the
    // row text blank.
    minelistEntity3.rightText=userInfoEntity.inviteCode ?: ""
    minelistEntity3.showImgArrow=false
    // While DYNC_REVIEW_STATE is true, the invite row is left out entirely.
    if(!Constants.DYNC_REVIEW_STATE){
        items.add(minelistEntity3)
    }

    minelistEntity4.title="手机号"
    if((userInfoEntity.bingPhone!=null)&&(userInfoEntity.bingPhone!!.length>0)){
        minelistEntity4.rightText="已绑定"
    }else{
        minelistEntity4.rightText="未绑定"
        // Only an unbound phone gets a router.
        minelistEntity4.router="/module_mine/index/phonelogin"
    }
    items.add(minelistEntity4)

    minelistEntity5.title="微信"
    if((userInfoEntity.bingWx!=null)&&(userInfoEntity.bingWx!!.length>0)){
        minelistEntity5.rightText="已绑定"
    }else{
        // The WeChat row gets no router in either case.
        minelistEntity5.rightText="未绑定"
    }
    items.add(minelistEntity5)
    return items
}
