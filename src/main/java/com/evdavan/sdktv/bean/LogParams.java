/*
 * Carries device, network and app details for one log record as a plain mutable holder, filled
 * through setters and read back through getters. Nothing is validated or converted, so each value
 * is kept exactly as the caller passed it. Unset string fields stay null except deviceName, which
 * starts as an empty string, and the numeric fields start at zero. toString prints every field in
 * declaration order, quoting the strings and leaving the numbers bare, which gives a readable dump
 * of the whole record.
 */
package com.evdavan.sdktv.bean;

/**
 * Log相关参数
 */
public class LogParams {
    // IP
    private String ip;
    // 应用版本
    private String appVersion;
    // 设备ID
    private String deviceId;
    // 手机SIM卡的ID
    private String subscriberId;
    // Mac地址
    private String mac;
    // 扩展参数
    private String extid;
    // 手机型号
    private String deviceModel;
    // 手机系统
    private String deviceSys;
    // 运营商
    private String deviceCarrier;
    // 是否越狱
    private int breakout;
    // 闲置内存大小
    private long freeMemory;
    // 总内存大小
    private long totalMemory;
    // 闲置磁盘空间大小
    private long freeDisk;
    // 总磁盘空间大小
    private long totalDisk;
    // 分辨率
    private String PPI;
    // 网络状态
    private String network;
    // 手机号码
    private String phoneNum;
    // UUID
    private String uniqueId;
    // SDK版本
    private String sdkVersion;
    // wifi路由器SSID
    private String SSID;
    // wifi路由器BSSID
    private String BSSID;
    // 设备名称
    private String deviceName = "";

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getExtid() {
        return extid;
    }

    public void setExtid(String extid) {
        this.extid = extid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    /**
     * breakout is an int rather than a boolean, and no range is enforced, so any value the caller
     * sets is stored as is.
     */
    public int getBreakout() {
        return breakout;
    }

    public void setBreakout(int breakout) {
        this.breakout = breakout;
    }

    /**
     * The memory and disk sizes are longs with no unit fixed here; whatever unit the caller
     * measures in is kept and printed unchanged.
     */
    public void setTotalMemory(long totalMemory){
        this.totalMemory=totalMemory;
    }

    public long getTotalMemory(){
        return totalMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public long getFreeDisk() {
        return freeDisk;
    }

    public void setFreeDisk(long freeDisk) {
        this.freeDisk = freeDisk;
    }

    public long getTotalDisk() {
        return totalDisk;
    }

    public void setTotalDisk(long totalDisk) {
        this.totalDisk = totalDisk;
    }

    /**
     * PPI is stored as free text, so the caller decides the format of the resolution value.
     */
    public String getPPI() {
        return PPI;
    }

    public void setPPI(String PPI) {
        this.PPI = PPI;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * The phone number is a plain string with no format check; null or empty values are kept as
     * given.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Setting null replaces the empty-string default, after which toString prints
     * deviceName='null'.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        // Null string fields still print inside quotes, so an unset ip shows as ip='null' and
        // cannot be told apart from the literal text "null".
        return "LogParams{" +
                "ip='" + ip + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", subscriberId='" + subscriberId + '\'' +
                ", mac='" + mac + '\'' +
                ", extid='" + extid + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", breakout=" + breakout +
                ", freeMemory=" + freeMemory +
                ", totalMemory=" + totalMemory +
                ", freeDisk=" + freeDisk +
                ", totalDisk=" + totalDisk +
                ", PPI='" + PPI + '\'' +
                ", network='" + network + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", SSID='" + SSID + '\'' +
                ", BSSID='" + BSSID + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
