package com.meldarel.yidao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user as the server sends it, kept in the local database (one row; see DBManager).
 */
@Entity
public class UserBean {
    @Id
    private Long userId;
    private String token;
    private String phone;
    private String nickName;
    private String headImage;
    /** 0 = 女, anything else 男. */
    private int sex;
    private String birthday;
    private String addr;
    private String integral;

    @Generated
    public UserBean(Long userId, String token, String phone, String nickName, String headImage,
            int sex, String birthday, String addr, String integral) {
        this.userId = userId;
        this.token = token;
        this.phone = phone;
        this.nickName = nickName;
        this.headImage = headImage;
        this.sex = sex;
        this.birthday = birthday;
        this.addr = addr;
        this.integral = integral;
    }

    @Generated
    public UserBean() {
    }

    public Long getUserId() { return this.userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getToken() { return this.token; }
    public void setToken(String token) { this.token = token; }
    public String getPhone() { return this.phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getNickName() { return this.nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadImage() { return this.headImage; }
    public void setHeadImage(String headImage) { this.headImage = headImage; }
    public int getSex() { return this.sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getBirthday() { return this.birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getAddr() { return this.addr; }
    public void setAddr(String addr) { this.addr = addr; }
    public String getIntegral() { return this.integral; }
    public void setIntegral(String integral) { this.integral = integral; }
}
