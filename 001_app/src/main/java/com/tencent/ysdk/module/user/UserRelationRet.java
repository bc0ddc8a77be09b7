/*
 * Result of a user-information query: the BaseRet status plus platform, an info_type that defaults
 * to USER_INFO (1), and a Vector of PersonInfo entries.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKDescription;

import java.util.Vector;

public class UserRelationRet extends BaseRet {
    public static final int USER_INFO = 1;


    /**
     * 平台类型
     */
    public int platform = ePlatform.None.val();
    /**
     * 回调类型Id
     */
    @YSDKDescription("本次用户信息回调类型为个人信息回调还是关系链回调")
    public int info_type = USER_INFO;

    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    public String toString() {
        String resultStr = "";
        // A null list yields only "friends(num): 0;" without BaseRet's text. Otherwise the count
        // is followed by each person's toString, joined with no separator.
        if (persons != null) {
            resultStr = super.toString() + "friends(num): " + persons.size() + ";";
            StringBuilder friendsStr = new StringBuilder();
            for (int i = 0; i < persons.size(); i++) {
                PersonInfo fb = persons.get(i);
                friendsStr.append(fb.toString());
            }
            resultStr += friendsStr.toString();
        } else {
            resultStr = "friends(num): 0;";
        }
        return resultStr;
    }
}
