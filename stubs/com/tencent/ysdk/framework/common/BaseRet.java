// Stand-in for the store SDK's result base (outside SDK): a flag, a result code and a message.
package com.tencent.ysdk.framework.common;

public class BaseRet {
    public int flag;
    public int ret;
    public String msg = "";

    public BaseRet() {
    }

    public BaseRet(int flag, int ret, String msg) {
        this.flag = flag;
        this.ret = ret;
        this.msg = msg;
    }

    public BaseRet(BaseRet other) {
        copy(other);
    }

    public void copy(BaseRet other) {
        if (other == null) {
            return;
        }
        flag = other.flag;
        ret = other.ret;
        msg = other.msg;
    }

    @Override
    public String toString() {
        return "ret : " + ret + "\nflag : " + flag + "\nmsg : " + msg + "\n";
    }
}
