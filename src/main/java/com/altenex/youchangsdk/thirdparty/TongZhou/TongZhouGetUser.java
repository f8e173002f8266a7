package com.altenex.youchangsdk.thirdparty.TongZhou;

import com.altenex.youchangsdk.thirdparty.WangXun.WangXunGetUser;

// 同洲与网讯使用同一二维码支付SDK
public class TongZhouGetUser extends WangXunGetUser {
}
