package com.torvivo.metalapp.activity.users;

/**
 * 我-关注买家
 *
 */
public class UserConcernBuy {
}
