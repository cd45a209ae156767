/*
 * Serializable holder for the SMS settings: a COM port, a bit value and the mobile numbers, all
 * kept as plain strings. The accessors only store and return them, so each field stays null until
 * its setter is called.
 */
package cn.com.sellato.bean;

import java.io.Serializable;

/**
 * 短信配置信息
 * 
 */
public class SmsInfo implements Serializable {

    /**
     * A fixed id keeps earlier serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2090369475890932674L;

    public SmsInfo() {
        super();
    }

    private String comPort;
    private String bit;

    private String mobileNums;

    public String getComPort() {
        return comPort;
    }

    public void setComPort(String comPort) {
        this.comPort = comPort;
    }

    public String getBit() {
        return bit;
    }

    public void setBit(String bit) {
        this.bit = bit;
    }

    public String getMobileNums() {
        return mobileNums;
    }

    public void setMobileNums(String mobileNums) {
        this.mobileNums = mobileNums;
    }
}
