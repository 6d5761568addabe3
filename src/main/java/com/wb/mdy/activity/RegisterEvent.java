package com.wb.mdy.activity;

/**
 * 注册费支付成功（EventBus 消息），注册页收到后带账号返回登录页
 */
public class RegisterEvent {
}
