/*
 * Stores one user's account data as a Room table row and also serves as the Gson model for the
 * backend's user JSON, where SerializedName maps server keys such as nick_name and avatar onto
 * local property names. Every property has a default, so Kotlin also generates a no-argument
 * constructor.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Rows live in the user_info table, keyed by id, which has no autoGenerate flag, so the id must
 * come from the server data, and two records with the same id map to one key.
 */
@Entity(tableName = "user_info")
data class UserInfoEntity(
    var token: String = "",
    //后端返回的是nick_name 在这里做一个转化
    @SerializedName("nick_name")//@SerializedName 属于 gson 使用
    var user_name: String = "",

    //后端返回的是avatar 在这里做一个转化
    @SerializedName("avatar")
    var head_img: String? = "",
    @PrimaryKey
    var id: Int = 0,                     //主键

    var need_bind_phone: Boolean = false,

    //后端返回的是phone 在这里做一个转化
    @SerializedName("phone")
    var bingPhone: String?= "",

    //后端返回的是wx 在这里做一个转化
    @SerializedName("wx")
    var bingWx: String? = "",

    //“invitation_code”转为inviteCode
    @SerializedName("invitation_code")
    var inviteCode: String? = "",

    //“is_real”转为member
    @SerializedName("is_real")
    var member: Int = 0,

    var online: Int = 1,

    var balance: Float = 0f,//账户余额

    var coin: Int = 0, //金币

    var deleted: Int = 0,

    var isDelete: Boolean=false
) : BaseEntity(), Serializable //继承BaseEntity
